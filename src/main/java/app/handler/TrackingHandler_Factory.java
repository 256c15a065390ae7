/*
 * Builds TrackingHandler objects for dependency injection from four providers: FleetAPI,
 * AnalyticsWrapper, WunderLogger and TrackingDataHandler. get resolves all four and passes them to
 * newInstance, which calls the constructor; create is a static shortcut to the factory
 * constructor.
 */
package app.handler;

import app.tracking.AnalyticsWrapper;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.lib_logger.WunderLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrackingHandler_Factory implements Factory<TrackingHandler> {
  private final Provider<FleetAPI> apiProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<WunderLogger> logProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  // Providers are stored rather than resolved values, so each dependency is looked up only when
  // get runs.
  public TrackingHandler_Factory(Provider<FleetAPI> apiProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<WunderLogger> logProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
    this.logProvider = logProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  @Override
  public TrackingHandler get() {
    // Arguments are resolved left to right in the constructor's parameter order, and each call
    // builds a new handler; changing that order means changing newInstance and the TrackingHandler
    // constructor together.
    return newInstance(apiProvider.get(), analyticsProvider.get(), logProvider.get(), trackingDataHandlerProvider.get());
  }

  public static TrackingHandler_Factory create(Provider<FleetAPI> apiProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<WunderLogger> logProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new TrackingHandler_Factory(apiProvider, analyticsProvider, logProvider, trackingDataHandlerProvider);
  }

  // Static entry that bypasses the providers, so a caller can build a TrackingHandler from ready
  // instances.
  public static TrackingHandler newInstance(FleetAPI api, AnalyticsWrapper analytics,
      WunderLogger log, TrackingDataHandler trackingDataHandler) {
    return new TrackingHandler(api, analytics, log, trackingDataHandler);
  }
}
