/*
 * Hosts the slide-in panel and manages one PanelController at a time. It listens on the event bus
 * from onCreate to onDestroy, longer than its view lives, so open and close check for a missing
 * binding. open swaps in the controller's view and animates the panel in. close animates it out,
 * and the end of that animation hides the root and releases the controller. An open during a
 * running close cancels the close animation, so the panel is not hidden afterwards.
 */
package app.panelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.AppEvent;
import app.R;
import app.databinding.PanelFragmentBinding;
import app.topbar.TopBarView;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The side panel over the map (the main menu). Hidden until the top bar's menu button asks for it
 * ({@link TopBarView.EventOpenMenu}); it then slides in with the content of a
 * {@link PanelController}. A tap beside it, its close button, back, or an {@link EventClose}
 * slides it out again.
 */
@AndroidEntryPoint(Fragment.class)
public class PanelFragment extends Hilt_PanelFragment {

    /**
     * The length of both the slide-in and the slide-out, in milliseconds.
     */
    static final long ANIMATION_DURATION_MS = 200;

    @Inject
    protected EventBus bus;

    private PanelFragmentBinding binding;
    private PanelController controller;
    private ValueAnimator animator;
    /**
     * The true target state, set at once when open or close is called, while the animation may
     * still be running; back and close read it.
     */
    private boolean open = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.panel_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = PanelFragmentBinding.bind(view);
        // open is false after onDestroyView, so a recreated view starts hidden.
        binding.fragmentRoot.setVisibility(open ? View.VISIBLE : View.GONE);
        binding.exitArea.setOnClickListener(v -> close());
        binding.topbarPanel.setButtonLeft(TopBarView.ButtonType.NONE);
        binding.topbarPanel.setButtonRight(TopBarView.ButtonType.CLOSE);
        binding.topbarPanel.setLogoEnabled(true);
    }

    @Override
    public void onDestroyView() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Tears down the controller and its views along with the fragment view; the listener of a
        // canceled close animation no longer does this.
        releaseController();
        open = false;
        binding = null;
        super.onDestroyView();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Shows the controller's content and slides the panel in; a controller shown before is
     * released.
     */
    public void open(@NonNull PanelController newController) {
        if (binding == null) {
            return;
        }
        releaseController();
        controller = newController;
        // The controller's view goes into the emptied container; releaseController has already
        // removed the previous one.
        binding.contentContainer.addView(controller.onCreateView(getLayoutInflater(), binding.contentContainer));

        open = true;
        binding.fragmentRoot.setVisibility(View.VISIBLE);
        animatePanel(true);
    }

    /**
     * Slides the panel out and releases its content. Does nothing when it is closed.
     */
    public void close() {
        if (!open || binding == null) {
            return;
        }
        // The flag drops before the animation starts, so a second close while sliding out returns
        // early.
        open = false;
        animatePanel(false);
    }

    /**
     * Back closes the open panel; false when it was closed already (the back press is not used).
     */
    public boolean back() {
        if (!open) {
            return false;
        }
        close();
        return true;
    }

    private void animatePanel(boolean in) {
        if (animator != null) {
            animator.cancel();
        }
        final View panel = binding.panelView;
        // Before the first layout the panel has width 0, so the screen width stands in for the
        // slide distance.
        float width = panel.getWidth() > 0 ? panel.getWidth() : getResources().getDisplayMetrics().widthPixels;
        float from = panel.getTranslationX();
        // On a first open with an unmeasured panel, translation is still 0. Starting at 0 would
        // not move it, so the start shifts off-screen to the left. Example: width 1080 slides from
        // -1080 to 0.
        if (in && from == 0 && panel.getWidth() == 0) {
            from = -width;
        }
        float to = in ? 0 : -width;

        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(a -> {
            if (binding != null) {
                binding.panelView.setTranslationX((float) a.getAnimatedValue());
                // The dimming follows the panel. With width 1080 and translation -540 the exit
                // area's alpha is 1 - 540/1080 = 0.5; fully in it is 1, fully out it is 0.
                binding.exitArea.setAlpha(1f - Math.abs((float) a.getAnimatedValue()) / width);
            }
        });
        if (!in) {
            // Only closing needs an end action. Canceling a ValueAnimator still calls
            // onAnimationEnd, so the cancelled flag keeps an interrupted close from hiding the
            // panel. The open check covers a reopen that happens right at the end.
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && binding != null && !open) {
                        binding.fragmentRoot.setVisibility(View.GONE);
                        releaseController();
                    }
                }
            });
        }
        animator.start();
    }

    private void releaseController() {
        if (controller != null) {
            controller.onDestroy();
            controller = null;
        }
        if (binding != null) {
            // Runs even when no controller was set, so the container is always left empty.
            binding.contentContainer.removeAllViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenMenu(TopBarView.EventOpenMenu e) {
        // Events can arrive while the fragment is detached, since registration lasts from onCreate
        // to onDestroy; without a context no menu is built.
        if (getContext() == null) return;
        // Each menu event builds a new controller; open releases any controller shown before.
        open(new PanelControllerMainMenu(this, requireContext()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClose(EventClose e) {
        close();
    }

    /**
     * Closes the panel. preserveTopbar keeps the main top bar as it is instead of restoring it.
     */
    public static class EventClose extends AppEvent {
        /**
         * Carried by the event; onEventClose closes the panel the same way whichever value it
         * holds.
         */
        public final boolean preserveTopbar;

        public EventClose() {
            this(false);
        }

        public EventClose(boolean preserveTopbar) {
            this.preserveTopbar = preserveTopbar;
        }
    }
}
