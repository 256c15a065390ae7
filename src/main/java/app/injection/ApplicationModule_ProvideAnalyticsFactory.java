/*
 * Wraps ApplicationModule.provideAnalytics as a Dagger Factory. get() pulls a UserDataProvider and
 * a TrackingDataHandler from their providers and passes them, with the stored module, to the
 * static provideAnalytics, which calls the module method and rejects a null result.
 */
package app.injection;

import app.global.UserDataProvider;
import app.handler.TrackingDataHandler;
import app.tracking.AnalyticsWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsFactory
    implements Factory<AnalyticsWrapper> {
  private final ApplicationModule module;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  public ApplicationModule_ProvideAnalyticsFactory(
      ApplicationModule module,
      Provider<UserDataProvider> userDataProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    this.module = module;
    this.userDataProvider = userDataProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  @Override
  public AnalyticsWrapper get() {
    // Nothing is cached here: each get() asks both providers, user data first by Java's
    // left-to-right argument order, and calls the module method again.
    return provideAnalytics(
        module,
        userDataProvider.get(),
        trackingDataHandlerProvider.get());
  }

  public static ApplicationModule_ProvideAnalyticsFactory create(
      ApplicationModule module,
      Provider<UserDataProvider> userDataProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(module, userDataProvider, trackingDataHandlerProvider);
  }

  public static AnalyticsWrapper provideAnalytics(
      ApplicationModule instance,
      UserDataProvider userDataProvider,
      TrackingDataHandler trackingDataHandler) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null AnalyticsWrapper can never be injected through this path.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(userDataProvider, trackingDataHandler));
  }
}
