package app.cardview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of controllers that are a step of a sequence (e.g. the checks before opening a vehicle).
 * The card hands over the sequence's navigation item; {@link #applySequenceControls} adds the
 * back / close row and {@link #requestNext()} moves on, which at the last step ends the sequence
 * (and runs what the sequence was started for). Shown on its own (no sequence) it behaves like a
 * single step.
 */
public abstract class CardViewControllerBaseSequenceable extends CardViewControllerBase {

    @Nullable
    private final CardFragment.NavigationStackItem sequenceHandler;

    public CardViewControllerBaseSequenceable(@NonNull CardFragment fragment, CardViewModel model,
                                              @Nullable CardFragment.NavigationStackItem sequenceHandler) {
        super(fragment, model);
        // Null when shown on its own. The sequence queries below then answer as for a single step.
        this.sequenceHandler = sequenceHandler;
    }

    @Nullable
    protected final CardFragment.NavigationStackItem getSequenceHandler() {
        return sequenceHandler;
    }

    /**
     * True when this controller is shown as a step of a sequence.
     */
    protected final boolean isInSequence() {
        return sequenceHandler != null;
    }

    /**
     * Without a sequence the controller counts as both the first step and the last step.
     */
    protected final boolean isFirstInSequence() {
        return sequenceHandler == null || sequenceHandler.isAtFirstPosition();
    }

    protected final boolean isLastInSequence() {
        return sequenceHandler == null || sequenceHandler.isAtLastPosition();
    }

    /**
     * Adds the navigation row: back on the left (to the previous step, or out of the sequence at
     * its first step) and close on the right.
     */
    protected void applySequenceControls(@NonNull CardContentComposer composer) {
        CardFragment fragment = getFragment();
        // Both buttons need the fragment. Without it, no navigation row is added.
        if (fragment == null) {
            return;
        }
        composer.addWidget(composer.createSplitView(splitView -> {
            splitView.setItem(CardWidgetNavigationButton.createView(context, fragment, CardWidgetNavigationButton.Mode.BACK), 0);
            splitView.setItem(CardWidgetNavigationButton.createView(context, fragment, CardWidgetNavigationButton.Mode.CLOSE), 1);
        }));
    }

    /**
     * Moves on to the next step; at the last step this ends the sequence.
     */
    protected final void requestNext() {
        Listener listener = getListener();
        // Without a listener the request is dropped, and the sequence does not advance.
        if (listener != null) {
            listener.onRequestingNavigationNext();
        }
    }
}
