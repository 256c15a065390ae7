/*
 * Fills UserDataProvider's four injected fields from their providers. On every call, injectMembers
 * asks each provider for a value and hands it to a static setter that writes the protected field
 * directly, which works because both classes share a package. UserDataProvider needs this to
 * finish inside its constructor, before it registers on the bus.
 */
package app.global;

import android.content.Context;

import app.handler.TrackingDataHandler;
import app.pushnotification.PushNotificationWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UserDataProvider_MembersInjector implements MembersInjector<UserDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<PushNotificationWrapper> pushNotificationProvider;

  private final Provider<TrackingDataHandler> trackingDataHandlerProvider;

  public UserDataProvider_MembersInjector(Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<PushNotificationWrapper> pushNotificationProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.pushNotificationProvider = pushNotificationProvider;
    this.trackingDataHandlerProvider = trackingDataHandlerProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<UserDataProvider> create(Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<PushNotificationWrapper> pushNotificationProvider,
      Provider<TrackingDataHandler> trackingDataHandlerProvider) {
    return new UserDataProvider_MembersInjector(contextProvider, busProvider, pushNotificationProvider, trackingDataHandlerProvider);
  }

  @Override
  public void injectMembers(UserDataProvider instance) {
    // Fields are filled in the order context, bus, push notification, tracking handler; if a
    // provider throws, the later fields stay unset.
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
    injectPushNotification(instance, pushNotificationProvider.get());
    injectTrackingDataHandler(instance, trackingDataHandlerProvider.get());
  }

  /**
   * Public and static, so a single field can be set without the other providers.
   */
  public static void injectContext(UserDataProvider instance, Context context) {
    instance.context = context;
  }

  public static void injectBus(UserDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPushNotification(UserDataProvider instance,
      PushNotificationWrapper pushNotification) {
    instance.pushNotification = pushNotification;
  }

  public static void injectTrackingDataHandler(UserDataProvider instance,
      TrackingDataHandler trackingDataHandler) {
    instance.trackingDataHandler = trackingDataHandler;
  }
}
