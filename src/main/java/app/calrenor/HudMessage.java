package app.calrenor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A message shown on the HUD dashboard ({@link CalreNorDashboardView}), queued and timed by
 * {@link CalreNorManager}. Two messages with the same identifier are the same message, so a
 * message that is already queued or shown is not added twice.
 */
public abstract class HudMessage {

    /**
     * Something that happened to a shown message (timeout, tap); see {@link #onEvent}.
     */
    public interface Event {
    }

    /** Inflates the view that shows this message inside the given container. */
    abstract View getContentView(Context context, ViewGroup container);

    /** Reacts to an event of the shown message, e.g. by closing it through the manager. */
    abstract void onEvent(Event event, CalreNorManager hudManager);

    /** How long the message stays on screen; -1 means until it is closed. */
    abstract long getDisplayDurationMilliseconds();

    /** The identifier that tells messages apart. */
    abstract String getIdentifier();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The classes must match, so two message types with equal identifiers stay distinct and
        // can both be queued.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        String identifier = getIdentifier();
        String otherIdentifier = ((HudMessage) other).getIdentifier();
        // Null-safe: two messages of the same class whose identifiers are both null count as
        // equal.
        return identifier == null ? otherIdentifier == null : identifier.equals(otherIdentifier);
    }

    @Override
    public int hashCode() {
        String identifier = getIdentifier();
        // A null identifier hashes to 0. This matches equals, which compares only the class and
        // the identifier.
        return identifier == null ? 0 : identifier.hashCode();
    }
}
