/*
 * Fills the six injected fields of a TosBottomSheetDialogFragment from providers. The providers
 * are captured once, either by the constructor or through create. injectMembers pulls one value
 * from each provider and hands it to a matching static setter, which writes it straight into the
 * fragment's field. The static setters can also be called on their own to set a single field.
 */
package app.bottomsheet;

import app.ActivityAccessor;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.handler.TermsOfServiceHandler;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TosBottomSheetDialogFragment_MembersInjector implements MembersInjector<TosBottomSheetDialogFragment> {
  // Providers are held instead of values, so each injection asks them again; whether that yields a
  // shared or a fresh object depends on each binding's scope.
  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<TextProvider> textProvider;

  private final Provider<FleetAPI> apiProvider;

  private final Provider<TermsOfServiceHandler> termsOfServiceHandlerProvider;

  // Only stores the providers; nothing is requested from them until injectMembers runs.
  public TosBottomSheetDialogFragment_MembersInjector(
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<TextProvider> textProvider, Provider<FleetAPI> apiProvider,
      Provider<TermsOfServiceHandler> termsOfServiceHandlerProvider) {
    this.activityAccessorProvider = activityAccessorProvider;
    this.userDataProvider = userDataProvider;
    this.locationDataProvider = locationDataProvider;
    this.textProvider = textProvider;
    this.apiProvider = apiProvider;
    this.termsOfServiceHandlerProvider = termsOfServiceHandlerProvider;
  }

  // Static factory that just forwards its six providers, in the same order, to the constructor.
  public static MembersInjector<TosBottomSheetDialogFragment> create(
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<UserDataProvider> userDataProvider,
      Provider<LocationDataProvider> locationDataProvider,
      Provider<TextProvider> textProvider, Provider<FleetAPI> apiProvider,
      Provider<TermsOfServiceHandler> termsOfServiceHandlerProvider) {
    return new TosBottomSheetDialogFragment_MembersInjector(activityAccessorProvider, userDataProvider, locationDataProvider, textProvider, apiProvider, termsOfServiceHandlerProvider);
  }

  // Calls get on every provider once per call, in field declaration order, and assigns each
  // result; a provider that throws leaves the later fields unset.
  @Override
  public void injectMembers(TosBottomSheetDialogFragment instance) {
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectUserDataProvider(instance, userDataProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectTextProvider(instance, textProvider.get());
    injectApi(instance, apiProvider.get());
    injectTermsOfServiceHandler(instance, termsOfServiceHandlerProvider.get());
  }

  // Each setter names its target field in InjectedFieldSignature and assigns it directly, so the
  // fragment's fields cannot be private; a null argument is stored as is.
  @InjectedFieldSignature("app.bottomsheet.TosBottomSheetDialogFragment.activityAccessor")
  public static void injectActivityAccessor(TosBottomSheetDialogFragment instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  @InjectedFieldSignature("app.bottomsheet.TosBottomSheetDialogFragment.userDataProvider")
  public static void injectUserDataProvider(TosBottomSheetDialogFragment instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  @InjectedFieldSignature("app.bottomsheet.TosBottomSheetDialogFragment.locationDataProvider")
  public static void injectLocationDataProvider(TosBottomSheetDialogFragment instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  @InjectedFieldSignature("app.bottomsheet.TosBottomSheetDialogFragment.textProvider")
  public static void injectTextProvider(TosBottomSheetDialogFragment instance,
      TextProvider textProvider) {
    instance.textProvider = textProvider;
  }

  // Calling a setter again just overwrites the field, so injecting the same fragment twice
  // replaces all six values.
  @InjectedFieldSignature("app.bottomsheet.TosBottomSheetDialogFragment.api")
  public static void injectApi(TosBottomSheetDialogFragment instance, FleetAPI api) {
    instance.api = api;
  }

  @InjectedFieldSignature("app.bottomsheet.TosBottomSheetDialogFragment.termsOfServiceHandler")
  public static void injectTermsOfServiceHandler(TosBottomSheetDialogFragment instance,
      TermsOfServiceHandler termsOfServiceHandler) {
    instance.termsOfServiceHandler = termsOfServiceHandler;
  }
}
