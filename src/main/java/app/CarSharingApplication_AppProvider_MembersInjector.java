/*
 * Sets the two injected fields of CarSharingApplication.AppProvider. injectMembers takes one
 * instance from each provider and passes it to the matching static setter, which writes the public
 * field directly. The setters can also be called on their own to assign a single field.
 */
package app;

import app.CarSharingApplication.AppProvider;
import app.communication.RequestManager;
import app.global.UserDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarSharingApplication_AppProvider_MembersInjector implements MembersInjector<AppProvider> {
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<RequestManager> requestManagerProvider;

  public CarSharingApplication_AppProvider_MembersInjector(
      Provider<UserDataProvider> userDataProvider, Provider<RequestManager> requestManagerProvider) {
    this.userDataProvider = userDataProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<AppProvider> create(
      Provider<UserDataProvider> userDataProvider,
      Provider<RequestManager> requestManagerProvider) {
    return new CarSharingApplication_AppProvider_MembersInjector(userDataProvider, requestManagerProvider);
  }

  @Override
  public void injectMembers(AppProvider instance) {
    // The providers are queried again on every call, so whether instances repeat depends on their
    // binding scope, not on this class.
    injectUserDataProvider(instance, userDataProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
  }

  public static void injectUserDataProvider(AppProvider instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectRequestManager(AppProvider instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }
}
