/*
 * Fills the injected fields of an IntroFragment from fifteen providers. create builds the injector
 * from the providers, and each injectMembers call then asks every provider for one value and
 * stores it at once. The first nine values go through BasePanelFragment_MembersInjector's static
 * methods, and the other six are set by this class's own static inject methods. Values are fetched
 * only inside injectMembers, so how each provider is scoped decides whether a call gets a fresh or
 * a shared instance.
 */
package app.fragment;

import android.content.SharedPreferences;

import app.common.FleetLocalConfig;
import app.global.CurrentUserViewModel;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.handler.LogoutHandler;
import app.handler.TopbarBackgroundHandler;
import app.handler.TrackingDataHandler;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.lib_logger.WunderLogger;
import com.sysarel.uikit.UiKit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  /**
   * Only providers are held, not values, so building this injector fetches nothing.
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

  private final Provider<TextProvider> textProvider;

  private final Provider<CurrentUserViewModel> currentUserViewModelProvider;

  private final Provider<UiKit> uiKitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<WunderAnalytics> wunderAnalyticsProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  /**
   * Keeps the fifteen providers in the same order as create's parameters; none is checked for null
   * here, so a null one only fails when injectMembers calls get on it.
   */
  public IntroFragment_MembersInjector(Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider, Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider, Provider<UiKit> uiKitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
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
    this.textProvider = textProvider;
    this.currentUserViewModelProvider = currentUserViewModelProvider;
    this.uiKitProvider = uiKitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.wunderAnalyticsProvider = wunderAnalyticsProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  /**
   * Static factory that passes the providers unchanged to the constructor and returns the injector
   * as the MembersInjector interface.
   */
  public static MembersInjector<IntroFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<CustomerConfiguration> remoteConfigProvider,
      Provider<FleetLocalConfig> localConfigProvider,
      Provider<TopBarView.TopbarAccessor> toolbarAccessorProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<TopbarBackgroundHandler> topbarBackgroundHandlerProvider,
      Provider<WunderLogger> logProvider, Provider<UserDataProvider> userDataProvider,
      Provider<LogoutHandler> logoutHandlerProvider, Provider<TextProvider> textProvider,
      Provider<CurrentUserViewModel> currentUserViewModelProvider, Provider<UiKit> uiKitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WunderAnalytics> wunderAnalyticsProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new IntroFragment_MembersInjector(analyticsProvider, remoteConfigProvider, localConfigProvider, toolbarAccessorProvider, trackingManagerProvider, topbarBackgroundHandlerProvider, logProvider, userDataProvider, logoutHandlerProvider, textProvider, currentUserViewModelProvider, uiKitProvider, sharedPreferencesProvider, wunderAnalyticsProvider, trackingDataHandlerProvider);
  }

  /**
   * Calls get once per provider on each call, then writes the result into the fragment; if a
   * provider throws, fields earlier in the sequence stay set and later ones are left untouched.
   */
  @Override
  public void injectMembers(IntroFragment instance) {
    // The first nine values belong to BasePanelFragment-level fields and are written through that
    // type's static injectors rather than by this class.
    BasePanelFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    BasePanelFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    BasePanelFragment_MembersInjector.injectLocalConfig(instance, localConfigProvider.get());
    BasePanelFragment_MembersInjector.injectToolbarAccessor(instance, toolbarAccessorProvider.get());
    BasePanelFragment_MembersInjector.injectTrackingManager(instance, trackingManagerProvider.get());
    BasePanelFragment_MembersInjector.injectTopbarBackgroundHandler(instance, topbarBackgroundHandlerProvider.get());
    BasePanelFragment_MembersInjector.injectLog(instance, logProvider.get());
    BasePanelFragment_MembersInjector.injectUserDataProvider(instance, userDataProvider.get());
    BasePanelFragment_MembersInjector.injectLogoutHandler(instance, logoutHandlerProvider.get());
    // From here the six values go to fields accessed on IntroFragment itself, each written by a
    // static method of this class.
    injectTextProvider(instance, textProvider.get());
    injectCurrentUserViewModel(instance, currentUserViewModelProvider.get());
    injectUiKit(instance, uiKitProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectWunderAnalytics(instance, wunderAnalyticsProvider.get());
    injectTrackingDataHandler(instance, trackingDataHandlerProvider.get());
  }

  /**
   * Plain field assignment with no null check; because it is public and static, the fragment's
   * field can also be set with a chosen value without any provider.
   */
  public static void injectTextProvider(IntroFragment instance, TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  public static void injectCurrentUserViewModel(IntroFragment instance,
      CurrentUserViewModel currentUserViewModel) {
    instance.currentUserViewModel = currentUserViewModel;
  }

  /**
   * Stores the UiKit instance as given, with the same direct assignment as the other inject
   * methods.
   */
  public static void injectUiKit(IntroFragment instance, UiKit uiKit) {
    instance.uiKit = uiKit;
  }

  /**
   * The SharedPreferences instance is whatever the graph binds for that type; no preferences file
   * is chosen here.
   */
  public static void injectSharedPreferences(IntroFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectWunderAnalytics(IntroFragment instance,
      WunderAnalytics wunderAnalytics) {
    instance.wunderAnalytics = wunderAnalytics;
  }

  public static void injectTrackingDataHandler(IntroFragment instance,
      TrackingDataHandler trackingDataHandler) {
    // Last write of injectMembers; once it returns, each of the fifteen fields holds its
    // provider's value.
    instance.trackingDataHandler = trackingDataHandler;
  }
}
