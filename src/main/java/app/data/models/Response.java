package app.data.models;

/**
 * The outcome of a request: whether it succeeded, and a message for the user (empty on success).
 */
public interface Response {
    String getMessage();

    /**
     * When false, getMessage holds the text to show the user.
     */
    boolean isSuccessful();
}
