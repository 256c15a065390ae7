/*
 * Builds TrackingDataHandler objects for dependency injection: get pulls a SharedPreferences from
 * the held provider and passes it to newInstance, which calls the constructor.
 */
package app.handler;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrackingDataHandler_Factory implements Factory<TrackingDataHandler> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TrackingDataHandler_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public TrackingDataHandler get() {
    // Each call asks the provider again and constructs a fresh handler, so this factory caches
    // nothing itself.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static TrackingDataHandler_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TrackingDataHandler_Factory(sharedPreferencesProvider);
  }

  public static TrackingDataHandler newInstance(SharedPreferences sharedPreferences) {
    return new TrackingDataHandler(sharedPreferences);
  }
}
