/*
 * Adapts ApplicationModule.provideTrackingDataHandler to Dagger's Factory interface. get() fetches
 * SharedPreferences from its provider and hands it, with the stored module, to the static method,
 * which calls the module and rejects null.
 */
package app.injection;

import android.content.SharedPreferences;

import app.handler.TrackingDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTrackingDataHandlerFactory
    implements Factory<TrackingDataHandler> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_ProvideTrackingDataHandlerFactory(
      ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public TrackingDataHandler get() {
    // The preferences are fetched anew from the provider on every get(), and this factory keeps no
    // handler between calls.
    return provideTrackingDataHandler(module, sharedPreferencesProvider.get());
  }

  public static ApplicationModule_ProvideTrackingDataHandlerFactory create(
      ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApplicationModule_ProvideTrackingDataHandlerFactory(module, sharedPreferencesProvider);
  }

  public static TrackingDataHandler provideTrackingDataHandler(
      ApplicationModule instance, SharedPreferences sharedPreferences) {
    // A null result from the module method becomes a NullPointerException here instead of an
    // injected null.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackingDataHandler(sharedPreferences));
  }
}
