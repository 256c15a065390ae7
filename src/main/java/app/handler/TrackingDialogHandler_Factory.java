/*
 * Builds TrackingDialogHandler objects for dependency injection from two providers, one for UiKit
 * and one for TrackingDataHandler. The create method wraps the providers in a factory; get
 * resolves both and hands them to newInstance, which invokes the constructor directly.
 */
package app.handler;

import com.sysarel.uikit.UiKit;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrackingDialogHandler_Factory implements Factory<TrackingDialogHandler> {
  private final Provider<UiKit> uiKitProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  public TrackingDialogHandler_Factory(Provider<UiKit> uiKitProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    this.uiKitProvider = uiKitProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  @Override
  public TrackingDialogHandler get() {
    // Providers are resolved in constructor argument order, UiKit first, and each call yields a
    // new handler instance.
    return newInstance(uiKitProvider.get(), trackingDataHandlerProvider.get());
  }

  public static TrackingDialogHandler_Factory create(Provider<UiKit> uiKitProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new TrackingDialogHandler_Factory(uiKitProvider, trackingDataHandlerProvider);
  }

  public static TrackingDialogHandler newInstance(UiKit uiKit,
      TrackingDataHandler trackingDataHandler) {
    return new TrackingDialogHandler(uiKit, trackingDataHandler);
  }
}
