package app.cardview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ActivityAccessor;
import app.R;
import app.bottomsheet.BottomSheetManager;
import app.common.FleetLocalConfig;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.injection.ApplicationModule;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;
import app.util.ui.RequestActivityIndicatorController;
import app.view.InfoPrompt;

import com.sysarel.businesscomponents.bottomsheet.HardwareActionsConfig;
import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.customcomponents.extension.ActivityKt;
import com.sysarel.customcomponents.notificationbanner.FleetBanner;
import com.sysarel.lib_logger.WunderLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * CardViewControllerBase
 * <p>
 * Base class for all controllers used to dynamically generate viewable fields (CardWidget)
 * CardWidget can be any view class that implements CardWidget. (BaseCardWidget for example implements this)
 * A subclassed controller overrides onCreateDisplayItems to generate a list of fields to display
 * The CardFragment asks the controller for a list of CardWidget fields via getDisplayItems. These fields are then generated dynamically and added to the card fragment recyclerview
 * Usage
 * (this example includes a vertical split view that shows a title on the left and a value on the right):
 * <p>
 * protected void onCreateDisplayItems(CardContentComposer composer) {
 * composer.addWidget(composer.createSplitView(
 * (splitVIew) -> {
 * splitVIew.setLeftViewText("Ride invoice:");
 * splitVIew.setRightViewText("$14.34");
 * }
 * ));
 * }
 * <p>
 * -----
 * <p>
 * Lifecycle:
 * 1. notifyBeginAppearing: Controller is created when the controller becomes visible and "notifyBeginAppearing" is called. This can be used to start animated transitions
 * 2. Controller is added to recyclerview in CardFragment:onDataRefresh
 * 3. notifyFinishAppearing: Is called when the controller has fully appeared
 * <p>
 * 4. notifyUpdate: Controller listener triggered a refresh; here you can make sure that displayed fields are up to date again
 * 5. onUpdate is called
 * <p>
 * 6. Controller removed from recyclerview in CardFragment:onDataRefresh
 * 7. notifyBeginDisappearing: Controller should be removed
 * <p>
 * 8. notifyFinishDisappearing: Controller is removed from memory, any resources used should be freed
 * <p>
 * --------
 * <p>
 * The controller should be used as much as possible to perform any user interactions or interactions with a UI component. This includes controlling all state regarding this card
 * If more complex logic should be reused it can be placed in helper classes with a specific role
 * -----
 * <p>
 * A controller can perform click actions on its views. This can be done via:
 * - Model to trigger presentation of modal views (store all state in viewmodel class)
 * - Requesting navigation through the listener (requestNavigationPush / requestNavigationSequence)
 * <p>
 * APPEARING: View is created and about to appear together with iteration card anim
 * ENABLED: View is fully shown
 * PROGRESSING: Controller is blocked and cannot process new inputs
 * DISAPPEARING: View is void and about to disappear together with iteration card anim
 * DISABLED: View is void and completely disappeared
 */
public abstract class CardViewControllerBase implements RequestActivityIndicatorController.Listener {

    // Dependencies
    @Inject
    protected WunderLogger log;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected BottomSheetManager bottomSheetManager;

    @Inject
    protected TrackingManager trackingManager;

    @Inject
    protected FleetLocalConfig localConfig;

    @Inject
    protected CustomerConfiguration remoteConfig;

    @Inject
    protected LocationDataProvider locationDataProvider;

    @Inject
    protected EventBus bus;

    @Inject
    protected AnalyticsWrapper analytics;

    @Inject
    protected CurrentUserViewModel currentUserViewModel;

    /**
     * Store modal view model in controller
     */
    protected final CardViewModel model;

    /**
     * Android context, retrieved on create. Use this to access the android framework
     */
    protected Context context;

    /**
     * Reference to card fragment to be able to interact with parent. Use sparingly
     * NOTE: can be null in case of data being cleared due to a refresh
     */
    private WeakReference<CardFragment> fragment;

    /**
     * Created lazily by getActivityIndicatorController; this stays null until a subclass asks for
     * it.
     */
    private RequestActivityIndicatorController activityIndicatorController;

    /**
     * Interface listener to notify parent of actions
     */
    private Listener listener;

    /**
     * Composer to store display items
     */
    private CardContentComposer composer;

    /**
     * Current state of the view
     */
    private enum ViewState {
        /**
         * Only ENABLED, PROGRESSING and DISABLED allow setProgressing; APPEARING and DISAPPEARING
         * reject it.
         */
        ENABLED,
        DISABLED,
        PROGRESSING,
        APPEARING,
        DISAPPEARING
    }

    /**
     * Starts ENABLED so the constructor's setProgressing(false) passes the state check.
     */
    private ViewState viewState = ViewState.ENABLED;

    protected HardwareActionsConfig hardwareActionsConfig;

    /**
     * Injection has to run before activityAccessor and remoteConfig are read below; moving those
     * lines earlier throws on null fields.
     */
    public CardViewControllerBase(@NonNull CardFragment fragment, CardViewModel model) {
        super();
        // Store model instance
        this.model = model;

        // Store reference to passed fragment
        this.fragment = new WeakReference<>(fragment); // Weak reference prevents possible memory leak

        // Inject
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        // Store reference to current activity
        this.context = activityAccessor.getCurrentActivity();

        // Reset progressing state to enabled
        this.setProgressing(false);

        // Vehicle hardware flags are read once here; later remote config changes do not reach an
        // existing controller.
        this.hardwareActionsConfig = new HardwareActionsConfig(
                this.remoteConfig.getRemoteConfig().getVehicle().getHonk(),
                this.remoteConfig.getRemoteConfig().getVehicle().getCableLock(),
                this.remoteConfig.getRemoteConfig().getVehicle().getCentralLock(),
                this.remoteConfig.getRemoteConfig().getVehicle().getSaddleLock(),
                this.remoteConfig.getRemoteConfig().getVehicle().getTailboxLock()
                );
    }

    /**
     * Return instance of parent card fragment
     */
    @Nullable
    public final CardFragment getFragment() {
        // fragment is set to null in notifyFinishDisappearing, and the weak reference may be
        // cleared too, so callers must check for null.
        return this.fragment != null ? this.fragment.get() : null;
    }

    /**
     * This is called by the model when it's time to form the objects that make up the recyclerview item
     */
    @NonNull
    public final List<CardWidget> getDisplayItems() {
        // Create composer when content needs to be added
        if (this.composer == null) {
            // The composer is kept, so every call appends to the same list; calling
            // getDisplayItems twice without a finish-disappearing in between adds each widget
            // twice.
            this.composer = new CardContentComposer(this.context);
        }

        // Call onCreateDisplayItems in subclass of controller
        onCreateDisplayItems(this.composer);

        // Returns the live internal list, not a copy.
        return this.composer.cardWidgetList;
    }

    /**
     * Returns activity indicator controller to easily show and hide activity indicator for request activities
     *
     * @return indicator instance
     */
    protected final RequestActivityIndicatorController getActivityIndicatorController() {
        // Passes this controller as the listener, so indicator changes come back through
        // onActivityStateChanged.
        if (this.activityIndicatorController == null) {
            this.activityIndicatorController = new RequestActivityIndicatorController(this); // Pass subclass
        }
        return this.activityIndicatorController;
    }

    /**
     * Use setProgressing in subclass to activate activity indicator
     *
     * @param progressing: set to true when progressing
     */
    protected final void setProgressing(boolean progressing) {
        // Only allow enabling of progress if enabled / progressing / disabled is active
        if (viewState != ViewState.ENABLED && viewState != ViewState.PROGRESSING && viewState != ViewState.DISABLED) {

            // Reached during APPEARING or DISAPPEARING; the indicator and state are left
            // unchanged.
            this.log.error("Unable to change progressing state; Invalid state " + viewState);
            return;
        }

        // Always show / hide activity indicator on fragment
        if (this.getFragment() != null) {
            this.getFragment().setActivityIndicatorEnabled(progressing);
        }

        // A call from DISABLED moves the state to ENABLED or PROGRESSING, which lets a destroyed
        // controller look enabled again.
        this.viewState = !progressing ? ViewState.ENABLED : ViewState.PROGRESSING;
    }

    protected final void showNotInReachPopup() {
        // Built on the current activity while the strings come from the stored context; the two
        // may differ if the activity changed.
        new InfoPrompt.Builder(this.activityAccessor.getCurrentActivity(),
                this.context.getResources().getString(R.string.alert_error_title),
                this.context.getResources().getString(R.string.card_distance_check_info))
                .setPrimaryAction(R.string.alert_error_button_dismiss, Dialog::dismiss)
                .create().show();
    }

    /**
     * Called by the model when the controller becomes active
     */
    public final void notifyBeginAppearing() {
        // Check if state is already appearing, cancel if it is
        if (this.viewState == ViewState.APPEARING) {
            // A repeated call is ignored so onCreate runs only once per appearance.
            return;
        }

        // Set state to appearing (view is still not shown completely)
        this.viewState = ViewState.APPEARING;

        // Register on eventbus if not registered yet and the class has subscribers
        if (!this.bus.isRegistered(this)) {
            try {
                bus.register(this);
            } catch (EventBusException noSubscriberMethods) {
                // EventBus refuses a class without subscriber methods: it has nothing to register
            }
        }

        // Call subclassed method; used to initialize properties before showing view
        onCreate();

        logNotification(this.viewState);
    }

    /**
     * Called by the model when the controller has finished appearing
     */
    public final void notifyFinishAppearing() {
        // Check if state is already enabled, cancel if it is
        if (this.viewState == ViewState.ENABLED) {
            // Also returns when appearing was never begun and the state is still ENABLED from
            // construction, so onFinishAppearing is skipped then.
            return;
        }

        // Set state to enabled
        this.viewState = ViewState.ENABLED;

        logNotification(this.viewState);

        // Call subclassed method; used to do any work when show animation is finished
        onFinishAppearing();

        // Trigger attach methods for widgets
        if (this.composer != null) {
            // The composer skips this when widgets are already attached, so repeated calls do not
            // attach twice.
            this.composer.triggerWidgetAttachment(true);
        }
    }

    /**
     * Called by the model when this controller is updated
     */
    public final void notifyUpdate() {
        // Call subclassed method; used to update currently shown data
        onUpdate();

        // Runs whatever the state is, so subclasses may be asked to update while appearing or
        // disappearing.
        logNotification(this.viewState);
    }

    /**
     * Called by the model when the controller begins disappearing
     */
    public final void notifyBeginDisappearing() {
        // Check if state is disabled, cancel if it is
        if (this.viewState == ViewState.DISABLED) {
            return;
        }

        // Check if already disappearing; cancel if it's the case
        if (this.viewState == ViewState.DISAPPEARING) {
            return;
        }

        // Turn into stopping state to prevent executing logic while view is being disposed
        this.viewState = ViewState.DISAPPEARING;

        logNotification(this.viewState);

        // Trigger detach methods for widgets
        if (this.composer != null) {
            this.composer.triggerWidgetAttachment(false);
        }
    }

    /**
     * Called by the model when view has actually disappeared
     */
    public final void notifyFinishDisappearing() {
        // Check if state is already disabled, cancel if it is
        if (this.viewState == ViewState.DISABLED) {
            return;
        }

        // Set state to disabled, free all resources
        this.viewState = ViewState.DISABLED;

        // Subclasses can still use the bus, fragment and composer in onDestroy, because they are
        // released only after it returns.
        onDestroy(); // Call destroy

        // onDestroy is triggered before deregister, to allow deregister of objects

        // Deregister from eventbus
        bus.unregister(this);

        // Remove reference to fragment
        this.fragment = null;

        // Destroy composer
        this.composer = null;

        logNotification(this.viewState);
    }

    /**
     * Returns true only when the view is fully shown and not progressing
     */
    protected final boolean isEnabled() {
        return this.viewState == ViewState.ENABLED;
    }

    public boolean isSkipped() {
        return false;
    }

    /**
     * Called by the model to start card onCreate. Use this if you need to setup resources / properties
     */
    protected void onCreate() {
    }

    /**
     * Called by the model when the onscreen UI should be updated
     */
    protected void onUpdate() {
    }

    /**
     * Called by the model after the card animation is finished and content is fully shown
     */
    protected void onFinishAppearing() {
    }

    /**
     * Called by the model when it's time to destroy the controller; free resources here
     */
    protected void onDestroy() {
    }

    /**
     * Returns silently when there is no host activity.
     */
    protected void showPositionNotAvailableBanner(Activity hostActivity, ViewGroup viewGroup) {
        if (hostActivity == null) return;
        ActivityKt.showNotificationBanner(hostActivity,
                viewGroup,
                hostActivity.getString(R.string.alert_error_title),
                hostActivity.getString(R.string.error_message_car_not_found),
                FleetBanner.BannerType.Error.INSTANCE);
    }

    /**
     * All subclasses must implement this method to compose their view
     */
    protected abstract void onCreateDisplayItems(CardContentComposer composer);

    /**
     * Logs the runtime class and identity hash so separate instances of one controller can be told
     * apart.
     */
    private void logNotification(ViewState state) {
        this.log.debug("notify " + this.getClass() + " " + this.hashCode() + " " + state);
    }

    // Notification methods
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    protected final void requestNavigationClose() {
        if (this.listener != null) {
            this.listener.onRequestingNavigationClose();
        }
    }

    protected final void requestNavigationBack() {
        if (this.listener != null) {
            this.listener.onRequestingNavigationBack();
        }
    }

    /**
     * Asks the listener to push the given controller onto the navigation stack
     *
     * @param controllerClass controller to push
     */
    protected final void requestNavigationPush(@NonNull Class<? extends CardViewControllerBase> controllerClass) {
        if (this.listener != null) {
            this.listener.onRequestingNavigationPush(controllerClass);
        }
    }

    /**
     * Pushes whatever controller the model currently detects, which may be this controller's own
     * class.
     */
    protected final void requestNavigationCurrent() {
        requestNavigationPush(model.getAutoDetectedController());
    }

    protected final void requestNavigationSequence(List<Class<? extends CardViewControllerBase>> controllerClass, CardFragment.NavigationStackItem.Listener interactionListener) {
        if (this.listener != null) {
            this.listener.onRequestingNavigationSequence(controllerClass, interactionListener);
        }
    }

    protected final void requestLayout() {
        if (this.listener != null) {
            this.listener.onRequestingLayout();
        }
    }

    @Override
    public final void onActivityStateChanged(boolean active) {
        // An active request marks the controller PROGRESSING and reports interface access as
        // disabled; the order is fixed, indicator first.
        this.setProgressing(active);
        this.onInterfaceAccessChanged(!active);
    }

    protected final Listener getListener() {
        return this.listener;
    }

    protected void onInterfaceAccessChanged(boolean enabled) {
    }

    public interface Listener {
        // Called when the controller requests layout
        void onRequestingLayout();

        // Called when a controller backs out
        void onRequestingNavigationBack();

        // Called when a controller closes
        void onRequestingNavigationClose();

        // Called when a controller triggers navigationnext; indicates a selection has been made and next needs to be determined
        void onRequestingNavigationNext();

        // Indicates which view needs to be pushed to top
        void onRequestingNavigationPush(Class<? extends CardViewControllerBase> classType);

        // Indicates that a new sequence should be shown
        void onRequestingNavigationSequence(List<Class<? extends CardViewControllerBase>> classTypeSequence, CardFragment.NavigationStackItem.Listener interactionListener);
    }

    // CardContentComposer
    // Class that composes intended display items for card; only supports Android View classes
    public static class CardContentComposer {

        // Dependencies
        @Inject
        protected WunderLogger log;

        // Android context for view generation
        private final Context context;

        // Store all viewgroups and fields to be added to a card
        private final List<CardWidget> cardWidgetList = new ArrayList<>();
        /**
         * Guards triggerWidgetAttachment, so attach and detach calls alternate and each widget
         * gets one call per change.
         */
        private boolean isCardAttached = false;

        public CardContentComposer(Context content) {
            this.context = content;

            // Inject dependencies
            ApplicationModule.getAggregatorEntryPoint().inject(this);
        }

        // Allows addition of all card widgets to the card list
        public void addWidget(CardWidget widget) {
            // Non-View widgets are dropped and only logged, so the View cast in
            // triggerWidgetAttachment is always valid.
            if (!(widget instanceof View)) {
                this.log.error("Aborted adding widget: " + widget + "; must inherit from View!");
                return;
            }

            // Add widget
            this.cardWidgetList.add(widget);
        }

        /**
         * The split view is only created, not added; the caller must pass it to addWidget.
         */
        public CardWidgetSplitView createSplitView(@Nullable OnCreateSplitView callback) {
            // Create view
            final CardWidgetSplitView splitView = CardWidgetSplitView.createView(this.context);

            // Call handler
            if (callback != null) {
                callback.onCreateSplitView(splitView);
            }

            return splitView;
        }

        // Weight layout, always use for displaying equal height items over full card
        public CardWidgetScrollView addScrollView(@Nullable OnCreateScrollView callback) {
            // Create view
            final CardWidgetScrollView nestedScrollView = CardWidgetScrollView.createView(this.context);

            // Call handler to allow assignment of contents
            if (callback != null) {
                callback.onCreateScrollView(nestedScrollView);
            }

            // Layout changes
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            // Height 0 with weight 1 makes scroll views share the leftover height of a vertical
            // LinearLayout equally.
            layoutParams.weight = 1;

            nestedScrollView.setLayoutParams(layoutParams);

            this.addWidget(nestedScrollView);

            return nestedScrollView;
        }

        private void triggerWidgetAttachment(boolean isAttached) {
            if (this.isCardAttached == isAttached) {
                return;
            }

            this.isCardAttached = isAttached;
            for (CardWidget widget : this.cardWidgetList) {
                triggerWidgetAttachmentStep((View) widget, isAttached);
            }
        }

        /**
         * Walks the whole subtree, so nested CardWidgets get attach and detach calls as well as
         * the top-level ones.
         */
        private void triggerWidgetAttachmentStep(View view, boolean isAttached) {
            // Call method
            if (view instanceof CardWidget) {
                if (isAttached) {
                    ((CardWidget) view).onAttachedToCard();
                } else {
                    ((CardWidget) view).onDetachedFromCard();
                }
            }

            // Handle any recursion to subviews
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // The child count is read once; children added or removed during a callback are
                // not taken into account.
                for (int i = 0, c = viewGroup.getChildCount(); i < c; i++) {
                    this.triggerWidgetAttachmentStep(viewGroup.getChildAt(i), isAttached);
                }
            }
        }

        // Interfaces
        protected interface OnCreateSplitView {
            void onCreateSplitView(CardWidgetSplitView view);
        }

        protected interface OnCreateScrollView {
            void onCreateScrollView(CardWidgetScrollView view);
        }
    }
}
