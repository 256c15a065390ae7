/*
 * Fills a WebFragment's injected fields from fourteen stored providers, to be used through
 * Dagger's MembersInjector interface. The constructor, or create, only stores the providers, and
 * nothing is resolved until injectMembers runs. injectMembers then calls get on each provider once
 * and hands the result to a static setter. The nine fields shared with the panel base class go
 * through BasePanelFragment_MembersInjector's setters first, and the five WebFragment fields go
 * through this class's own setters after them. Two providers have the same type, UserDataProvider,
 * so their argument order decides which field each one fills.
 */
package app.fragment;

import app.common.FleetLocalConfig;
import app.features.WebFeature;
import app.global.LocationDataProvider;
import app.global.UserDataProvider;
import app.handler.LogoutHandler;
import app.handler.TopbarBackgroundHandler;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.lib_logger.WunderLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  /**
   * Each provider is resolved again on every injectMembers call, so whether two injected fragments
   * share an object depends on how the binding is scoped, not on this class.
   */
  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<CustomerConfiguration> remoteConfigProvider;

  private final Provider<FleetLocalConfig> localConfigProvider;

  private final Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider;

  private final Provider<WunderLogger> logProvider;

  /**
   * Feeds the base-class user data field through
   * BasePanelFragment_MembersInjector.injectUserDataProvider.
   */
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<LogoutHandler> logoutHandlerProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<WebFeature> webFeatureProvider;

  /**
   * A second source of the same type, feeding this class's own injectUserDataProvider; whether it
   * yields the same object as userDataProvider is decided by the binding, not here.
   */
  private final Provider<UserDataProvider> userDataProvider2;

  private final Provider<FleetAPI> fleetAPIProvider;

  private final Provider<WunderAnalytics> wunderAnalyticsProvider;

  /**
   * Only stores references and calls no get, so building the injector creates none of the
   * dependencies, and a null provider goes unnoticed until injectMembers calls get on it.
   */
  public WebFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<WebFeature> webFeatureProvider, Provider<UserDataProvider> userDataProvider2,
      Provider<FleetAPI> fleetAPIProvider, Provider<WunderAnalytics> wunderAnalyticsProvider) {
    this.analyticsProvider = analyticsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.localConfigProvider = localConfigProvider;
    this.toolbarAccessorProvider = toolbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.topbarBackgroundHandlerProvider = topbarBackgroundHandlerProvider;
    this.logProvider = logProvider;
    this.userDataProvider = userDataProvider;
    this.logoutHandlerProvider = logoutHandlerProvider;
    this.locationDataProvider = locationDataProvider;
    this.webFeatureProvider = webFeatureProvider;
    this.userDataProvider2 = userDataProvider2;
    this.fleetAPIProvider = fleetAPIProvider;
    this.wunderAnalyticsProvider = wunderAnalyticsProvider;
  }

  /**
   * Static factory that passes its arguments straight to the constructor in the same order. Since
   * userDataProvider and userDataProvider2 are both Provider<UserDataProvider>, swapping them
   * still compiles but sends each value to the other field.
   */
  public static MembersInjector<WebFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<WebFeature> webFeatureProvider, Provider<UserDataProvider> userDataProvider2,
      Provider<FleetAPI> fleetAPIProvider, Provider<WunderAnalytics> wunderAnalyticsProvider) {
    return new WebFragment_MembersInjector(analyticsProvider, remoteConfigProvider,
        localConfigProvider, toolbarAccessorProvider, trackingManagerProvider,
        topbarBackgroundHandlerProvider, logProvider, userDataProvider, logoutHandlerProvider,
        locationDataProvider, webFeatureProvider, userDataProvider2, fleetAPIProvider, wunderAnalyticsProvider);
  }

  /**
   * Overwrites every listed field on each call, so injecting the same fragment twice replaces the
   * earlier objects with fresh get results.
   */
  @Override
  public void injectMembers(WebFragment instance) {
    // Base-class fields are set before the subclass fields, so all of them are filled by the time
    // any WebFragment-specific field is set.
    BasePanelFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BasePanelFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    BasePanelFragment_MembersInjector.injectLocalConfig(instance, localConfigProvider.get());
    BasePanelFragment_MembersInjector.injectToolbarAccessor(instance, toolbarAccessorProvider.get());
    BasePanelFragment_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    BasePanelFragment_MembersInjector.injectTopbarBackgroundHandler(instance, topbarBackgroundHandlerProvider.get());
    BasePanelFragment_MembersInjector.injectLog(instance, logProvider.get());
    BasePanelFragment_MembersInjector.injectUserDataProvider(instance, userDataProvider.get());
    BasePanelFragment_MembersInjector.injectLogoutHandler(instance, logoutHandlerProvider.get());
    // From here on, the assignments target fields declared for WebFragment itself, using the
    // static setters below.
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectWebFeature(instance, webFeatureProvider.get());
    // Uses this class's setter, not the base-class one called above, so the value from
    // userDataProvider2 ends up in instance.userDataProvider as seen through the WebFragment type.
    injectUserDataProvider(instance, userDataProvider2.get());
    injectFleetAPI(instance, fleetAPIProvider.get());
    injectWunderAnalytics(instance, wunderAnalyticsProvider.get());
  }

  /**
   * Public and static, so the field can be set without an injector instance, the same way this
   * class reuses BasePanelFragment_MembersInjector's setters. A null argument is stored as is.
   */
  public static void injectLocationDataProvider(WebFragment instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectWebFeature(WebFragment instance, WebFeature webFeature) {
    instance.webFeature = webFeature;
  }

  /**
   * Assigns through a WebFragment reference, so it writes the userDataProvider field that name
   * resolves to on WebFragment.
   */
  public static void injectUserDataProvider(WebFragment instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectFleetAPI(WebFragment instance, FleetAPI fleetAPI) {
    instance.fleetAPI = fleetAPI;
  }

  public static void injectWunderAnalytics(WebFragment instance, WunderAnalytics wunderAnalytics) {
    instance.wunderAnalytics = wunderAnalytics;
  }
}
