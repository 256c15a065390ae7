/*
 * Declares members-injection methods through which objects built outside Hilt's constructor
 * injection receive their @Inject fields and methods from the application-wide graph. These
 * include popups, card controllers, requests, map markers, trackers and a model. The interface is
 * installed in SingletonComponent, so every @Singleton binding it hands out is the same instance
 * the rest of the app holds. ApplicationModule keeps a static reference of this type behind a
 * getter and setter. Each method returns nothing and fills the passed object in place, so the
 * object must already exist and should be injected before any of its injected members are read.
 */
package app.injection;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import app.AppEvent;
import app.CarSharingApplication;
import app.ChooserPopup;
import app.SplashDrawable;
import app.api.fleetbird.ApiAdapterFleetbird;
import app.api.wunder.StripeCardPaymentRegistration;
import app.bottomsheet.BottomSheetTermsOfService;
import app.cardview.CardViewControllerBase;
import app.cardview.CardViewControllerCarFreeCompact;
import app.cardview.CardViewControllerCarReserved;
import app.cardview.CardViewControllerCompactOpenCarCheck;
import app.cardview.CardViewControllerReservationIssueHandling;
import app.cardview.CardViewModel;
import app.communication.HttpRequestBuilder;
import app.communication.WebViewJSInterface;
import app.communication.requests.BaseRequest;
import app.communication.requests.CarReservationHandlingRequest;
import app.features.CallFeature;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeeplinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.TextProvider;
import app.global.TimeManager;
import app.global.UserDataProvider;
import app.handler.HelmetCheckHandler;
import app.handler.PrivacySettingsHandler;
import app.handler.SupportPromptHandler;
import app.calrenor.CalreNorManager;
import app.map.MapMarker;
import app.map.MapMarkerCar;
import app.map.MapMarkerCity;
import app.map.MapMarkerCluster;
import app.map.MapMarkerContainerHexGrid;
import app.map.MapMarkerController;
import app.map.MapMarkerGraphicProvider;
import app.map.MapPathController;
import app.map.MapPolygonController;
import app.model.Reservation;
import app.panelview.PanelController;
import app.panelview.PanelControllerMainMenu;
import app.pushnotification.PushNotificationWrapper;
import app.tracking.AdjustTracker;
import app.tracking.AnalyticsWrapper;
import app.tracking.TrackingManager;
import app.util.camera.CameraX;
import app.util.ui.RequestActivityIndicatorController;

/**
 * App wide entry point
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AggregatorEntryPoint {
    /**
     * Dagger injects the members of the parameter's declared type and its supertypes, and Java
     * picks the overload from the static type at compile time. An object passed through a variable
     * of a supertype is therefore handled by that supertype's method, and its subclass-only fields
     * stay unset.
     */
    void inject(AppEvent appEvent);
    void inject(CarSharingApplication.AppProvider appProvider);
    void inject(ChooserPopup chooserPopup);
    void inject(SplashDrawable splashDrawable);
    void inject(ApiAdapterFleetbird apiAdapterFleetbird);
    void inject(StripeCardPaymentRegistration stripeCardPaymentRegistration);
    void inject(BottomSheetTermsOfService bottomSheetTermsOfService);
    /**
     * A nested class is a separate type, so a CardContentComposer is not filled by injecting its
     * enclosing CardViewControllerBase and needs its own call here.
     */
    void inject(CardViewControllerBase.CardContentComposer cardContentComposer);
    /**
     * For example, a CardViewControllerCarReserved held in a CardViewControllerBase variable
     * matches this overload and gets only the base fields. Calling inject with the concrete type
     * fills both the base and the subclass fields.
     */
    void inject(CardViewControllerBase cardViewControllerBase);
    void inject(CardViewControllerCarFreeCompact cardViewControllerCarFreeCompact);
    void inject(CardViewControllerCarReserved cardViewControllerCarReserved);
    void inject(CardViewControllerCompactOpenCarCheck cardViewControllerCompactOpenCarCheck);
    void inject(CardViewControllerReservationIssueHandling cardViewControllerReservationIssueHandling);
    void inject(CardViewModel cardViewModel);
    void inject(HttpRequestBuilder httpRequestBuilder);
    void inject(WebViewJSInterface webViewJSInterface);
    void inject(BaseRequest baseRequest);
    void inject(CarReservationHandlingRequest carReservationHandlingRequest);
    void inject(CallFeature callFeature);
    void inject(WebFeature webFeature);
    void inject(CurrentUserViewModel currentUserViewModel);
    void inject(DeeplinkManager deeplinkManager);
    void inject(LocationDataProvider locationDataProvider);
    void inject(ReservationDataProvider reservationDataProvider);
    void inject(TextProvider textProvider);
    void inject(TimeManager timeManager);
    void inject(UserDataProvider userDataProvider);
    void inject(HelmetCheckHandler helmetCheckHandler);
    void inject(PrivacySettingsHandler privacySettingsHandler);
    void inject(SupportPromptHandler supportPromptHandler);
    void inject(CalreNorManager calreNorManager);
    /**
     * The same overload rule holds for the marker types: a MapMarkerCar passed as MapMarker gets
     * only the members MapMarker declares.
     */
    void inject(MapMarker mapMarker);
    void inject(MapMarkerCar mapMarkerCar);
    void inject(MapMarkerCity mapMarkerCity);
    void inject(MapMarkerCluster mapMarkerCluster);
    void inject(MapMarkerContainerHexGrid mapMarkerContainerHexGrid);
    void inject(MapMarkerController mapMarkerController);
    /**
     * MarkerGraphicBuilder is nested inside MapMarkerGraphicProvider and is filled only through
     * this overload, never by injecting the provider.
     */
    void inject(MapMarkerGraphicProvider.MarkerGraphicBuilder markerGraphicBuilder);
    void inject(MapMarkerGraphicProvider mapMarkerGraphicProvider);
    void inject(MapPathController mapPathController);
    void inject(MapPolygonController mapPolygonController);
    void inject(Reservation reservation);
    void inject(PanelController panelController);
    void inject(PanelControllerMainMenu panelControllerMainMenu);
    void inject(PushNotificationWrapper pushNotificationWrapper);
    void inject(AdjustTracker adjustTracker);
    void inject(AnalyticsWrapper analyticsWrapper);
    void inject(TrackingManager trackingManager);
    void inject(CameraX cameraX);
    void inject(RequestActivityIndicatorController requestActivityIndicatorController);
}
