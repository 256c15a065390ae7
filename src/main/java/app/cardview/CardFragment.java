package app.cardview;

import dagger.hilt.android.AndroidEntryPoint;
import androidx.fragment.app.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppEvent;
import app.CarSharingApplication;
import app.R;
import app.api.ApiAdapter;
import app.databinding.CardFragmentBinding;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.handler.SupportPromptHandler;
import app.calrenor.HudMessageContentInfo;
import app.calrenor.CalreNorManager;
import app.map.MapFragment;
import app.model.UserAccount;
import app.util.ui.GestureTracker;
import app.vehicle.VehicleBase;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysarel.fleetapi.common.UrlChangeHandler;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(Fragment.class)
public final class CardFragment extends Hilt_CardFragment implements CardViewControllerBase.Listener, CardWidgetNavigationButton.Listener {

    private final Stack<NavigationStackItem> navigationStack = new Stack<>();
    @Inject protected WunderLogger log;
    @Inject protected TextProvider text;
    @Inject protected ApiAdapter api;
    @Inject protected EventBus bus;
    @Inject protected CurrentUserViewModel currentUserViewModel;
    @Inject protected CalreNorManager hud;
    private CardFragmentBinding binding;
    private CardViewControllerBase controller = null;
    private ValueAnimator visibilityTransitionAnimator;
    private ValueAnimator contentTransitionAnimator;
    private ValueAnimator animatorSnapY;
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private CardViewModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register EventBus
        bus.register(this);

        // Register our subscriptions (stuff we observe)
        subscriptions.add(
                currentUserViewModel.getOnUpdate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {

                            // Only acts while no card is open, so a user update never replaces a
                            // card the user is already viewing.
                            if (!isUiBound() || binding.fragmentRoot.getVisibility() != View.GONE)
                                return;

                            // the vehicle of the reservation comes with a later update once it is loaded
                            if (user.hasActiveReservation() && user.getCurrentVehicle() != null) {
                                onEventShow(new CardFragment.EventShowVehicle(user.getCurrentVehicle()));
                            }

                        }, e -> log.error(e))
        );

        // Check if we have a running reservation
        currentUserViewModel.getCurrentVehicle(currentVehicle -> {

            // Check for current vehicle that might be
            // availed but not selected so far.
            if (currentVehicle != null)
                new CardFragment.EventShowVehicle(currentVehicle).post();
        });

        // Handle vehicle updates (the selected vehicle has been updated)
        subscriptions.add(
                api.onSelectedVehicleUpdate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(vehicleBase -> {

                            // Requirement: we must have an active model
                            if (model == null || !isUiBound()) return;

                            // Requirement: we must have an active controller
                            if (controller == null) return;

                            // Close card view if there's no active user and vehicle is currently not available
                            if (currentUserViewModel.getCurrentUser() == null && !vehicleBase.isAvailable()) {
                                closeCardView();

                                // Handle vehicles that are not available
                                // for the current user (inactive vehicles)
                            } else if (!vehicleBase.isAvailable()) {
                                closeCardView();
                                hud.post(HudMessageContentInfo.createErrorMessage(text.getStr(R.string.error_message_car_not_active)));

                                // Just update the data display
                            } else {
                                controller.notifyUpdate();
                            }

                        }, e -> log.error(e))
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister EventBus
        bus.unregister(this);

        // Clean up subscriptions
        if (subscriptions != null) {
            subscriptions.dispose();
            // Set to null so a second onDestroy skips disposing.
            subscriptions = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The card's height is capped by its parent, so a change of the parent's size lays the card
        // out again.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                if (r - l != or - ol || b - t != ob - ot) onParentLayoutChange(new Point(r - l, b - t));
            });
        }

        // Bind ui components
        binding = CardFragmentBinding.bind(view);
        // The card starts hidden and is only shown by openCardView once a controller is applied.
        binding.fragmentRoot.setVisibility(View.GONE);

        // Setup bindings
        binding.vehicleHeader.getRoot().setViewModel(model);

        // Attach listener to the left floating header button
        binding.headerFloatingButtonLeft.setOnClickListener(title -> new SupportPromptHandler().show());

        // Attach listener for gestures
        binding.gestureTracker.setListener(new GestureTracker.Listener() {

            @Override
            public void onDrag(float distX, float distY) {
                binding.fragmentRoot.setTranslationY(binding.fragmentRoot.getTranslationY() + distY);
            }

            @Override
            public void onDragRelease() {

                // The card is translated downward from its open position at 0, so larger values
                // mean it has been dragged further down.
                float top = binding.fragmentRoot.getTranslationY();
                float mid = getMinimizedCardTranslationY();
                float bot = 0;

                // Apply snap for the current vertical position
                animateCardViewSnap(top > binding.cardContainer.getMeasuredHeight() / 3 ? mid : bot);
            }
        });

        binding.cardContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Keeps the gesture area as tall as the card container so drags are tracked over the
            // whole card.
            if (isUiBound()) binding.gestureTracker.getLayoutParams().height = bottom - top;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancel all running animations
        if (visibilityTransitionAnimator != null) {
            visibilityTransitionAnimator.cancel();
            visibilityTransitionAnimator = null;
        }

        if (contentTransitionAnimator != null) {
            contentTransitionAnimator.cancel();
            contentTransitionAnimator = null;
        }

        // Only this animator keeps its reference after cancel; its update listener checks
        // isUiBound before touching the view.
        if (animatorSnapY != null) {
            animatorSnapY.cancel();
        }

        binding = null;
    }

    private float getMinimizedCardTranslationY() {
        // Leaves a strip the size of the card margin visible when minimized; e.g. a 500 px card
        // with a 16 px margin moves down by 484 px.
        return binding.cardView.getMeasuredHeight() - getContext().getResources().getDimension(R.dimen.card_horizontal_margin);
    }

    private void applyDisplayItems(CardViewControllerBase controller, CardViewControllerBase previousController, CardContentTransitionType transitionType) {

        // Clear all views of the old controller
        binding.itemContainerFadeout.removeAllViews();

        // Backup all views of the current controller
        List<View> backupCards = new ArrayList<>(binding.itemContainer.getChildCount());
        for (int c = 0; c < binding.itemContainer.getChildCount(); ++c)
            backupCards.add(binding.itemContainer.getChildAt(c));

        // Clear all views of the current controller
        binding.itemContainer.removeAllViews();

        // Move all views from the old controller to the backup
        // container which is not transformed away immediately
        for (View view : backupCards)
            binding.itemContainerFadeout.addView(view);

        // Add all visible display items of the
        // new controller instance to the card view
        for (CardWidget prItem : controller.getDisplayItems()) {
            binding.itemContainer.addView((View) prItem);
        }

        // Perform animation from old
        // to new content
        performCardContentTransition(controller, previousController, transitionType);

        // Broadcast the result
        bus.post(new EventCardControllerChanged(this, (Class) controller.getClass(), model));
    }

    private void resetDisplayItems() {

        // Cancel animation in progress
        if (contentTransitionAnimator != null) {
            contentTransitionAnimator.cancel();
            contentTransitionAnimator = null;
        }

        // Clear all views
        binding.itemContainer.removeAllViews();
        binding.itemContainerFadeout.removeAllViews();
    }

    private void applyController(CardViewControllerBase controller) {
        if (controller == null) {
            log.error("Could not apply controller; instance is null!");
            return;
        }

        // Make sure the view is visible
        openCardView();

        // Activate new controller instance
        CardViewControllerBase previousController = this.controller;
        this.controller = controller;

        // Every controller change uses the cross-fade; the sliding transitions are only reached
        // through performCardContentTransition with another type.
        CardContentTransitionType transitionType = CardContentTransitionType.ALPHA_ONLY;

        controller.setListener(this);
        applyDisplayItems(controller, previousController, transitionType);
    }

    private CardViewControllerBase createControllerInstance(NavigationStackItem navItem) {

        // Fetch class information about the
        // controller instance to be created
        Class<? extends CardViewControllerBase> controllerType = navItem.getCurrentControllerType();
        if (controllerType == null) {
            log.error("Unable to generate controller instance; type is null!");
            return null;
        }

        // Create a new instance of the desired controller
        try {

            // Only the first public constructor is used; getConstructors() gives no ordering
            // guarantee, so a controller should declare exactly one public constructor.
            Constructor ctor = controllerType.getConstructors()[0];

            try {
                return (CardViewControllerBase) ctor.newInstance(this, model, navItem);

            } catch (java.lang.IllegalArgumentException ex) {
                return (CardViewControllerBase) ctor.newInstance(this, model);
            }

        } catch (Exception ex) {
            log.error(ex);
            // A null result is handled by the callers: pushNavigationItem finishes the item, while
            // next() and back() pass it to applyController, which logs and leaves the current
            // controller on screen.
            return null;
        }
    }

    private void openCardView() {
        // Cancelling a running close animation ends it, and its end hides the card: cancel first.
        if (visibilityTransitionAnimator != null) {
            visibilityTransitionAnimator.cancel();
        }
        binding.fragmentRoot.setVisibility(View.VISIBLE);

        // Setup new animation; we start from the
        // current position and animate the view to the origin
        visibilityTransitionAnimator = ValueAnimator.ofFloat(
                binding.fragmentRoot.getMeasuredHeight() > 0 ?
                        binding.fragmentRoot.getTranslationY() / binding.fragmentRoot.getMeasuredHeight() : 1, 0);

        visibilityTransitionAnimator.setDuration(100);
        visibilityTransitionAnimator.addUpdateListener(animation -> {
            float perc = (float) animation.getAnimatedValue();
            binding.fragmentRoot.setTranslationY(perc * binding.fragmentRoot.getMeasuredHeight());
        });

        // Animate
        visibilityTransitionAnimator.start();
    }

    private void animateCardViewSnap(float toY) {
        float fromY = binding.fragmentRoot.getTranslationY();

        // Cancel in-progress animation
        if (animatorSnapY != null) animatorSnapY.cancel();

        // Setup new animation
        animatorSnapY = ValueAnimator.ofFloat(fromY, toY);
        animatorSnapY.setDuration(150);
        animatorSnapY.addUpdateListener(anim -> {
            float y = (float) anim.getAnimatedValue();
            if (isUiBound()) binding.fragmentRoot.setTranslationY(y);
        });

        animatorSnapY.start();
    }

    private void closeCardView() {

        // Trigger deselection on map fragment
        api.deselectAllVehicles();

        // Cancel running animations
        if (visibilityTransitionAnimator != null) {
            visibilityTransitionAnimator.cancel();
        }

        // Setup new animation
        visibilityTransitionAnimator = ValueAnimator.ofFloat(
                binding.fragmentRoot.getMeasuredHeight() > 0 ?
                        binding.fragmentRoot.getTranslationY() / binding.fragmentRoot.getMeasuredHeight() : 0, 1);

        visibilityTransitionAnimator.setDuration(200);
        visibilityTransitionAnimator.addUpdateListener(animation -> {
            float perc = (float) animation.getAnimatedValue();
            binding.fragmentRoot.setTranslationY(perc * binding.fragmentRoot.getMeasuredHeight());
        });
        visibilityTransitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Hide view
                if (binding.fragmentRoot != null)
                    binding.fragmentRoot.setVisibility(View.GONE);
            }
        });

        // Animate
        visibilityTransitionAnimator.start();

        // Clear
        resetDisplayItems();
        resetNavigationStack();

        // Tear down active
        // controller instance
        if (controller != null) {
            // The outgoing controller gets both disappearing notifications at once because no
            // content transition runs on close.
            controller.notifyBeginDisappearing();
            controller.notifyFinishDisappearing();
            controller = null;
        }

        // Tear down active model; reset
        model = null;

        // Broadcast: hide operation has been completed!
        bus.post(new EventCardControllerChanged(this, null, null));
    }

    private void openAutoDetectedCardView() {

        // Create and push the first navigation item
        Class<? extends CardViewControllerBase> controllerType = model.getAutoDetectedController();
        resetNavigationStack();
        pushNavigationItem(new NavigationStackItem(controllerType));
    }

    private void performCardContentTransition(final CardViewControllerBase controller, final CardViewControllerBase previousController, final CardContentTransitionType type) {

        // Cancel in-progress animation
        if (contentTransitionAnimator != null)
            contentTransitionAnimator.cancel();

        // Determine destination height
        final float height_a, height_z;

        // Determine container width
        int size = binding.itemContainer.getMeasuredWidth();
        // A zero width means the container has not been laid out yet; the content is swapped
        // without animation and the appear/disappear notifications are not sent.
        if (size == 0) {
            // Without a width the transition cannot be computed
            log.error("Skipping fade in animation; measurements not available!");
            return;
        }

        // Measure old height
        binding.itemContainerFadeout.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height_a = binding.itemContainerFadeout.getMeasuredHeight();

        // Measure new height
        binding.itemContainer.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        height_z = binding.itemContainer.getMeasuredHeight();

        // Fallback for old height if
        // there's currently no card visible
        final float height_a_fallback = height_a > 0 ? height_a : height_z;

        // Abort if measurement has not been completed yet
        if (height_z == 0) {
            log.error("Skipping fade in animation; measurements not available!");
            return;
        }

        // The following lines enable hardware layers
        // for the views that are involved in the animation.
        binding.cardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.itemContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.itemContainerFadeout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Setup animation
        contentTransitionAnimator = ValueAnimator.ofFloat(0, 1);
        contentTransitionAnimator.setDuration(333);
        contentTransitionAnimator.addUpdateListener(animation -> {

            // Stop if view got destroyed in the meanwhile
            if (!isUiBound()) {
                animation.cancel();
                return;
            }

            // Fetch current animation position
            float pos = (float) animation.getAnimatedValue();

            // Apply main animation
            switch (type) {
                case FROM_LEFT:
                    performTransitionFromLeft(binding.itemContainerFadeout, binding.itemContainer, pos);
                    break;
                case FROM_RIGHT:
                    performTransitionFromRight(binding.itemContainerFadeout, binding.itemContainer, pos);
                    break;
                case FROM_ABOVE:
                    // No break follows, so this falls through to default, which does nothing more.
                    performTransitionFromBottom(binding.itemContainerFadeout, binding.itemContainer, pos);
                default:
                    break;
            }

            // Apply parent height
            setCardViewSize(height_a_fallback, height_z, pos);

            // Request layout update
            binding.cardView.requestLayout();
        });

        contentTransitionAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (previousController != null) {
                    previousController.notifyBeginDisappearing();
                }

                if (controller != null) {
                    controller.notifyBeginAppearing();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // View is not in a valid state and no longer
                // under our control, so do not attempt to modify
                // anything anymore
                if (!isUiBound())
                    return;

                // Clear unnecessary view group
                binding.itemContainerFadeout.removeAllViews();

                // Reset X and Y translation
                binding.itemContainerFadeout.setTranslationX(0);
                binding.itemContainerFadeout.setTranslationY(0);
                binding.itemContainer.setTranslationX(0);
                binding.itemContainer.setTranslationY(0);

                // Apply final height
                setCardViewSize(height_a_fallback, height_z, 1);

                // Set container views to flexible size
                binding.itemContainerFadeout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.itemContainerFadeout.requestLayout();
                binding.itemContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.itemContainer.requestLayout();

                // Disable hardware layers again
                binding.cardView.setLayerType(View.LAYER_TYPE_NONE, null);
                binding.itemContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                binding.itemContainerFadeout.setLayerType(View.LAYER_TYPE_NONE, null);

                // Done!
                if (previousController != null) {
                    previousController.notifyFinishDisappearing();
                }

                if (controller != null) {
                    controller.notifyFinishAppearing();
                }
            }
        });
        contentTransitionAnimator.start();
    }

    private void setCardViewSize(float height_a, float height_z, float pos) {

        // Cross-fade the old and new content
        binding.itemContainer.setAlpha(pos);
        binding.itemContainerFadeout.setAlpha(1 - pos);

        // Setup height
        binding.cardView.getLayoutParams().height = (int) (pos * height_z + (1 - pos) * height_a) + binding.cardView.getPaddingTop() + binding.cardView.getPaddingBottom();

        // Limit card view material to parent layout size; otherwise the
        // view may slide out of the screen due to invalid dimensions!
        try {
            // Caps the height at the parent height minus what lies above the card (the top margin
            // and the header); a NullPointerException, e.g. from getParentSize() before the parent
            // is known, is logged and the uncapped height is kept.
            binding.cardView.getLayoutParams().height = Math.min(binding.cardView.getLayoutParams().height, getParentSize().y - binding.cardView.getTop());
        } catch (NullPointerException ignore) {
            log.error(ignore);
        }
    }

    protected void onParentLayoutChange(Point size) {
        // The running transition changes the card's height, and with it the parent's size: it
        // goes on without being started again.
        if (contentTransitionAnimator != null && contentTransitionAnimator.isRunning()) return;
        onRequestingLayout();
    }

    /**
     * The size of the view this fragment's view sits in; null before the fragment has a parent.
     */
    private Point getParentSize() {
        View parent = getView() == null ? null : (View) getView().getParent();
        return parent == null ? null : new Point(parent.getWidth(), parent.getHeight());
    }

    private void performTransitionFromRight(View contentOld, View contentNew, float pos) {

        // Animate from right to left
        int size = binding.itemContainer.getMeasuredWidth(); // container width
        contentNew.setTranslationX((1 - pos) * size);
        contentOld.setTranslationX(-pos * size);
    }

    private void performTransitionFromLeft(View contentOld, View contentNew, float pos) {

        // Animate from left to right
        int size = binding.itemContainer.getMeasuredWidth(); // container width
        contentNew.setTranslationX(-(1 - pos) * size);
        contentOld.setTranslationX(pos * size);
    }

    private void performTransitionFromBottom(View contentOld, View contentNew, float pos) {

        // Animate from top to bottom
        int size = contentNew.getMeasuredHeight();
        contentNew.setTranslationY(-(1 - pos) * size);
        contentOld.setTranslationY(pos * size);
    }

    private void pushNavigationItem(NavigationStackItem navigationItem) {
        // TODO: improve handling of requests

        // Check if a request to the open-car or quick rental endpoint
        // is running.
        // If running, stop any navigation except towards the
        // open-car card or the cards that follow it.
        UserAccount userAccount = currentUserViewModel.getCurrentUser();
        if (userAccount != null) {
            // These URLs must match exactly the strings used when the requests were started,
            // because isRequestRunning is queried by endpoint string.
            String quickrentalEndpoint = UrlChangeHandler.INSTANCE.getV3Url(text.getStr(R.string.url_api)) + "/reservations/quickRental/";
            String openCarEndpoint = UrlChangeHandler.INSTANCE.getV3Url(text.getStr(R.string.url_api)) + "/users/" + userAccount.getUserId() + "/reservations/" + userAccount.getReservationId() + "/car/open";
            // While a quick-rental or open-car request is in flight, every push is dropped except
            // the open-car controller and the controllers the model lists as following it, so the
            // card cannot navigate away mid-request.
            if ((CarSharingApplication.requestManager().isRequestRunning(quickrentalEndpoint) || CarSharingApplication.requestManager().isRequestRunning(openCarEndpoint))
                    && !(navigationItem.getCurrentControllerType() == CardViewControllerCarOpen.class || model.getControllerSequenceAfterOpenCar().contains(navigationItem.getCurrentControllerType()))) {
                return;
            }
        }

        // Push item on top of the navigation stack
        navigationStack.push(navigationItem);

        // Create controller instance
        CardViewControllerBase controller = createControllerInstance(navigationItem);

        // A controller that cannot be built ends the item's sequence via its listener, but the
        // item stays on the stack.
        if (controller == null) {
            navigationItem.finish();
        } else if (controller.isSkipped()) {
            next();
        } else {
            // Bring it to screen
            applyController(controller);
        }
    }

    private void resetNavigationStack() {
        if (!navigationStack.empty()) {
            navigationStack.clear();
        }
    }

    public boolean back() {

        // A hidden card does not consume the back press.
        if (!(binding.fragmentRoot.getVisibility() == View.VISIBLE))
            return false;

        // With more than one item, a sequence at its first position is removed and the item
        // beneath it is popped and pushed again, which rebuilds that item's controller at its
        // stored position.
        if (navigationStack.size() > 1) {
            NavigationStackItem navigationItem = navigationStack.peek();

            if (navigationItem.isAtFirstPosition()) {
                navigationStack.pop();
                // Re-pushing goes through the in-flight request guard in pushNavigationItem, so
                // the back step can be dropped and leave the stack one item shorter.
                pushNavigationItem(navigationStack.pop());
            } else {
                navigationItem.moveToPrevious(log);

                CardViewControllerBase instance = createControllerInstance(navigationItem);
                // Skipped controllers are passed over by recursing; at the first position this
                // recursion turns into popping the item as above.
                if (instance != null && instance.isSkipped()) {
                    back();
                } else {
                    applyController(instance);
                }
            }

        } else {
            // With one item or none left, going back closes the card.
            closeCardView();
        }

        // Returns true whenever the card was visible, so the caller treats the back press as
        // consumed even after the card closes.
        return true;
    }

    public void next() {

        if (navigationStack.size() > 0) {
            NavigationStackItem navigationItem = navigationStack.peek();

            // Reaching the end of a sequence only notifies its listener; the item stays on the
            // stack and the current controller remains shown.
            if (navigationItem.isAtLastPosition()) {

                // Notify the sequence listener that the sequence is done
                navigationItem.finish();

            } else {
                navigationItem.moveToNext(log);

                CardViewControllerBase controller = createControllerInstance(navigationItem);
                // Skipped controllers are passed over by recursing until a shown controller or the
                // end of the sequence is reached.
                if (controller != null && controller.isSkipped()) {
                    next();
                } else {

                    applyController(controller);
                }
            }
        }
    }

    @Override
    public void onRequestingNavigationNext() {
        next();
    }

    @Override
    public void onRequestingNavigationBack() {
        back();
    }

    @Override
    public void onRequestingNavigationClose() {
        closeCardView();
    }

    @Override
    public void onRequestingNavigationPush(Class<? extends CardViewControllerBase> toController) {
        pushNavigationItem(new NavigationStackItem(toController));
    }

    @Override
    public void onRequestingNavigationSequence(List<Class<? extends CardViewControllerBase>> controllerSequence, NavigationStackItem.Listener listener) {
        pushNavigationItem(new NavigationStackItem(controllerSequence, listener));
    }

    @Override
    public void onRequestingLayout() {

        if (this.controller != null) {
            performCardContentTransition(this.controller, null, CardContentTransitionType.ALPHA_ONLY);
        }
    }

    @Override
    public void onRequestClose() {
        onRequestingNavigationClose();
    }

    @Override
    public void onRequestCancel() {
        pushNavigationItem(new NavigationStackItem(CardViewControllerReservationEndCheck.class));
    }

    @Override
    public void onRequestBack() {
        back();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventModelChanged(CardViewModel.EventModelChanged e) {
        if (!isUiBound()) return;

        // Events without a model are ignored.
        if (e.model == null)
            return;

        // Events for any model other than the one currently shown are ignored; this also drops
        // events while no card is open, since model is null then.
        if (!e.model.equals(model))
            return;

        Class<? extends CardViewControllerBase> autoDetectedController = model.getAutoDetectedController();
        NavigationStackItem autoDetectedControllerWrapper = new NavigationStackItem(autoDetectedController);

        // A new auto-detected controller replaces the whole stack; when an item with the same
        // single-controller sequence is already stacked, the user's current navigation is kept
        // unless the event forces an update.
        if (e.forceUpdate || !navigationStack.contains(autoDetectedControllerWrapper)) {
            resetNavigationStack();
            pushNavigationItem(new NavigationStackItem(autoDetectedController));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMinimize(EventMinimize e) {
        if (!isUiBound()) return;
        animateCardViewSnap(getMinimizedCardTranslationY());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReveal(EventReveal e) {
        if (!isUiBound()) return;
        animateCardViewSnap(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClose(EventClose e) {
        if (!isUiBound()) return;
        closeCardView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShow(EventShowVehicle e) {
        if (!isUiBound()) return;
        // The new model for this vehicle
        model = new CardViewModel(e.vehicleBase);
        binding.vehicleHeader.getRoot().setViewModel(model);

        // Clear the navigation stack
        resetNavigationStack();

        // Look up controller for this vehicle model
        Class<? extends CardViewControllerBase> autoDetectedController = model.getAutoDetectedController();

        // Create and push the first navigation item
        NavigationStackItem navigationStackItem = new NavigationStackItem(autoDetectedController);
        pushNavigationItem(navigationStackItem);

        // Broadcast
        bus.post(new MapFragment.EventRequestPosition(e.vehicleBase));

        // Mark vehicle active
        api.selectVehicle(e.vehicleBase);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserChanged(CurrentUserViewModel.EventActiveUserChanged e) {
        if (!isUiBound()) return;
        // Log
        log.debug("user changed to: " + e.model.getCurrentUser());

        // If there's currently no vehicle selected, but the new user
        // is supposed to have a reservation active, show the matching card
        if (model == null && e.model.isReservationActive()) {

            e.model.getCurrentVehicle(vehicle -> {
                // Null check for vehicle
                if (vehicle != null) {

                    // Create new model
                    model = new CardViewModel(vehicle);

                    // Open default card
                    openAutoDetectedCardView();
                }
            });
        }
        // Otherwise, if the model is currently not null, reset the card view
        // anyway to find out which view we need to open according to the new user.
        else if (model != null) {
            openAutoDetectedCardView();
        }
    }

    public void setHeaderEnabled(boolean enabled) {
        binding.vehicleHeader.getRoot().setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.fragmentRoot.requestLayout();
    }

    public void setFloatingButtonDisabled(FloatingButtonPosition floatingButtonPosition) {
        FloatingActionButton button = null;
        switch (floatingButtonPosition) {
            case LEFT:
                button = binding.headerFloatingButtonLeft;
                break;
            case RIGHT:
                button = binding.headerFloatingButtonRight;
                break;
        }
        // Both enum values set a button, so it is never null here.
        button.setVisibility(View.GONE);
        binding.fragmentRoot.requestLayout();
    }

    public FloatingActionButton setFloatingButtonEnabled(FloatingButtonPosition floatingButtonPosition) {
        FloatingActionButton fab = null;
        switch (floatingButtonPosition) {
            case LEFT:
                fab = binding.headerFloatingButtonLeft;
                break;
            case RIGHT:
                fab = binding.headerFloatingButtonRight;
                break;
        }
        fab.setEnabled(true);
        fab.setVisibility(View.VISIBLE);
        binding.fragmentRoot.requestLayout();
        return fab;
    }

    public void setActivityIndicatorEnabled(boolean enabled) {
        // NOTE: binding may be null here
        if (binding != null)
            binding.vehicleHeader.getRoot().setActivityIndicatorEnabled(enabled);
    }

    public int getHeightWithoutHeader() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.cardView.getLayoutParams();
        // The visible card height shrinks by how far the card is translated and is never negative.
        return (int) Math.max(0, binding.cardView.getMeasuredHeight() + layoutParams.bottomMargin - Math.abs(binding.fragmentRoot.getTranslationY()));
    }

    private boolean isUiBound() {
        return binding != null;
    }

    public static class EventCardControllerChanged extends AppEvent {

        public final CardFragment fragment;
        public final Class<CardViewControllerBase> controller;
        public final CardViewModel model;

        public EventCardControllerChanged(CardFragment fragment, Class<CardViewControllerBase> controller, CardViewModel model) {
            this.fragment = fragment;
            this.controller = controller;
            this.model = model;
        }
    }

    public static class NavigationStackItem {

        private final List<Class<? extends CardViewControllerBase>> sequence;
        private int position = 0;
        private Listener listener;

        private NavigationStackItem(List<Class<? extends CardViewControllerBase>> sequence, Listener listener) {
            // The list is kept by reference, so later changes to the caller's list change this
            // item's sequence and its equality.
            this.sequence = sequence;
            this.listener = listener;
        }

        private NavigationStackItem(Class<? extends CardViewControllerBase> controllerType) {
            this.sequence = new ArrayList<>();
            this.sequence.add(controllerType);
        }

        public int getSequenceLength() {
            return sequence.size();
        }

        public boolean isAtFirstPosition() {
            return getSequencePosition() == 0;
        }

        public boolean isAtLastPosition() {
            // Also true for an empty sequence, so next() never moves within an empty item.
            return getSequencePosition() + 1 >= getSequenceLength();
        }

        private void moveToNext(WunderLogger log) {
            if (isAtLastPosition()) {
                log.error("moveToNext failed; is already at last position!");
            }
            // Clamped so position stays a valid index when called at the end; e.g. length 3,
            // position 2 stays 2.
            position = Math.min(position + 1, getSequenceLength() - 1);
        }

        private void moveToPrevious(WunderLogger log) {

            if (isAtFirstPosition()) {
                log.error("moveToPrevious failed; is already at first position!");
            }

            // Clamped at 0 so a repeated back press cannot go negative.
            position = Math.max(position - 1, 0);
        }

        private Class<? extends CardViewControllerBase> getCurrentControllerType() {
            // An empty sequence yields null, which createControllerInstance reports and turns into
            // a null controller.
            return sequence.size() == 0 ? null : sequence.get(position);
        }

        @Override
        public boolean equals(Object obj) {
            // Comparing against a Class matches any item whose sequence contains that controller
            // type, so an item can equal a bare Class while the Class does not equal the item;
            // this check is not symmetric.
            if (obj instanceof Class)
                return sequence.contains(obj);
            else if (obj instanceof NavigationStackItem) {
                return (((NavigationStackItem) obj).sequence.equals(sequence));
            } else
                return false;
        }

        @Override
        public int hashCode() {
            return sequence.hashCode();
        }

        private void finish() {
            if (listener != null)
                listener.onFinish();
        }

        public int getSequencePosition() {
            return position;
        }

        public interface Listener {
            void onFinish();
        }
    }

    public static class EventShowVehicle extends AppEvent {
        public final VehicleBase vehicleBase;

        public EventShowVehicle(VehicleBase vehicleBase) {
            this.vehicleBase = vehicleBase;
        }
    }

    public static class EventReveal extends AppEvent {
    }

    public static class EventMinimize extends AppEvent {
    }

    public static class EventClose extends AppEvent {
    }

    public enum CardContentTransitionType {
        ALPHA_ONLY, FROM_LEFT, FROM_RIGHT, FROM_ABOVE
    }

    public enum FloatingButtonPosition {
        LEFT, RIGHT
    }
}
