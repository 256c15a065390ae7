package app.calrenor;

import dagger.hilt.android.AndroidEntryPoint;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.databinding.HudMessageDashboardBinding;

import com.sysarel.lib_logger.WunderLogger;

import java.util.List;

import javax.inject.Inject;

/**
 * Flexible {@link View} class that displays {@link HudMessage} instances on the dashboard.
 * The following features are supported:
 * <ul>
 *     <li>Display multiple messages at once</li>
 *     <li>Dismiss messages after a specific amount of time</li>
 *     <li>Users can dismiss messages manually by tapping on them</li>
 * </ul>
 */
@AndroidEntryPoint(LinearLayout.class)
public class CalreNorDashboardView extends Hilt_CalreNorDashboardView {
    @Inject
    protected CalreNorManager hudManager;

    @Inject
    protected WunderLogger log;

    private HudMessageDashboardBinding binding;

    public CalreNorDashboardView(Context context) {
        super(context);
    }

    public CalreNorDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalreNorDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The binding must exist before the listener is set, since the listener can call back into
        // addMessage immediately.
        binding = HudMessageDashboardBinding.bind(this);

        hudManager.setListener(new CalreNorManager.Listener() {
            @Override
            public void onMessagesAdded(CalreNorManager hudManager) {
                addPendingMessages(hudManager);
            }

            @Override
            public void onActiveMessageRemoved(HudMessage message) {
                removeMessage(message);
            }
        });

        // Add already enqueued messages
        addPendingMessages(hudManager);
    }

    private void addPendingMessages(CalreNorManager hudManager) {
        // The manager hands out at most one message per call, and each dequeued message starts its
        // display timer.
        List<HudMessage> activeMessages = hudManager.dequeueMessages();
        for (HudMessage message : activeMessages) {
            addMessage(message);
        }
    }

    /**
     * Adds the specified message to the view; no changes will be made when the message is already added.
     * @param message The message to display.
     */
    public void addMessage(HudMessage message) {
        // Return if we have already added the message to the view
        if (getMessageHolder(message) != null) {
            log.debug("Skipping adding message; view already added.");
            return;
        }

        // Create holder view
        MessageViewHolder holder = new MessageViewHolder(getContext());
        // The holder is attached before setMessage so the content view can be inflated against a
        // parent; the holder's onLayout then reveals it.
        binding.contentContainer.addView(holder);

        // The holder removes itself from the container only after its disappear animation has
        // finished.
        holder.setListener(h -> binding.contentContainer.removeView(h));
        holder.setMessage(message, hudManager);
        // MarginLayoutParams are required: updateTransition casts to them to set the negative
        // bottom margin.
        holder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Removes the specified message from the view; an error is logged when the message is not shown.
     * @param message The message to remove.
     */
    public void removeMessage(HudMessage message) {
        // Return if the view does not contain the message
        MessageViewHolder messageHolder = getMessageHolder(message);
        if (messageHolder == null) {
            log.error("Unable to remove message view; holder not found!");
            return;
        }

        // Request removal of holder view
        messageHolder.disappear(log);
    }

    private MessageViewHolder getMessageHolder(HudMessage message) {
        for (int i = 0; i < binding.contentContainer.getChildCount(); i++) {
            // Every child of the container is assumed to be a MessageViewHolder; any other child
            // would make this cast throw.
            MessageViewHolder holder = (MessageViewHolder) binding.contentContainer.getChildAt(i);

            if (holder.isMessageEqual(message)) {
                return holder;
            }
        }

        return null;
    }

    /**
     * {@link FrameLayout} class that makes transitions between different layout states, communicates
     * with the {@link CalreNorDashboardView} class about changes and displays the actual message
     * content view.
     */
    private static class MessageViewHolder extends FrameLayout {
        /**
         * Animated content starts hidden (GONE), measures its natural height in onLayout, slides
         * in from above while a negative bottom margin collapses the empty space, and reverses
         * that on disappearance.
         */
        public static final long MESSAGE_APPEAR_DURATION_MILLISECONDS = 333;
        public static final long MESSAGE_DISAPPEAR_DURATION_MILLISECONDS = 333;

        private int contentHeight;
        private View contentView;
        private HudMessage message;
        private final ValueAnimator appearanceAnimator = new ValueAnimator();
        private Mode mode = Mode.NOT_INITIALIZED;
        private HolderListener listener;

        public MessageViewHolder(Context context) {
            super(context);
        }

        public MessageViewHolder(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MessageViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private boolean isMessageEqual(HudMessage message) {
            return message != null && message.equals(this.message);
        }

        private void setMessage(HudMessage message, CalreNorManager hudManager) {
            this.message = message;

            // Remove all previous views
            removeAllViews();

            // Add message view
            contentView = message.getContentView(getContext(), this);
            contentView.setFocusable(true);
            contentView.setClickable(true);
            contentView.setOnClickListener(v -> message.onEvent(new CalreNorManager.EventClick(), hudManager));
            // Hidden until onLayout measures it, so no unmeasured frame is drawn.
            contentView.setVisibility(GONE);

            addView(contentView);
        }

        private void appear() {
            mode = Mode.APPEARING;

            // A disappear during appearance detaches the listeners before cancelling this
            // animator, so this end runnable does not run then.
            animateAppearanceTransition(1f, MESSAGE_APPEAR_DURATION_MILLISECONDS, () -> mode = Mode.SHOWN);
        }

        private void disappear(WunderLogger log) {
            // Return if already disappearing
            if (mode == Mode.DISAPPEARING) {
                log.error("Skipping disappearance; holder already disappearing!");
                return;
            }
            mode = Mode.DISAPPEARING;

            // Disable the content view from accepting input
            contentView.setFocusable(false);
            contentView.setClickable(false);

            // Request removal
            animateAppearanceTransition(0f, MESSAGE_DISAPPEAR_DURATION_MILLISECONDS, this::notifyFinishedDisappearing);
        }

        private void notifyFinishedDisappearing() {
            // No-op if the view was reset
            if (mode != Mode.DISAPPEARING) {
                return;
            }

            contentView = null;
            if (listener != null) {
                listener.onFinishDisappearance(this);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            // Measure content view height
            if (contentHeight == 0) {
                contentView.setVisibility(VISIBLE);
                // Remeasures with an exact width and an unbounded height so getMeasuredHeight
                // reports the content's full height.
                measure(
                        MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST)// Largest possible height, so the content can take its natural size
                );
                int contentHeight = getMeasuredHeight();

                // The mode check keeps a later layout pass from restarting the appear animation.
                if (contentHeight > 0 && mode == Mode.NOT_INITIALIZED) {
                    this.contentHeight = contentHeight;
                    appear();
                }
            }
        }

        private void animateAppearanceTransition(float appearanceTargetState, long durationMilliseconds, Runnable onFinish) {
            appearanceAnimator.removeAllListeners();
            appearanceAnimator.cancel();

            // Calculate initial translation Y distance for the content view
            float translationDistanceY = getTop() + contentHeight;

            // Update initial animation state to ensure that we can properly reverse the animation
            float initialAnimationState = getCurrentTransitionState(translationDistanceY, appearanceTargetState);
            updateTransition(translationDistanceY, initialAnimationState);

            appearanceAnimator.setFloatValues(initialAnimationState, appearanceTargetState);
            appearanceAnimator.setDuration(durationMilliseconds);

            // Set update listener; will be triggered by the various appearance transitions
            appearanceAnimator.removeAllUpdateListeners();
            appearanceAnimator.addUpdateListener(animation -> {
                updateTransition(translationDistanceY, (float) animation.getAnimatedValue());
            });

            // Add animator listeners
            appearanceAnimator.removeAllListeners();
            appearanceAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onFinish != null) {
                        onFinish.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            // Start animation
            appearanceAnimator.start();
        }

        private float getCurrentTransitionState(float translationDistanceY, float appearanceTargetState) {
            // This ratio is distance divided by offset, not the other way round; a zero offset
            // yields infinity, which is replaced below.
            float initialAnimationState = Math.abs(translationDistanceY / getTranslationY());

            if (initialAnimationState == Float.POSITIVE_INFINITY) {
                // Inverse appearance state for division by zero
                initialAnimationState = 1 - appearanceTargetState;
            }

            return initialAnimationState;
        }

        private void updateTransition(float translationDistanceY, float transitionState) {
            float fractionToReverse = 1 - transitionState;
            // A state of 0 moves the view fully up by translationDistanceY, while 1 puts it in
            // place; for example, 0.25 with distance 200 gives -150.
            setTranslationY(-translationDistanceY * fractionToReverse);

            // Update bottom margin to avoid empty space appearing once the layout was measured
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            // Shrinks the laid-out space by the same fraction; e.g. height 80 at state 0.5 gives a
            // margin of -40.
            layoutParams.bottomMargin = (int) (-contentHeight * fractionToReverse);
            setLayoutParams(layoutParams);
        }

        public Mode getMode() {
            return mode;
        }

        /**
         * Sets the listener that will be notified of finishing disappearance transitions.
         */
        void setListener(HolderListener listener) {
            this.listener = listener;
        }

        private enum Mode {
            NOT_INITIALIZED,
            APPEARING,
            SHOWN,
            DISAPPEARING
        }

        /**
         * Describes a holder interface that wants to react to changes in view state, e.g. disappearance.
         */
        private interface HolderListener {
            void onFinishDisappearance(MessageViewHolder holder);
        }
    }
}
