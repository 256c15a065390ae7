/*
 * Fills a PrivacySettingsFragment's injected fields from fourteen providers. create wraps the
 * providers in an injector; each injectMembers call then fetches one value per provider and
 * assigns it at once. Nine values, from analytics through the logout handler, are written by
 * BasePanelFragment_MembersInjector's static methods; the other five (preferences, the push
 * notification wrapper, the privacy settings handler, WunderAnalytics and the tracking data
 * handler) are written by this class's static methods. Fetching waits for injectMembers, so the
 * providers decide whether each call sees a fresh or a shared instance.
 */
package app.fragment;

import android.content.SharedPreferences;

import app.common.FleetLocalConfig;
import app.global.UserDataProvider;
import app.handler.LogoutHandler;
import app.handler.PrivacySettingsHandler;
import app.handler.TopbarBackgroundHandler;
import app.handler.TrackingDataHandler;
import app.pushnotification.PushNotificationWrapper;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.lib_logger.WunderLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacySettingsFragment_MembersInjector implements MembersInjector<PrivacySettingsFragment> {
  /**
   * Only providers are stored; no dependency is resolved before injectMembers runs.
   */
  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<CustomerConfiguration> remoteConfigProvider;

  private final Provider<FleetLocalConfig> localConfigProvider;

  private final Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider;

  private final Provider<WunderLogger> logProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<LogoutHandler> logoutHandlerProvider;

  /**
   * Holds the provider for SharedPreferences; which preferences file it yields is decided wherever
   * that binding is made, not here.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PushNotificationWrapper> pushNotificationProvider;

  private final Provider<PrivacySettingsHandler> privacySettingsHandlerProvider;

  private final Provider<WunderAnalytics> wunderAnalyticsProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  /**
   * Stores the fourteen providers as given, in create's parameter order; with no null checks, a
   * missing provider only shows up as a NullPointerException inside injectMembers.
   */
  public PrivacySettingsFragment_MembersInjector(
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PushNotificationWrapper> pushNotificationProvider,
      Provider<PrivacySettingsHandler> privacySettingsHandlerProvider,
      Provider<WunderAnalytics> wunderAnalyticsProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.localConfigProvider = localConfigProvider;
    this.toolbarAccessorProvider = toolbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.topbarBackgroundHandlerProvider = topbarBackgroundHandlerProvider;
    this.logProvider = logProvider;
    this.userDataProvider = userDataProvider;
    this.logoutHandlerProvider = logoutHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.pushNotificationProvider = pushNotificationProvider;
    this.privacySettingsHandlerProvider = privacySettingsHandlerProvider;
    this.wunderAnalyticsProvider = wunderAnalyticsProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  /**
   * Static factory that forwards to the constructor and exposes the result only through the
   * MembersInjector interface.
   */
  public static MembersInjector<PrivacySettingsFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PushNotificationWrapper> pushNotificationProvider,
      Provider<PrivacySettingsHandler> privacySettingsHandlerProvider,
      Provider<WunderAnalytics> wunderAnalyticsProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new PrivacySettingsFragment_MembersInjector(analyticsProvider, remoteConfigProvider, localConfigProvider, toolbarAccessorProvider, trackingManagerProvider, topbarBackgroundHandlerProvider, logProvider, userDataProvider, logoutHandlerProvider, sharedPreferencesProvider, pushNotificationProvider, privacySettingsHandlerProvider, wunderAnalyticsProvider, trackingDataHandlerProvider);
  }

  /**
   * Fetches and assigns for each provider in turn; an exception from a provider stops the
   * sequence, leaving earlier fields set and the remaining ones at their prior values.
   */
  @Override
  public void injectMembers(PrivacySettingsFragment instance) {
    // Base-level fields go through BasePanelFragment_MembersInjector, the same static injectors
    // IntroFragment_MembersInjector uses, so their assignment sits in one place.
    BasePanelFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BasePanelFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    BasePanelFragment_MembersInjector.injectLocalConfig(instance, localConfigProvider.get());
    BasePanelFragment_MembersInjector.injectToolbarAccessor(instance, toolbarAccessorProvider.get());
    BasePanelFragment_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    BasePanelFragment_MembersInjector.injectTopbarBackgroundHandler(instance, topbarBackgroundHandlerProvider.get());
    BasePanelFragment_MembersInjector.injectLog(instance, logProvider.get());
    BasePanelFragment_MembersInjector.injectUserDataProvider(instance, userDataProvider.get());
    BasePanelFragment_MembersInjector.injectLogoutHandler(instance, logoutHandlerProvider.get());
    // The remaining five calls target fields accessed on PrivacySettingsFragment, through the
    // static methods below.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPushNotification(instance, pushNotificationProvider.get());
    injectPrivacySettingsHandler(instance, privacySettingsHandlerProvider.get());
    injectWunderAnalytics(instance, wunderAnalyticsProvider.get());
    injectTrackingDataHandler(instance, trackingDataHandlerProvider.get());
  }

  /**
   * Direct field write with no checks; public and static, so the field can also be filled with a
   * chosen instance without any provider.
   */
  public static void injectSharedPreferences(PrivacySettingsFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * The method name drops the Provider suffix of the constructor parameter; the field it sets is
   * pushNotification.
   */
  public static void injectPushNotification(PrivacySettingsFragment instance,
      PushNotificationWrapper pushNotification) {
    instance.pushNotification = pushNotification;
  }

  /**
   * Same direct assignment: whatever handler is passed, including null, becomes the fragment's
   * privacySettingsHandler.
   */
  public static void injectPrivacySettingsHandler(PrivacySettingsFragment instance,
      PrivacySettingsHandler privacySettingsHandler) {
    instance.privacySettingsHandler = privacySettingsHandler;
  }

  /**
   * WunderAnalytics is set apart from the AnalyticsWrapper written at the base level; the two come
   * from distinct providers.
   */
  public static void injectWunderAnalytics(PrivacySettingsFragment instance,
      WunderAnalytics wunderAnalytics) {
    instance.wunderAnalytics = wunderAnalytics;
  }

  /**
   * Last injector called by injectMembers; once it returns, all fourteen fields have been written.
   */
  public static void injectTrackingDataHandler(PrivacySettingsFragment instance,
      TrackingDataHandler trackingDataHandler) {
    instance.trackingDataHandler = trackingDataHandler;
  }
}
