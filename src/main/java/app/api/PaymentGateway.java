package app.api;

/**
 * A payment provider's settings: its id, name and the public API key the app uses with it.
 */
public interface PaymentGateway {

    long getId();

    String getName();

    /**
     * The public key only, as used from within the app.
     */
    String getApiKey();
}
