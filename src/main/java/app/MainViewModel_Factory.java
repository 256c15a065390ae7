/*
 * Builds MainViewModel objects from a CustomerConfiguration provider and a ReservationDataProvider
 * provider. get() resolves both providers and passes the results to newInstance, so each get()
 * call creates a separate MainViewModel; newInstance lets callers that already hold both values
 * build one directly.
 */
package app;

import app.global.ReservationDataProvider;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<CustomerConfiguration> configProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  public MainViewModel_Factory(Provider<CustomerConfiguration> configProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    this.configProvider = configProvider;
    this.reservationDataProvider = reservationDataProvider;
  }

  @Override
  public MainViewModel get() {
    // Configuration is resolved before reservation data, matching the constructor's parameter
    // order.
    return newInstance(configProvider.get(), reservationDataProvider.get());
  }

  public static MainViewModel_Factory create(Provider<CustomerConfiguration> configProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    return new MainViewModel_Factory(configProvider, reservationDataProvider);
  }

  public static MainViewModel newInstance(CustomerConfiguration config,
      ReservationDataProvider reservationDataProvider) {
    return new MainViewModel(config, reservationDataProvider);
  }
}
