/*
 * Fills a DebugMenuFragment's injected fields from eleven stored providers, through Dagger's
 * MembersInjector interface. The providers are only stored at construction. injectMembers calls
 * get on each one once per call and sets the nine fields shared with the panel base class through
 * BasePanelFragment_MembersInjector's static setters. It then sets the two fields of this
 * fragment, the tracking data handler and SharedPreferences, through the static setters below. The
 * eleven provider types all differ, so putting two constructor or create arguments in the wrong
 * order fails to compile instead of filling the wrong field.
 */
package app.fragment.debugmenu;

import android.content.SharedPreferences;

import app.common.FleetLocalConfig;
import app.fragment.BasePanelFragment_MembersInjector;
import app.global.UserDataProvider;
import app.handler.LogoutHandler;
import app.handler.TopbarBackgroundHandler;
import app.handler.TrackingDataHandler;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.lib_logger.WunderLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugMenuFragment_MembersInjector implements MembersInjector<DebugMenuFragment> {
  /**
   * Each of these providers is read again on every injectMembers call, so whether a value is
   * shared depends on the scope of its binding.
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
   * These last two providers feed fields declared for DebugMenuFragment and not for the base
   * class.
   */
  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Stores the references without calling get, so no dependency is built and no null is caught
   * until injectMembers runs.
   */
  public DebugMenuFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.localConfigProvider = localConfigProvider;
    this.toolbarAccessorProvider = toolbarAccessorProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.topbarBackgroundHandlerProvider = topbarBackgroundHandlerProvider;
    this.logProvider = logProvider;
    this.userDataProvider = userDataProvider;
    this.logoutHandlerProvider = logoutHandlerProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory forwarding its arguments to the constructor in the same order; it gives callers
   * a MembersInjector-typed result without naming the concrete class.
   */
  public static MembersInjector<DebugMenuFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DebugMenuFragment_MembersInjector(analyticsProvider, remoteConfigProvider,
        localConfigProvider, toolbarAccessorProvider, trackingManagerProvider,
        topbarBackgroundHandlerProvider, logProvider, userDataProvider, logoutHandlerProvider,
        trackingDataHandlerProvider, sharedPreferencesProvider);
  }

  /**
   * Replaces all eleven fields on every call, with the base-class fields set first and the
   * fragment's own two after them.
   */
  @Override
  public void injectMembers(DebugMenuFragment instance) {
    BasePanelFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BasePanelFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    BasePanelFragment_MembersInjector.injectLocalConfig(instance, localConfigProvider.get());
    BasePanelFragment_MembersInjector.injectToolbarAccessor(instance, toolbarAccessorProvider.get());
    BasePanelFragment_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    BasePanelFragment_MembersInjector.injectTopbarBackgroundHandler(instance, topbarBackgroundHandlerProvider.get());
    BasePanelFragment_MembersInjector.injectLog(instance, logProvider.get());
    BasePanelFragment_MembersInjector.injectUserDataProvider(instance, userDataProvider.get());
    BasePanelFragment_MembersInjector.injectLogoutHandler(instance, logoutHandlerProvider.get());
    // Setting these after the base-class fields means the whole base-class state is already in
    // place when the fragment's own fields are assigned.
    injectTrackingDataHandler(instance, trackingDataHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Public static setter, usable without an injector instance; it stores whatever it is given,
   * including null.
   */
  public static void injectTrackingDataHandler(DebugMenuFragment instance,
      TrackingDataHandler trackingDataHandler) {
    instance.trackingDataHandler = trackingDataHandler;
  }

  /**
   * Writes the SharedPreferences object obtained from the provider straight into the fragment's
   * field.
   */
  public static void injectSharedPreferences(DebugMenuFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
