package app;

import app.injection.ApplicationModule;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's EventBus events: an event posts itself on the application's bus
 * ({@code new CardFragment.EventClose().post()}).
 */
public abstract class AppEvent {

    @Inject
    protected EventBus bus;

    /**
     * Posts this event on the injected application bus. The bus is injected on the first post,
     * so an event can be built before the injector is set up.
     */
    public void post() {
        // Checked on every post, so injection happens only once per event. An event made with new
        // has no bus until its first post.
        if (bus == null) {
            ApplicationModule.getAggregatorEntryPoint().inject(this);
        }
        bus.post(this);
    }
}
