/*
 * Supplies the application-wide bindings for Hilt's SingletonComponent; every @Provides method is
 * marked @Singleton, so Dagger runs it at most once per component and shares the result. Most
 * providers construct their object directly, a few return an existing INSTANCE, and some take
 * other bindings as parameters. This forms chains such as SharedPreferences into
 * TrackingDataHandler into AnalyticsWrapper, and one EventBus shared by RequestManager and
 * ReservationDataProvider. Dagger resolves parameters and results by type, so a provider's method
 * name and parameter order carry no meaning for the graph. The class also keeps a static
 * AggregatorEntryPoint reference and plants a Timber tree when constructed.
 */
package app.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.ActivityAccessor;
import app.R;
import app.api.ApiAdapter;
import app.api.fleetbird.ApiAdapterFleetbird;
import app.bottomsheet.BottomSheetManager;
import app.common.FleetLocalConfig;
import app.communication.RequestManager;
import app.controller.vehicle.VehicleController;
import app.features.CallFeature;
import app.features.ConnectionCheckFeature;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeeplinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.TextProvider;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.handler.TrackingDataHandler;
import app.calrenor.CalreNorManager;
import app.map.MapMarkerGraphicProvider;
import app.pushnotification.PushNotificationWrapper;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;
import app.util.FirebaseCrashReportTree;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.extension.InputStreamKt;
import com.sysarel.businesscomponents.payment.paymentmethods.paypal.PayPalHandler;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.config.FleetConfig;
import com.sysarel.lib_logger.WunderLogger;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.io.InputStream;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@Module
@InstallIn(SingletonComponent.class)
public class ApplicationModule {
    // Used to access the injector statically
    private static AggregatorEntryPoint aggregatorEntryPoint;

    /**
     * Plants the crash reporting tree so that Timber errors get logged
     */
    public ApplicationModule() {
        // Timber forwards each log call to all trees planted at that moment. Logs made before this
        // constructor runs never reach this tree, and each construction of the module adds one
        // more tree.
        Timber.plant(new FirebaseCrashReportTree());
    }


    @Provides
    @Singleton
    Context provideContext(Application application) {
        // Returns the application context, not an Activity, so singletons that keep this Context
        // do not hold a screen alive after it is destroyed.
        return application.getApplicationContext();
    }


    @Provides
    @Singleton
    ActivityAccessor provideActivityAccessor() {
        return new ActivityAccessor();
    }


    @Provides
    @Singleton
    ApiAdapter provideApiAdapter() {
        // Binds the ApiAdapter type to the ApiAdapterFleetbird implementation, so consumers such
        // as ReservationDataProvider depend only on the interface.
        return new ApiAdapterFleetbird();
    }


    @Provides
    @Singleton
    TopBarView.TopbarAccessor provideTopbarAccessor() {
        return new TopBarView.TopbarAccessor();
    }


    @Provides
    @Singleton
    EventBus provideEventBus() {
        // Builds a dedicated bus, separate from EventBus.getDefault(), with logging turned off for
        // events that have no subscriber and for exceptions thrown in subscribers.
        return EventBus.builder()
                .logNoSubscriberMessages(false)
                .logSubscriberExceptions(false)
                .build();
    }

    @Provides
    @Singleton
    LocationDataProvider provideLocationDataProvider() {
        return new LocationDataProvider();
    }

    @Provides
    @Singleton
    TextProvider provideTextProvider() {
        return new TextProvider();
    }

    @Provides
    @Singleton
    UserDataProvider provideUserDataProvider() {
        return new UserDataProvider();
    }

    @Provides
    @Singleton
    MapMarkerGraphicProvider provideMapMarkerGraphicProvider() {
        return new MapMarkerGraphicProvider();
    }

    @Provides
    @Singleton
    ConnectionCheckFeature provideConnectionCheckFeature() {
        return new ConnectionCheckFeature();
    }

    @Provides
    @Singleton
    TimeManager provideTimeManager() {
        return new TimeManager();
    }

    @Provides
    @Singleton
    DeeplinkManager provideDeeplinkManager(
            ActivityAccessor activityAccessor,
            AnalyticsWrapper analyticsWrapper,
            Context context,
            CustomerConfiguration customerConfiguration,
            TrackingManager trackingManager,
            VehicleController vehicleController,
            WunderLogger log) {
        // Arguments are passed in the order of the DeeplinkManager constructor; the provider's own
        // parameter list merely mirrors it.
        return new DeeplinkManager(
                activityAccessor,
                analyticsWrapper,
                context,
                customerConfiguration,
                trackingManager,
                vehicleController,
                log);
    }

    @Provides
    @Singleton
    CallFeature provideCallFeature() {
        return new CallFeature();
    }

    @Provides
    @Singleton
    WebFeature provideWebFeature() {
        return new WebFeature();
    }

    @Provides
    @Singleton
    TrackingManager provideTrackingManager() {
        return new TrackingManager();
    }

    @Provides
    @Singleton
    RequestManager provideRequestManager(EventBus eventBus) {
        // Receives the singleton bus, so events posted here reach the same subscribers as those
        // registered with ReservationDataProvider's bus.
        return new RequestManager(eventBus);
    }

    @Provides
    @Singleton
    CalreNorManager provideHudMessageManager() {
        // The binding is keyed by the return type CalreNorManager, so the method name does not
        // affect which requests it satisfies.
        return new CalreNorManager();
    }

    @Provides
    @Singleton
    CurrentUserViewModel provideUserReservationViewModel() {
        // Bound as CurrentUserViewModel regardless of the method name, and shared as one instance
        // by every injection site.
        return new CurrentUserViewModel();
    }

    @Provides
    @Singleton
    BottomSheetManager provideBottomSheetManager() {
        return new BottomSheetManager();
    }

    @Provides
    @Singleton
    FleetFormat provideFleetFormat() {
        // Returns the existing INSTANCE, so injected references and direct uses of
        // FleetFormat.INSTANCE are the same object.
        return FleetFormat.INSTANCE;
    }

    @Provides
    @Singleton
    ReservationDataProvider provideReservationDataProvider(
            Context context,
            ApiAdapter apiAdapter,
            EventBus eventBus,
            SharedPreferences sharedPreferences) {
        // The constructor expects the bus first; the provider's differing parameter order is
        // harmless because Dagger supplies parameters by type.
        return new ReservationDataProvider(
                eventBus,
                context,
                apiAdapter,
                sharedPreferences);
    }

    @Provides
    @Singleton
    TrackingDataHandler provideTrackingDataHandler(
            SharedPreferences sharedPreferences) {
        return new TrackingDataHandler(sharedPreferences);
    }

    @Provides
    @Singleton
    AnalyticsWrapper provideAnalytics(
            UserDataProvider userDataProvider,
            TrackingDataHandler trackingDataHandler) {
       // Depends on TrackingDataHandler, which in turn needs SharedPreferences, so building the
       // analytics wrapper also creates that handler if it does not exist yet.
       return new AnalyticsWrapper(
               userDataProvider,
               trackingDataHandler);
    }

    @Provides
    @Singleton
    PushNotificationWrapper providePushNotificationWrapper() {
        return PushNotificationWrapper.INSTANCE;
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    @Singleton
    PayPalHandler providePayPalHandler() {
        return PayPalHandler.INSTANCE;
    }

    @Provides
    @Singleton
    FleetLocalConfig provideFleetLocalConfig(Context context) {
        return new FleetLocalConfig(context);
    }

    @Provides
    @Singleton
    CustomerConfiguration provideCustomerConfiguration(FleetAPI fleetAPI, Context context) {
        // Reads the raw resource configuration as a string, parses it with Gson into FleetConfig,
        // and pairs it with FleetAPI. This runs once on the thread that first requests the
        // binding, and malformed JSON makes that first injection throw.
        InputStream inputStream = context.getResources().openRawResource(R.raw.configuration);
        String inputString = InputStreamKt.getString(inputStream);
        FleetConfig config = new Gson().fromJson(inputString, FleetConfig.class);
        return new CustomerConfiguration(fleetAPI, config);
    }

    @Provides
    @Singleton
    WunderAnalytics provideWunderAnalytics() {
        return new WunderAnalytics();
    }


    /*-- Misc --*/
    public static AggregatorEntryPoint getAggregatorEntryPoint() {
        // Returns null until setAggregatorEntryPoint has stored a value.
        return aggregatorEntryPoint;
    }

    public static void setAggregatorEntryPoint(AggregatorEntryPoint entryPoint) {
        // Overwrites any earlier value; the last entry point stored is what every later
        // getAggregatorEntryPoint call sees.
        aggregatorEntryPoint = entryPoint;
    }
}
