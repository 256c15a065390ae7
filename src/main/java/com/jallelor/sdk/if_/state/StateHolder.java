package com.jallelor.sdk.if_.state;

import com.jallelor.sdk.util.TimedCache;

/**
 * Holds the current UI state and forwards each accepted change to the listener via the dispatcher.
 */
public final class StateHolder {

    private static final State IDLE = new State.Idle();

    private volatile State current = IDLE;
    private final State.StateVisitor listener;

    /**
     * Status readings are remembered for 750 ms to filter repeated updates.
     */
    private final TimedCache<LightingStatus> lastSeen = new TimedCache<>(750L);

    public StateHolder(State.StateVisitor listener) {
        this.listener = listener;
    }

    public synchronized void setState(State state) {

        // Once a failure-flagged state is current, all later states are dropped; Wrapper also
        // counts as a failure here.
        if (current.isFailure()) return;

        if (current instanceof State.StatusState && state instanceof State.StatusState) {
            // Suppress further status updates once the last seen status is stable,
            // and don't re-send a repeated not-ready status.
            final State.StatusState statusUpdate = (State.StatusState) state;
            LightingStatus old = this.lastSeen.latest();

            if (old != null && old.isStable()) {
                return;
            }

            if (statusUpdate.getState().isReady()) {
                // replace returns the previous latest entry; when it is this same status nothing
                // changed and no event is sent.
                if (statusUpdate.getState() == lastSeen.replace(statusUpdate.getState())) {
                    return;
                }
            } else {
                if (old == statusUpdate.getState()) return;
                lastSeen.add(statusUpdate.getState());
            }

        }

        // Non-status transitions, or a status following a non-status state, always pass through
        // unfiltered.
        this.current = state;
        this.current.dispatch(listener);
    }

    public synchronized State getState() {
        return current;
    }
}
