/*
 * Boots the car-sharing app process. onCreate configures the API layer and stores a Hilt entry
 * point, then lets the Hilt base class inject the fields. It then starts attribution tracking,
 * logging, Rx error handling, time ticks, auto-login, in-app messages, remote config and the UI
 * kit, in that order. The static accessors serve code that is not injected: they build an
 * AppProvider, whose constructor injects itself through the entry point stored by
 * setupDependencyInjection. So they work only after onCreate has reached that step.
 */
package app;

import android.app.Application;

import app.communication.RequestManager;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.injection.AggregatorEntryPoint;
import app.injection.ApplicationModule;
import app.tracking.AdjustTracker;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.common.extension.StringKt;
import com.sysarel.fleetapi.common.UrlChangeHandler;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.lib_logger.WunderLogger;
import com.sysarel.log.LogHandler;
import com.sysarel.uikit.UiKit;
import com.sysarel.uikit.provider.ColorProvider;

import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.HiltAndroidApp;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

import javax.inject.Inject;

@HiltAndroidApp(Application.class)
public class CarSharingApplication extends Hilt_CarSharingApplication {

    /**
     * Entry count passed to LogHandler.startLogger in onCreate.
     */
    private static final int LOG_HISTORY_ENTRIES = 500;

    /**
     * These fields are filled in by the Hilt base class during super.onCreate(), so they are still
     * null before that call.
     */
    @Inject protected UiKit uiKit;
    @Inject protected TimeManager timeManager;
    @Inject protected UserDataProvider userDataProvider;
    @Inject protected WunderLogger log;
    @Inject protected CustomerConfiguration remoteConfig;

    /**
     * Returns the injected UserDataProvider
     *
     * @return the injected UserDataProvider
     */
    public static UserDataProvider userDataProvider() {
        // Each call builds a fresh AppProvider, which injects itself, and returns its field;
        // onCreate must already have run setupDependencyInjection.
        return new CarSharingApplication.AppProvider().userDataProvider;
    }

    /**
     * Returns the injected RequestManager
     *
     * @return the injected RequestManager
     */
    public static RequestManager requestManager() {
        return new CarSharingApplication.AppProvider().requestManager;
    }


    private void setupDependencyInjection() {
        // Stores the Hilt entry point in a static slot, so that AppProvider, which Hilt does not
        // construct, can inject itself.
        ApplicationModule.setAggregatorEntryPoint(
                EntryPointAccessors.fromApplication(this, AggregatorEntryPoint.class)
        );
    }

    private void initAPI() {
        // A custom backend URL stored in the debug menu (CUSTOM_URL) replaces the flavor's host.
        UrlChangeHandler.INSTANCE.init(this);
        ApiConfiguration.INSTANCE.init(null,
                BuildConfig.FLAVOR_INSTANCE);
    }

    @Override
    public void onCreate() {
        // API and entry-point setup run before super.onCreate(), and so before field injection;
        // log and the other injected fields may only be used after super.onCreate().
        initAPI();
        setupDependencyInjection();

        super.onCreate();

        // Sandbox is chosen only when BUILD_TYPE is "debug"; with the "release" build type shown,
        // this resolves to production.
        AdjustConfig config = new AdjustConfig(this, getResources().getString(R.string.adjust_app_id), BuildConfig.BUILD_TYPE.equals("debug") ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.initSdk(config);
        registerActivityLifecycleCallbacks(new AdjustTracker.AdjustLifecycleCallbacks());

        // If the log history fails to start, the error is logged and startup continues; log is
        // usable here because injection already ran in super.onCreate().
        try {
            LogHandler.INSTANCE.startLogger(LOG_HISTORY_ENTRIES); // the debug menu's log history
        } catch (IOException e) {
            log.error(e);
        }
        log.debug("APP START");

        // Receives Rx errors that reach the global handler; it logs the message text when there is
        // one, otherwise the throwable itself.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e.getMessage() != null)
                log.error(e.getMessage());
            else
                log.error(e);
        });

        timeManager.setTickEnabled(true);
        userDataProvider.tryLoginFromPersistedData();

        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(this);

        fetchRemoteConfig();
        initUiKit();
    }

    private void initUiKit() {
        // Each raw JSON resource (dynamic colors, static colors, UI config) is read into a string
        // and passed in that order; the fourth argument is null.
        uiKit.init(StringKt.getJsonString(getResources().openRawResource(com.sysarel.uikit.R.raw.wf_dynamic_colors)),
                StringKt.getJsonString(getResources().openRawResource(com.sysarel.uikit.R.raw.wf_static_colors)),
                StringKt.getJsonString(getResources().openRawResource(com.sysarel.uikit.R.raw.wf_ui_config)), null);
        // Light mode is set explicitly once init has completed.
        uiKit.getColorProvider().setColorMode(ColorProvider.ColorMode.LIGHT_MODE);
    }

    private void fetchRemoteConfig() {
        // The first callback handles failure by logging with the error message appended; the
        // second callback, for success, does nothing. Both return null.
        remoteConfig.fetchRemoteConfig(it -> {
            log.error("Failed to fetch remote config from the backend. Fallback config will be used" + it.getMessage());
            return null;
        }, f -> null);
    }

    /**
     * Holder that injects itself through the stored entry point when constructed; the static
     * accessors read its public fields.
     */
    public static class AppProvider {
        @Inject public RequestManager requestManager;
        @Inject public UserDataProvider userDataProvider;

        public AppProvider() {
            ApplicationModule.getAggregatorEntryPoint().inject(this);
        }
    }
}
