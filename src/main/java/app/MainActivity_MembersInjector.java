/*
 * Fills the injectable fields of a MainActivity from twenty-three providers. The constructor, or
 * the static create method, stores one Provider per dependency. injectMembers then calls get() on
 * each provider once and hands the result to the matching static inject method, which writes it
 * straight into the activity's field. The static inject methods can also be called alone to set a
 * single field without building the whole injector. Whether an injected object is new or shared
 * across activities depends on how each provider is bound, not on this class.
 */
package app;

import android.content.SharedPreferences;

import app.controller.ServiceNotificationHandler;
import app.controller.vehicle.VehicleController;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeeplinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;
import app.handler.TrackingDataHandler;
import app.handler.TrackingDialogHandler;
import app.handler.TrackingHandler;
import app.pushnotification.PushNotificationWrapper;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.payment.paymentmethods.paypal.PayPalHandler;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.lib_logger.WunderLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Dagger's MembersInjector contract: it never constructs the activity, it only assigns
 * fields on an instance that already exists, so the caller must pass a live MainActivity before
 * any of those fields are read.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each field keeps the Provider itself rather than a resolved object, so the dependency is
   * looked up again on every injectMembers call.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<PushNotificationWrapper> pushNotificationProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<TrackingDialogHandler> trackingDialogHandlerProvider;

  private final Provider<WebFeature> webFeatureProvider;

  private final Provider<CurrentUserViewModel> userViewModelProvider;

  /**
   * Supplies LocationDataProvider objects; the name matches the activity field it fills, not the
   * type it provides.
   */
  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<DeeplinkManager> deeplinkManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Holds the CustomerConfiguration provider under the remoteConfig name, which is the name of the
   * activity field it fills.
   */
  private final Provider<CustomerConfiguration> remoteConfigProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  /**
   * Unlike most fields here, this name has no Provider suffix, yet it is still a Provider and must
   * be read with get().
   */
  private final Provider<ReservationDataProvider> reservationDataProvider;

  private final Provider<ServiceNotificationHandler> serviceNotificationHandlerProvider;

  private final Provider<PayPalHandler> payPalHandlerProvider;

  /**
   * Also a Provider despite its name; injectMembers calls get() on it like the others.
   */
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<FleetAPI> fleetAPIProvider;

  private final Provider<TrackingHandler> trackingHandlerProvider;

  private final Provider<WunderLogger> logProvider;

  private final Provider<WunderAnalytics> wunderAnalyticsProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  /**
   * Stores the providers without resolving any of them, so building the injector creates no
   * dependency objects; a null provider is accepted here and only fails when injectMembers calls
   * get() on it.
   */
  public MainActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<PushNotificationWrapper> pushNotificationProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TrackingDialogHandler> trackingDialogHandlerProvider,
      Provider<WebFeature> webFeatureProvider, Provider<CurrentUserViewModel> userViewModelProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<DeeplinkManager> deeplinkManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<ReservationDataProvider> reservationDataProvider,
      Provider<ServiceNotificationHandler> serviceNotificationHandlerProvider,
      Provider<PayPalHandler> payPalHandlerProvider, Provider<UserDataProvider> userDataProvider,
      Provider<FleetAPI> fleetAPIProvider, Provider<TrackingHandler> trackingHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<WunderAnalytics> wunderAnalyticsProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    this.busProvider = busProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.pushNotificationProvider = pushNotificationProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.trackingDialogHandlerProvider = trackingDialogHandlerProvider;
    this.webFeatureProvider = webFeatureProvider;
    this.userViewModelProvider = userViewModelProvider;
    this.locationProvider = locationProvider;
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.deeplinkManagerProvider = deeplinkManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
    this.reservationDataProvider = reservationDataProvider;
    this.serviceNotificationHandlerProvider = serviceNotificationHandlerProvider;
    this.payPalHandlerProvider = payPalHandlerProvider;
    this.userDataProvider = userDataProvider;
    this.fleetAPIProvider = fleetAPIProvider;
    this.trackingHandlerProvider = trackingHandlerProvider;
    this.logProvider = logProvider;
    this.wunderAnalyticsProvider = wunderAnalyticsProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  /**
   * Static factory with the same twenty-three parameters in the same order, returned as the
   * MembersInjector interface; because every parameter has a distinct Provider type, passing them
   * in the wrong order fails to compile rather than wiring the wrong field.
   */
  public static MembersInjector<MainActivity> create(Provider<EventBus> busProvider,
      Provider<TrackingManager> trackingManagerProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<PushNotificationWrapper> pushNotificationProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<TrackingDialogHandler> trackingDialogHandlerProvider,
      Provider<WebFeature> webFeatureProvider, Provider<CurrentUserViewModel> userViewModelProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<DeeplinkManager> deeplinkManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<ReservationDataProvider> reservationDataProvider,
      Provider<ServiceNotificationHandler> serviceNotificationHandlerProvider,
      Provider<PayPalHandler> payPalHandlerProvider, Provider<UserDataProvider> userDataProvider,
      Provider<FleetAPI> fleetAPIProvider, Provider<TrackingHandler> trackingHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<WunderAnalytics> wunderAnalyticsProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new MainActivity_MembersInjector(busProvider, trackingManagerProvider, analyticsProvider, pushNotificationProvider, activityAccessorProvider, trackingDialogHandlerProvider, webFeatureProvider, userViewModelProvider, locationProvider, topbarAccessorProvider, deeplinkManagerProvider, sharedPreferencesProvider, remoteConfigProvider, vehicleControllerProvider, reservationDataProvider, serviceNotificationHandlerProvider, payPalHandlerProvider, userDataProvider, fleetAPIProvider, trackingHandlerProvider, logProvider, wunderAnalyticsProvider, trackingDataHandlerProvider);
  }

  /**
   * Resolves and assigns the dependencies one at a time in field order; if any provider's get()
   * throws, the fields before it are already set and those after it keep their previous values, so
   * the activity can be left partly injected.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectBus(instance, busProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectPushNotification(instance, pushNotificationProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectTrackingDialogHandler(instance, trackingDialogHandlerProvider.get());
    injectWebFeature(instance, webFeatureProvider.get());
    injectUserViewModel(instance, userViewModelProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectTopbarAccessor(instance, topbarAccessorProvider.get());
    injectDeeplinkManager(instance, deeplinkManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
    // The field is named reservationDataProvider on both sides, but here it receives the resolved
    // ReservationDataProvider object, not a Provider.
    injectReservationDataProvider(instance, reservationDataProvider.get());
    injectServiceNotificationHandler(instance, serviceNotificationHandlerProvider.get());
    injectPayPalHandler(instance, payPalHandlerProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectFleetAPI(instance, fleetAPIProvider.get());
    injectTrackingHandler(instance, trackingHandlerProvider.get());
    injectLog(instance, logProvider.get());
    injectWunderAnalytics(instance, wunderAnalyticsProvider.get());
    injectTrackingDataHandler(instance, trackingDataHandlerProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the activity field null;
   * it compiles only while MainActivity.bus stays visible to package app, and the same holds for
   * every inject method below.
   */
  public static void injectBus(MainActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectTrackingManager(MainActivity instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectAnalytics(MainActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectPushNotification(MainActivity instance,
      PushNotificationWrapper pushNotification) {
    instance.pushNotification = pushNotification;
  }

  public static void injectActivityAccessor(MainActivity instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectTrackingDialogHandler(MainActivity instance,
      TrackingDialogHandler trackingDialogHandler) {
    instance.trackingDialogHandler = trackingDialogHandler;
  }

  public static void injectWebFeature(MainActivity instance, WebFeature webFeature) {
    instance.webFeature = webFeature;
  }

  public static void injectUserViewModel(MainActivity instance,
      CurrentUserViewModel userViewModel) {
    instance.userViewModel = userViewModel;
  }

  public static void injectLocationProvider(MainActivity instance,
      LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  /**
   * Takes the nested TopBarView.TopbarAccessor type, so the activity field must be declared with
   * that nested type or a supertype of it.
   */
  public static void injectTopbarAccessor(MainActivity instance,
      TopBarView.TopbarAccessor topbarAccessor) {
    instance.topbarAccessor = topbarAccessor;
  }

  public static void injectDeeplinkManager(MainActivity instance,
      DeeplinkManager deeplinkManager) {
    instance.deeplinkManager = deeplinkManager;
  }

  /**
   * The SharedPreferences object is stored as the provider returns it; which preferences file it
   * refers to is decided where the provider is bound.
   */
  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRemoteConfig(MainActivity instance,
      CustomerConfiguration remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectVehicleController(MainActivity instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }

  public static void injectReservationDataProvider(MainActivity instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }

  public static void injectServiceNotificationHandler(MainActivity instance,
      ServiceNotificationHandler serviceNotificationHandler) {
    instance.serviceNotificationHandler = serviceNotificationHandler;
  }

  public static void injectPayPalHandler(MainActivity instance, PayPalHandler payPalHandler) {
    instance.payPalHandler = payPalHandler;
  }

  public static void injectUserDataProvider(MainActivity instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectFleetAPI(MainActivity instance, FleetAPI fleetAPI) {
    instance.fleetAPI = fleetAPI;
  }

  public static void injectTrackingHandler(MainActivity instance,
      TrackingHandler trackingHandler) {
    instance.trackingHandler = trackingHandler;
  }

  /**
   * Fills the activity's log field with the WunderLogger; the method name follows the field name,
   * not the type.
   */
  public static void injectLog(MainActivity instance, WunderLogger log) {
    instance.log = log;
  }

  public static void injectWunderAnalytics(MainActivity instance,
      WunderAnalytics wunderAnalytics) {
    instance.wunderAnalytics = wunderAnalytics;
  }

  /**
   * Last assignment injectMembers performs, so trackingDataHandler is the final field set on a
   * successful injection.
   */
  public static void injectTrackingDataHandler(MainActivity instance,
      TrackingDataHandler trackingDataHandler) {
    instance.trackingDataHandler = trackingDataHandler;
  }
}
