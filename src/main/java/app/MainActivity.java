/*
 * Hosts the main screen: a map, a card area and a panel, plus the wiring that runs across the
 * activity lifecycle. onCreate builds the layout and fragments and registers observers and the
 * back handler. onResume starts a periodic user refresh, registers the event bus and posts
 * onUiReady. On the first run after creation, onUiReady does one-time setup (permissions,
 * reservation watcher, checkpoints); on later runs it resumes location updates and tracking.
 * isResumeOnCreate and isPaymentActive are shared between these steps: after a payment return,
 * onNewIntent or onActivityResult sets isPaymentActive, and the next resume then skips its usual
 * work. A layout listener keeps the map's visible area above the card and turns root height
 * changes into keyboard events.
 */
package app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.api.wunder.StripeCardPaymentRegistration;
import app.cardview.CardFragment;
import app.cardview.CardViewControllerCarFree;
import app.communication.requests.UserRequest;
import app.communication.responses.UserResponse;
import app.controller.ServiceNotificationHandler;
import app.controller.vehicle.VehicleController;
import app.databinding.ActivityMainBinding;
import app.extension.UserKt;
import app.features.WebFeature;
import app.fragment.BasePanelFragment;
import app.fragment.BasePanelFragmentDirections;
import app.fragment.IntroFragment;
import app.global.CurrentUserViewModel;
import app.global.DeeplinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;
import app.handler.CheckpointHandler;
import app.handler.PaymentHandler;
import app.handler.PermissionHandler;
import app.handler.TrackingDataHandler;
import app.handler.TrackingDialogHandler;
import app.handler.TrackingHandler;
import app.handler.VerificationHandler;
import app.map.MapFragment;
import app.map.MapMarkerGraphicProvider;
import app.map.MapWidgetSearchNavigation;
import app.model.UserAccount;
import app.panelview.PanelFragment;
import app.permissions.Permission;
import app.pushnotification.PushNotificationWrapper;
import app.topbar.TopBarView;
import app.tracking.AnalyticsWrapper;
import app.tracking.TraceableScreen;
import app.tracking.TrackingManager;
import app.util.InvocationLimiter;
import app.util.Util;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.payment.paymentmethods.paypal.PayPalHandler;
import com.sysarel.customcomponents.extension.ActivityKt;
import com.sysarel.customcomponents.notificationbanner.FleetBanner;
import com.sysarel.fleetanalytics.implementation.internal.AnalyticsPermissionAction;
import com.sysarel.fleetanalytics.implementation.internal.FirebaseAnalytics;
import com.sysarel.fleetanalytics.implementation.internal.PermissionAction;
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.common.FleetError;
import com.sysarel.fleetapi.model.CheckpointTrigger;
import com.sysarel.lib_logger.WunderLogger;
import com.sysarel.payment.googlepay.GooglePayPayment;
import com.sysarel.payment.payfort.PayfortPayment;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ConstantConditions")
@AndroidEntryPoint(BaseActivity.class)
public class MainActivity extends Hilt_MainActivity implements TraceableScreen, OnMapsSdkInitializedCallback {

    /**
     * Values emitted on KEYBOARD_VISIBILITY by the two InvocationLimiter fields below.
     */
    public enum KeyboardEventType {APPEARED, DISAPPEARED}

    /**
     * Subscribe to this event to get throttled keyboard appeared/disappeared events
     */
    public static final PublishSubject<KeyboardEventType> KEYBOARD_VISIBILITY = PublishSubject.create();

    /**
     * Set in onCreate. isUiReady tests it for null, so layout and card-controller callbacks do
     * nothing before inflation.
     */
    private ActivityMainBinding binding;

    @SuppressWarnings("FieldCanBeLocal")
    MainViewModel vm;
    /**
     * May stay null if the map nav host or its first child is not a MapFragment. Every use goes
     * through a null check on the map or on its search navigation.
     */
    private MapFragment mapFragment;
    private CardFragment cardFragment;
    private PanelFragment panelFragment;

    /**
     * Starts at 0, so the first non-zero card height is always forwarded to the map.
     */
    private int oldMapBottom; // Used to avoid loops in layout changed

    /**
     * onResume cancels the previous job before starting a new one, so an older job is not left
     * running beside the new one.
     */
    private Job forceUpdateJob;

    /**
     * Runs the user refresh loop on the main thread. onPause removes all of its callbacks, which
     * ends the loop.
     */
    private final Handler refreshUserHandler = new Handler(Looper.getMainLooper());
    /**
     * Root height at the first layout change after inflation, taken as the keyboard-hidden height.
     * 0 means not yet captured.
     */
    private int initialRootHeight = 0;
    /**
     * Last root height that produced a keyboard event; repeated heights are not reported again.
     */
    private int currentRootHeight = 0;
    /**
     * Location id last sent as a push tag. It starts at 0, so the first user with a non-zero
     * location id triggers a tag update.
     */
    private int locationId;

    /**
     * True until the first posted onUiReady has run; it picks one-time setup versus the resume
     * path.
     */
    private boolean isResumeOnCreate = true;
    /**
     * Set by a PayPal return intent or by request codes 53 and 54. The next onResume only
     * re-registers the bus and clears the flag.
     */
    private boolean isPaymentActive;

    /**
     * Holds the Rx subscriptions made here; cleared in onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Kept in a field because observeForever has no lifecycle owner, so onDestroy needs the same
     * instance to remove it.
     */
    private Observer<FleetError> liveDataObserver;

    /**
     * The appear limiter is built with 300 ms and the disappear limiter with 0 ms, so the two
     * events are limited differently.
     */
    private final InvocationLimiter keyboardEventAppearLimiter = new InvocationLimiter(() -> KEYBOARD_VISIBILITY.onNext(KeyboardEventType.APPEARED), 300L);
    private final InvocationLimiter keyboardEventDisappearLimiter = new InvocationLimiter(() -> KEYBOARD_VISIBILITY.onNext(KeyboardEventType.DISAPPEARED), 0L);

    @Inject
    protected EventBus bus;

    /**
     * onResume sets this activity as the current one. setupCurrentVehicle reads vehicleId from it.
     */
    @Inject
    protected ActivityAccessor activityAccessor;

    /**
     * Read only for the push_opt_in flag.
     */
    @Inject
    protected SharedPreferences sharedPreferences;

    @Inject
    protected CurrentUserViewModel userViewModel;

    @Inject
    protected ServiceNotificationHandler serviceNotificationHandler;

    @Inject
    protected LocationDataProvider locationProvider;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected FleetAPI fleetAPI;

    @Inject
    protected WunderLogger log;

    @Inject
    protected AnalyticsWrapper analytics;

    @Inject
    protected WebFeature webFeature;

    @Inject
    protected CustomerConfiguration remoteConfig;

    @Inject
    protected ReservationDataProvider reservationDataProvider;

    @Inject
    protected TrackingHandler trackingHandler;
    @Inject
    protected TrackingDialogHandler trackingDialogHandler;

    @Inject
    protected PushNotificationWrapper pushNotification;

    @Inject
    protected TrackingDataHandler trackingDataHandler;

    @Inject
    protected VehicleController vehicleController;

    @Inject
    protected TrackingManager trackingManager;

    @Inject
    protected DeeplinkManager deeplinkManager;

    @Inject
    protected WunderAnalytics wunderAnalytics;

    @Inject
    protected PayPalHandler payPalHandler;

    @Inject
    protected TopBarView.TopbarAccessor topbarAccessor;

    /**
     * Runs before onCreate and before Hilt injection, so the permission manager receives this
     * instance while no injected field is set yet.
     */
    public MainActivity() {
        PermissionHandler.INSTANCE.initPermissionManager(this);
    }

    /**
     * With preserveTopBar true the bar is left untouched. Otherwise it is reset to primary style,
     * menu on the left, service call on the right and logo shown.
     */
    public static void setupTopBar(@NonNull TopBarView toolbar, boolean preserveTopBar) {
        if (!preserveTopBar) {
            toolbar.setBarStyle(TopBarView.BarStyle.PRIMARY);
            toolbar.setButtonLeft(TopBarView.ButtonType.OPEN_MENU);
            toolbar.setButtonRight(TopBarView.ButtonType.CALL_SERVICE);
            toolbar.setLogoEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        vm = new ViewModelProvider(this).get(MainViewModel.class);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Requests the latest map renderer. The renderer actually chosen is reported to
        // onMapsSdkInitialized, because this activity is the callback.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);

        // New instances are made on every onCreate, including recreation, and replace whatever the
        // manager restored in those containers.
        cardFragment = new CardFragment();
        panelFragment = new PanelFragment();

        // Must come after setContentView, because the map nav host is part of the inflated layout.
        // A null result is logged inside.
        mapFragment = getMapFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.placeholder_card, cardFragment);
        transaction.replace(R.id.placeholder_panel, panelFragment);
        // commit() schedules the transaction rather than running it at once, so the fragments
        // attach after this method returns.
        transaction.commit();

        payPalHandler.init(this);

        // One listener on both views: root height changes drive keyboard events, and card
        // placeholder changes drive the map's visible area.
        binding.root.addOnLayoutChangeListener(layoutChangeListener);
        binding.placeholderCard.addOnLayoutChangeListener(layoutChangeListener);

        // Adds Firebase Analytics as a reporting service on the shared analytics instance.
        wunderAnalytics.addService(new FirebaseAnalytics(com.google.firebase.analytics.FirebaseAnalytics.getInstance(this)));

        /*
            Payfort banner notification
         */
        liveDataObserver = e -> {
            // Only the exact status "SUCCESS" counts as success. A null or any other status shows
            // the error banner.
            if (e.getStatus() != null && e.getStatus().equals("SUCCESS")) {
                ActivityKt.showNotificationBanner(this,
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getResources().getString(R.string.payfort_payment_banner_title_success),
                        getResources().getString(R.string.payfort_payment_banner_message_success)
                );
            } else {
                ActivityKt.showNotificationBanner(this,
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getResources().getString(R.string.payfort_payment_banner_title_fail),
                        getResources().getString(R.string.payfort_payment_banner_message_fail),
                        FleetBanner.BannerType.Error.INSTANCE
                );
            }
        };
        // Observed without a lifecycle owner, so banners can appear even while the activity is
        // stopped, until removeObserver runs in onDestroy.
        PaymentHandler.INSTANCE.getNotificationLiveData().observeForever(liveDataObserver);

        // Registered enabled and bound to this activity, so it replaces default back handling.
        // Each level is tried in turn, and the activity finishes only when no level consumed the
        // press.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The top bar is reset before any navigation, using the current preserveTopBar
                // value.
                TopBarView topbar = topbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
                if (topbar != null) {
                    MainActivity.setupTopBar(topbar, preserveTopBar);
                }

                AppCompatActivity activity = activityAccessor.getCurrentActivity();

                // Try to navigate back inside the Panel
                if (activity != null
                        && BasePanelFragment.Companion.back(activity, true, topbarAccessor))
                    return;

                // If no lower level screen to be found, we try to navigate Panel back to root...
                if (panelFragment.back())
                    return;

                // ...if Panel is already at root, nagivate the card back instead
                if (cardFragment.back())
                    return;

                // If even the Card can't navigate back anymore, kill the App
                finish();
            }
        });

        // A returned user is converted and broadcast as an update event. With null, the current
        // user is refetched by id, and refreshSingleUser posts the same event on success.
        VerificationHandler.INSTANCE.setOnUserRefreshed(resultUser -> {
            if (resultUser != null)
                bus.post(new UserDataProvider.UserDataUpdateEvent(UserKt.toUserAccount(resultUser)));
            else
                refreshSingleUser(userDataProvider.getCurrentUser().getUserId());
            return Unit.INSTANCE;
        });

        // The callback opens the privacy settings screen through the panel's nav host.
        trackingDialogHandler.showTrackingDialog(binding.composeView, this, () -> {
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_panel);
            navController.navigate(R.id.action_basePanelFragment_to_privacySettingsFragment);
            return Unit.INSTANCE;
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new refresh loop starts on each resume. onPause removed the previous loop's runnable
        // from the handler.
        beginRefreshingUserPeriodically();

        if (forceUpdateJob != null)
            forceUpdateJob.cancel(null);
        // Called with the root view; its Job is kept so the next resume can cancel it.
        forceUpdateJob = MainActivityExtKt.forceUpdateContent(this, binding.root);

        if (!isPaymentActive) {
            // Captured before the post so onUiReady learns whether this is the first resume since
            // creation. The flag is cleared only after onUiReady has run.
            boolean isOnStart = isResumeOnCreate;

            activityAccessor.setCurrentActivity(this);
            trackingManager.enable();

            enablePushNotification();

            this.trackUiScreen();

            // The bus is registered on every resume and unregistered in onPause. A resume skipped
            // for payment registers it in its own branch below.
            bus.register(this);

            requestNotifications();
            locationProvider.updateTerritories();

            // Posting to the root defers onUiReady to a later main-loop turn, after this resume
            // returns.
            findViewById(R.id.root).post(() -> {
                onUiReady(isOnStart);
                isResumeOnCreate = false;
            });
            checkGooglePlayServiceAvailability();
            fetchRemoteConfig();
        } else {
            bus.register(this);
            isPaymentActive = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents the PayPal handler recognises mark the next resume as a payment return and
        // replace the activity's intent; other new intents are ignored here.
        if (payPalHandler.isPayPalIntent(intent, "com.example.app")) {
            isPaymentActive = true;
            setIntent(intent);
        }
    }

    //    demo map
    @Override
    public void onMapsSdkInitialized(@NonNull MapsInitializer.Renderer renderer) {
        // Only logs which renderer the SDK chose; nothing else depends on it.
        switch (renderer) {
            case LATEST:
                log.debug("MapsDemo The latest version of the renderer is used.");
                break;
            case LEGACY:
                log.debug("MapsDemo The legacy version of the renderer is used.");
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's memory cache and the cached map marker bitmaps.
        Glide.get(this).clearMemory();
        MapMarkerGraphicProvider.clearBitmaps();
    }

    /**
     * Looks only at the first child of the map nav host. Any other shape returns null after
     * logging an error.
     */
    private MapFragment getMapFragment() {
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
        MapFragment mapFragment = null;
        if (navHostFragment != null) {
            List<Fragment> navHostChildFragmentList = navHostFragment.getChildFragmentManager().getFragments();
            if (!navHostChildFragmentList.isEmpty() && navHostChildFragmentList.get(0) instanceof MapFragment) {
                mapFragment = (MapFragment) navHostChildFragmentList.get(0);
            } else {
                log.error("MapFragment not found within the navigation fragment");
            }
        } else {
            log.error("Couldn't find 'nav_host_fragment_map' FragmentContainerView");
        }
        return mapFragment;
    }

    private void fetchRemoteConfig() {
        // Only failures are acted on, by logging. The success callback ignores the response.
        remoteConfig.fetchRemoteConfig(error -> {
            log.error("Failed to fetch remote config from the backend.\n" + error.getMessage());
            return null;
        }, response -> null);
    }

    private void checkGooglePlayServiceAvailability() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // User-resolvable errors get the Play services notification; other errors show the error
        // string as a long toast. Runs on every non-payment resume.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.showErrorNotification(this, resultCode);
            } else {
                Toast.makeText(this, googleApiAvailability.getErrorString(resultCode), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses rather than disables: (false, true) selects
        // locationProvider.setPositionUpdatePaused.
        setPositionUpdateEnabled(false, true);

        // Matches the register in either onResume branch, so @Subscribe handlers stop receiving
        // events while paused.
        bus.unregister(this);

        // A null token removes every callback and message, ending the 7-second user refresh loop.
        refreshUserHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        locationProvider.destroy();
        binding.placeholderCard.removeOnLayoutChangeListener(layoutChangeListener);
        cardFragment = null;
        // Full disable: (false, false) selects setPositionUpdateDisabled, unlike the pause done in
        // onPause.
        setPositionUpdateEnabled(false, false);
        Util.clearDataCache(this);
        Glide.get(this).clearMemory();
        compositeDisposable.clear();
        // Same observer instance that observeForever registered in onCreate.
        PaymentHandler.INSTANCE.getNotificationLiveData().removeObserver(liveDataObserver);
        // Interrupting the waiting thread makes its sleep throw, so it returns without tracking.
        if (trackAppGotActiveThread != null)
            trackAppGotActiveThread.interrupt();
        PaymentHandler.INSTANCE.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The verification handler gets the request code after the default handling.
        VerificationHandler.INSTANCE.onRequestPermissions(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The verification handler sees every result first, whatever the code; the switch then
        // routes the known request codes.
        VerificationHandler.INSTANCE.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Web upload
            case 600:
                webFeature.invokeWebUploadCallback(data);
                break;

            // Google Pay
            case 53:
                // Marks the next onResume as a payment return before storing the result status.
                isPaymentActive = true;
                GooglePayPayment.Companion.setStatus(new GooglePayPayment.Status(data, resultCode));
                break;

            // Payfort SDK
            case 54:
                isPaymentActive = true;
                // The callback shows the same failure banner as the payment LiveData observer.
                PayfortPayment.Companion.setStatus(new PayfortPayment.Status(data, resultCode), () -> {
                    ActivityKt.showNotificationBanner(this,
                            getWindow().getDecorView().findViewById(android.R.id.content),
                            getResources().getString(R.string.payfort_payment_banner_title_fail),
                            getResources().getString(R.string.payfort_payment_banner_message_fail),
                            FleetBanner.BannerType.Error.INSTANCE
                    );
                    return Unit.INSTANCE;
                });
                break;

            // Stripe card setup
            case 50001:
                // The setup result is posted as an event and also passed to the first child of the
                // panel nav host, taken as the active panel screen.
                new StripeCardPaymentRegistration.StripeSetupIntentEvent(requestCode, data).post();
                Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_panel);
                if (navHostFragment != null) {
                    List<Fragment> navHostChildFragmentList = navHostFragment.getChildFragmentManager().getFragments();
                    Fragment activeFragment = navHostChildFragmentList.get(0);
                    activeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Runs after each non-payment resume. The first run (isOnStart true) does one-time setup;
     * later runs resume location updates and tracking. Both paths then process pending deeplinks
     * and enable position updates.
     */
    private void onUiReady(boolean isOnStart) {
        if (isOnStart) {
            TopBarView topbar = topbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
            if (topbar != null) {
                setupTopBar(topbar, preserveTopBar);
            }
            // Sends a synthetic event with a null controller, so the map nav buttons start in
            // their idle state.
            onEventCardControllerChanged(new CardFragment.EventCardControllerChanged(cardFragment, null, null));

            IntroFragment.triggerAutoTutorial(this, remoteConfig.getRemoteConfig().getApp().getIntro());
            // Clears the card when there is no reservation, and shows the vehicle if
            // activityAccessor has a vehicleId.
            setupCurrentVehicle();
            PermissionHandler.INSTANCE.requestMultipleDetailedPermissions(
                    PermissionHandler.INSTANCE.getRequiredPermissionOnStart(),
                    map -> {
                        // Only the Location entry is read. A missing entry skips analytics, and
                        // null or false counts as denied. trackAppGotActive runs whatever the
                        // outcome.
                        Boolean result = map.get(Permission.Location.INSTANCE);
                        if (result != null) {
                            wunderAnalytics.record(new PermissionAction(new AnalyticsPermissionAction.Location(result)));
                            analytics.trackGPSPermission(result);
                        }
                        if (Boolean.TRUE.equals(result)) {
                            trackingManager.trackPermissionGPSGranted();
                            // false means not resuming, so this calls
                            // locationProvider.setPositionUpdateEnabled.
                            setPositionUpdatesEnabled(false);
                        } else {
                            trackingManager.trackPermissionGPSDenied();
                        }
                        trackAppGotActive(isOnStart);
                        return Unit.INSTANCE;
                    }
            );

            compositeDisposable.add(
                    reservationDataProvider.getReservationStatusChangeObserver().subscribe(hasChanged -> {
                        // The snackbar shows only when the observer emits false, no trip is
                        // running and the reservation wasn't cancelled. Example: false, no trip,
                        // not cancelled → snackbar; true → nothing.
                        if (!hasChanged) {
                            if (!reservationDataProvider.isTripRunning()) {
                                if (!reservationDataProvider.isReservationCancelled()) {
                                    reservationDataProvider.showReservationExpiredSnackbar(binding.root);
                                }
                            }
                        }
                    }, throwable -> {
                        log.error(throwable);
                    })
            );

            // After initialisation, any survey returned for the APP_STARTED trigger is opened in
            // the panel nav host.
            CheckpointHandler.INSTANCE.init(
                    fleetAPI,
                    checkpointSurveys -> {
                        CheckpointHandler.INSTANCE.getCheckpoint(
                                CheckpointTrigger.APP_STARTED,
                                checkpointSurvey -> {
                                    NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_panel);
                                    navController.navigate(
                                            BasePanelFragmentDirections
                                                    .Companion
                                                    .actionBasePanelFragmentToInAppCheckpointFragment(
                                                            checkpointSurvey
                                                    )
                                    );
                                    return Unit.INSTANCE;
                                }
                        );
                        return Unit.INSTANCE;
                    }
            );
        } else {
            // On the resume path, true means resuming, so this calls setPositionUpdateResumed.
            setPositionUpdatesEnabled(true);
            trackAppGotActive(false);
            trackingManager.trackAppResumed();
        }

        // Runs on both paths, after the setup or resume work above has been started.
        deeplinkManager.processDeeplink();
        // On the first run this reaches setPositionUpdateEnabled; on later runs it reaches
        // setPositionUpdateResumed, matching the pause in onPause.
        setPositionUpdateEnabled(true, !isOnStart);
    }

    private void setupCurrentVehicle() {
        if (userViewModel.getCurrentReservation() == null) {
            // User doesnt have se current reservation, navigate the card back to carousel
            (new CardFragment.EventClose()).post();
        }

        // A null vehicleId means there is nothing to show, so the method stops here.
        if (activityAccessor.vehicleId == null) {
            return;
        }

        // The loaded vehicle goes to the card via EventShowVehicle; errors are only logged. The
        // subscription is disposed through compositeDisposable in onDestroy.
        this.compositeDisposable.add(vehicleController
                .getVehicleById(activityAccessor.vehicleId)
                .subscribe(
                        vehicle -> (new CardFragment.EventShowVehicle(vehicle)).post(),
                        throwable -> log.error(throwable)
                )
        );
    }

    private void requestNotifications() {
        // Shows the service notification only for authorised users who are not in the registration
        // process.
        if (this.userViewModel.isUserAuthorized() && !this.userViewModel.isInRegistrationProcess()) {
            this.serviceNotificationHandler.showServiceNotification(this);
        }
    }

    /**
     * Drops the view argument, so root and card placeholder changes go through the same logic.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            onLayoutChanged(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    // region PermissionHandler
    protected void setPositionUpdateEnabled(boolean enabled, boolean isResuming) {
        // Maps (enabled, isResuming) to one of four provider calls: true,true → resumed;
        // true,false → enabled; false,true → paused; false,false → disabled.
        if (enabled) {
            setPositionUpdatesEnabled(isResuming);
        } else {
            setPositionUpdatesDisabled(isResuming);
        }
    }

    private void setPositionUpdatesEnabled(boolean isResuming) {
        if (isResuming) {
            locationProvider.setPositionUpdateResumed(this);
        } else {
            locationProvider.setPositionUpdateEnabled(this);
        }
    }

    private void setPositionUpdatesDisabled(boolean isPausing) {
        if (isPausing) {
            locationProvider.setPositionUpdatePaused(this);
        } else {
            locationProvider.setPositionUpdateDisabled(this);
        }
    }
    // endregion

    private Thread trackAppGotActiveThread;

    /**
     * At most one tracking thread from this method is alive: the previous one is interrupted
     * first. Example: a position that becomes available at 12 s is seen at the check at about 15
     * s, and tracking then runs.
     */
    private void trackAppGotActive(boolean isOnStart) {
        if (trackAppGotActiveThread != null)
            trackAppGotActiveThread.interrupt();
        trackAppGotActiveThread = new Thread(
                () -> {
                    boolean isUserPositionAvailable;
                    do {
                        isUserPositionAvailable = locationProvider.isUserPositionAvailable();

                        if (!isUserPositionAvailable) {
                            try {
                                // Polls every 5 seconds on this background thread. An interrupt
                                // that arrives between checks sets the flag, and the next sleep
                                // throws at once.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    } while (!isUserPositionAvailable);

                    // The analytics user id is set only once a position exists, right before the
                    // lifecycle event is tracked.
                    analytics.setUserId();
                    LatLng userPosition = locationProvider.getUserPosition();
                    trackingHandler.trackAppLifecycle(isOnStart, userPosition, trackingManager);
                }
        );
        trackAppGotActiveThread.start();
    }

    private void sendOneSignalTag(UserAccount userAccount) {
        // Both tags are sent as strings, each with the flag returned by stripPrivateData.
        pushNotification.addPrivateSegment(
                new Pair<>("locationId", String.valueOf(userAccount.getLocationId())),
                trackingDataHandler.stripPrivateData());
        pushNotification.addPrivateSegment(
                new Pair<>("zipCode", String.valueOf(userAccount.getZipCodeOfDefaultAddress())),
                trackingDataHandler.stripPrivateData());
    }

    private void beginRefreshingUserPeriodically() {
        // Runs immediately, then reposts itself every 7000 ms. Each run requests the current
        // user's details, and re-sends push tags only when the location id changed. Example: field
        // 0, user location 3 → tags sent and field becomes 3; the next run with 3 sends nothing.
        Runnable userRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                final UserAccount user = userViewModel.getCurrentUser();
                if (user != null) {
                    UserRequest userRequest = new UserRequest();
                    userRequest.requestUserDetail(user);

                    if (locationId != user.getLocationId()) {
                        locationId = user.getLocationId();
                        sendOneSignalTag(user);
                    }
                }
                // Reposts even when there is no current user, so the loop keeps going until
                // onPause clears the handler.
                refreshUserHandler.postDelayed(this, 7000);
            }
        };
        refreshUserHandler.post(userRefreshRunnable);
    }

    private void refreshSingleUser(int userID) {
        // Fetches the user by id and broadcasts an update event; failures are only logged.
        compositeDisposable.add(fleetAPI.user.getUser(userID).subscribe(user -> {
            bus.post(new UserDataProvider.UserDataUpdateEvent(UserKt.toUserAccount(user)));
        }, throwable -> log.error(throwable)));
    }

    private void onLayoutChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Skips everything until the binding exists.
        if (!isUiReady()) {
            return;
        }

        // Checked before the bounds comparison, so a card height change reaches the map even when
        // the calling view's bounds are unchanged.
        int newMapBottom = cardFragment.getHeightWithoutHeader();
        if (oldMapBottom != newMapBottom) {
            MapFragment map = mapFragment;
            if (map != null)
                map.setVisibleArea(0, newMapBottom);
            oldMapBottom = newMapBottom;
        }

        // Unchanged bounds cannot change the root height, so keyboard detection is skipped.
        if (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom) {
            return;
        }

        // Example: initial 2000 px; a shrink to 1200 gives APPEARED; a return to 2000 gives
        // DISAPPEARED; another 1200 after 1200 reports nothing. A height of 0 is never captured or
        // reported.
        int height = binding.root.getMeasuredHeight();
        if (initialRootHeight == 0) {
            initialRootHeight = height;
        }
        if (initialRootHeight > 0 && height > 0) {
            if (currentRootHeight == height)
                return; // Only report changes

            currentRootHeight = height;
            if (initialRootHeight == height)
                keyboardEventDisappearLimiter.invoke();
            else
                keyboardEventAppearLimiter.invoke();
        }
    }

    private void enablePushNotification() {
        // push_opt_in defaults to true when absent, so both push configurations are added unless
        // it was stored as false.
        if (sharedPreferences.getBoolean("push_opt_in", true)) {
            pushNotification.addPushNotification(this, PushNotificationWrapper.PushConfig.ONE_SIGNAL, log);
            pushNotification.addPushNotification(this, PushNotificationWrapper.PushConfig.BRAZE, log);
        }
    }

    /**
     * @return true once the view binding has been created
     */
    private boolean isUiReady() {
        return binding != null;
    }

    // region Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCardControllerChanged(CardFragment.EventCardControllerChanged e) {
        // Reads the QR scanner and nearby list flags from remote config on each event.
        if (!isUiReady()) {
            return;
        }

        boolean qrReaderEnabled = remoteConfig.getRemoteConfig().getQrScanner().getEnabled();
        boolean prominentQrButton = remoteConfig.getRemoteConfig().getQrScanner().getProminentButton();
        boolean nearbyListEnabled = remoteConfig.getRemoteConfig().getMap().getNearbyList();

        MapFragment map = mapFragment;
        MapWidgetSearchNavigation navigation = null;
        if (map != null) {
            navigation = map.getSearchNavigation();
        }
        if (navigation != null) {
            // Idle means no controller or the CarFree controller class. Example: CarFree,
            // prominent and QR enabled → nearby follows config, reader off, and quick QR off
            // because a controller is set.
            boolean isIdle = e.controller == null || CardViewControllerCarFree.class.equals(e.controller);
            navigation.setNavButtonNearbyEnabled(isIdle && nearbyListEnabled);
            navigation.setNavButtonReaderEnabled(isIdle && !prominentQrButton && qrReaderEnabled);
            mapFragment.setButtonQuickQrButtonNearbyEnabled(e.controller == null && prominentQrButton && qrReaderEnabled);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNavigateBack(EventNavigateBack e) {
        // Goes through the back dispatcher, so the callback registered in onCreate decides what
        // happens.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosePanel(PanelFragment.EventClose e) {
        // preserveTopBar is true only for this one setup call, then reset, so later back presses
        // reset the bar again.
        preserveTopBar = e.preserveTopbar;
        TopBarView topbar = topbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN);
        if (topbar != null) {
            setupTopBar(topbar, preserveTopBar);
        }
        preserveTopBar = false;
    }

    /**
     * Shared by the back callback, onUiReady and onEventClosePanel; false except during
     * onEventClosePanel.
     */
    private boolean preserveTopBar = false;

    // endregion

    @Subscribe
    public void onUserResponse(UserResponse response) {
        // Only successful responses flagged as registration are tracked. With no threadMode,
        // EventBus runs this on the posting thread.
        if ((response.didSucceed() && response.didRegister)) {
            this.trackingManager.trackEndRegistration();
            // The timestamp is the current epoch milliseconds as text.
            pushNotification.addSegment(new Pair<>("registrationTimestamp", String.valueOf(Calendar.getInstance().getTimeInMillis())));
            this.analytics.trackEndRegistration();
        }
    }

    /**
     * Posted to request a back navigation; preserveTopbar defaults to false.
     */
    public static class EventNavigateBack extends AppEvent {
        public boolean preserveTopbar = false;

        public EventNavigateBack() {}

        public EventNavigateBack(boolean preserveTopbar) {
            this.preserveTopbar = preserveTopbar;
        }
    }

    @Override
    public void trackUiScreen() {
        // Reports this activity as the Map screen to both analytics and the tracking manager, on
        // each non-payment resume.
        this.analytics.trackScreen("Map");
        this.trackingManager.trackUiScreen(TraceableScreen.ScreenIdentifier.MAP);
    }
}
