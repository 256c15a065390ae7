package app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * View based on ImageView, containing animated content.
 *
 * Recurrently loads images from provided array (of drawable resource IDs),
 * and renders them using ImageView feature.
 *
 * The animation has to be enabled by {@link #setAnimationSequence(int[])},
 * and interval between iterations can be configured by {@link #setAnimationInterval(long)}.
 */
public class AnimatedImageSequenceView extends ImageView {

    /**
     * Holds drawable resource IDs; an empty array means no animation is running.
     */
    private int[] imageList = new int[0];
    private int currentImageIdx = 0;
    private long animationIntervalMS = 500;

    private int runId = 0;

    private Handler animationHandler;

    public AnimatedImageSequenceView(Context context) {
        super(context);
    }

    public AnimatedImageSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces current animation sequence with passed one.
     *
     * Starts animation immediately.
     *
     * Pass empty array to destroy current animation.
     */
    public void setAnimationSequence(int[] sequence) {
        imageList = sequence;
        if (sequence.length > 0) {
            initAnimation();
        } else {
            clearAnimationSequence();
        }
    }

    /**
     * Remove all animation sequence to avoid unnecessary executions.
     */
    public void clearAnimationSequence() {
        imageList = new int[0];
        animationHandler = null;
        setImageDrawable(null);
    }

    /**
     * Initializes handler which will provide animation.
     */
    private void initAnimation() {
        // Starts at -1 so the first step advances to index 0. A running handler keeps posting, so
        // a new sequence just restarts from its first frame.
        currentImageIdx = -1;

        if (animationHandler != null) {
            return;
        }

        // Each new handler gets a fresh run id, which the runnable captures below to tell its own
        // run apart from later ones.
        runId = runId + 1;
        animationHandler = new Handler();
        animationHandler.post( new Runnable() {
            private int runId;
            {
                runId = AnimatedImageSequenceView.this.runId;
            }
            @Override public void run() {
                // Stops when the handler is cleared or a newer run has started, so an older
                // runnable never keeps stepping alongside a newer one.
                if (animationHandler == null || runId != AnimatedImageSequenceView.this.runId) {
                    // clearAnimationSequence has been called
                    return;
                }
                performAnimationStep();

                if (animationHandler != null)
                    animationHandler.postDelayed(this::run, animationIntervalMS);
            }
        });
    }

    /**
     * Displays next image in the sequence.
     */
    private void performAnimationStep() {
        if (imageList.length == 0) {
            return;
        }
        // Wraps around: with 3 images the index goes 0, 1, 2, 0.
        currentImageIdx = (currentImageIdx + 1) % imageList.length;
        setImageResource(imageList[currentImageIdx]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing drops the handler, so the pending runnable stops at its next tick instead of
        // updating a detached view.
        clearAnimationSequence();
    }

    /**
     * @param millisecond interval used between consecutive frames
     */
    public void setAnimationInterval(long millisecond) {
        this.animationIntervalMS = millisecond;
    }
}
