/*
 * Serializable payment gateway value holding an id, a name and an API key, exposed only through
 * getters.
 */
package app.api.wunder;

import app.api.PaymentGateway;

import java.io.Serializable;

public final class WunderPaymentGateway implements PaymentGateway, Serializable {

    private long id;
    private String name;
    private String apiKey;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }
}
