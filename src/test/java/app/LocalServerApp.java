package app;

import com.sysarel.fleetapi.common.UrlChangeHandler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app for tests (@Config(application = LocalServerApp.class)): before it starts, the debug
 * menu's CUSTOM_URL points it at a server on this machine, which answers the fleet API's
 * locations (Potsdam hidden from the selector) and nothing else; its IO work runs in place.
 * Call {@link #stop()} after each test.
 */
public class LocalServerApp extends CarSharingApplication {

    private final MockWebServer server = new MockWebServer();

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the app's IO work from its first start runs on the
        // calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only an exact path match gets the locations; any other path, or the same path
                // with a query, gets 404.
                return "/api/prod/v3.02/locations".equals(request.getPath())
                        ? new MockResponse().setBody("""
                            [{"locationId": 1, "city": "Berlin", "lat": 52.52, "lon": 13.40},
                             {"locationId": 2, "city": "Potsdam", "lat": 52.39, "lon": 13.06, "showInLocationSelector": 0},
                             {"locationId": 3, "city": "Hamburg", "lat": 53.55, "lon": 9.99}]""")
                        : new MockResponse().setResponseCode(404);
            }
        });
        // Written with commit() before super.onCreate(), so the app reads this URL when it starts.
        getSharedPreferences("DEBUG_MENU", MODE_PRIVATE).edit()
                .putString("CUSTOM_URL", "http://" + server.getHostName() + ":" + server.getPort()).commit();
        super.onCreate();
    }

    public void stop() throws Exception {
        // Order matters: the default IO scheduler and the default URL return before the server
        // stops.
        RxJavaPlugins.reset();
        UrlChangeHandler.INSTANCE.resetUrl(this);
        // init follows resetUrl so the app takes up the reset URL.
        UrlChangeHandler.INSTANCE.init(this);
        server.shutdown();
    }
}
