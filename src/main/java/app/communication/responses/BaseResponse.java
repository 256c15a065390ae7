package app.communication.responses;

import app.model.SpotcarError;

/**
 * Result of a legacy request (app.communication.requests), posted on the EventBus when the request
 * finishes. It succeeded when data arrived and no error was set.
 */
public class BaseResponse {

    /** The error the backend or the transport reported; null when there was none. */
    public SpotcarError error = null;

    /**
     * Stays false until the request sets it, so a response nobody finished reads as failed.
     */
    private boolean success = false;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean didSucceed() {
        return success;
    }
}
