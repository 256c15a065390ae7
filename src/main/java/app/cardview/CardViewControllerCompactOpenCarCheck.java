/*
 * Builds the card shown before a vehicle is opened. It shows the vehicle name and type, one item
 * per questionnaire question, an optional payment-profile button, a damage-report button, a rent
 * add-on selector, and a swipe button that is enabled only while every answer is valid. Swiping
 * runs a chain of steps in order: the distance check, the incentive territory dialog, the add-on
 * upsell or the selected add-ons, and the vehicle status report with camera. Each step calls the
 * next, the chain ends in requestNext, and a step that stops the flow resets the swipe button so
 * the user can retry. The event bus registration made in the constructor delivers open-car
 * responses. onDestroy undoes it and clears the RxJava subscriptions held in the shared
 * CompositeDisposable.
 */
package app.cardview;

import kotlin.jvm.functions.Function1;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import app.ActivityAccessor;
import app.R;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.responses.CarReservationHandlingResponse;
import app.controller.vehicle.VehicleController;
import app.fragment.BasePanelFragmentDirections;
import app.fragment.VehicleStatusReportFragment;
import app.global.LocationDataProvider;
import app.handler.CameraHandler;
import app.handler.DamageReportHandler;
import app.handler.SupportPromptHandler;
import app.injection.ApplicationModule;
import app.model.Questionnaire;
import app.model.SpotcarError;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;
import app.view.InfoPrompt;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.territories.component.TerritoriesValueDialog;
import com.sysarel.businesscomponents.territories.data.TriggerType;
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo;
import com.sysarel.customcomponents.extension.ContextKt;
import com.sysarel.customcomponents.extension.ViewKt;
import com.sysarel.fleetapi.model.FleetAddon;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both widget listener interfaces, so each questionnaire item and settings button it
 * creates calls back here with answer changes and button taps.
 */
public class CardViewControllerCompactOpenCarCheck extends CardViewControllerBaseSequenceable implements CardWidgetQuestionnaireItem.Listener, CardWidgetSettingsButton.Listener {

    /**
     * Fallback passed to each string lookup in buildSummaryInfo; a lookup that returns it marks
     * text as missing, and that picture slot is left out of the report.
     */
    private static final String BACKEND_NO_RESOURCE_FOUND = "<empty>";

    /**
     * Holds the vehicle fetch and every answer-change subscription; clearing it after a fetch
     * error or in onDestroy cancels all of them at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * A BehaviorSubject replays the latest button to each new subscriber, so answer changes
     * revalidate only once onCreateDisplayItems has created and emitted the button.
     */
    private final BehaviorSubject<CardWidgetSwipeButton> continueButtonPublishSubject = BehaviorSubject.create();
    /**
     * Read from the model once in the constructor; its questions drive both the widget list and
     * the swipe button's enabled state.
     */
    private final Questionnaire questionnaire;
    /**
     * Null until onCreateDisplayItems runs and again after onDestroy, so some callbacks check it
     * before resetting.
     */
    private CardWidgetSwipeButton continueButton;
    /**
     * Created in onCreateDisplayItems; its selected ids are copied into the before-open model only
     * when upselling is off.
     */
    private CardWidgetRentAddOns rentAddOns;
    /**
     * Card view from the fragment's layout, used as parent for the position banner, in the
     * territory DTO and as anchor for error alerts; the fragment's view must already exist when
     * the constructor runs.
     */
    private final View view;
    @Inject
    protected VehicleController vehicleController;
    @Inject
    protected ActivityAccessor activityAccessor;
    @Inject
    protected LocationDataProvider locationDataProvider;
    @Inject
    protected CustomerConfiguration remoteConfig;

    /**
     * Injection runs before anything reads the injected fields, and the bus registration keeps
     * onEventReservationHandlingResponse active until onDestroy.
     */
    public CardViewControllerCompactOpenCarCheck(CardFragment fragment, CardViewModel model, CardFragment.NavigationStackItem sequenceHandler) {
        super(fragment, model, sequenceHandler);

        fragment.setHeaderEnabled(true);
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        questionnaire = model.getBeforeOpenCarQuestions();
        bus.register(this);
        view = fragment.getView().findViewById(R.id.card_view);
    }

    @Override
    protected void onCreateDisplayItems(CardViewControllerBase.CardContentComposer composer) {
        analytics.trackScreen("Open Vehicle");
        applySequenceControls(composer);
        composer.addScrollView(section -> {
            // Vehicle Info Texts
            section.addWidget(composer.createSplitView(splitView -> {
                final CardWidgetTally vehicleName = CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_NAME);
                vehicleName.setContentDescription(context.getString(R.string.vehicleOpenCardVehicleName));
                final CardWidgetTally vehicleType = CardWidgetTally.createView(context, model, CardWidgetTally.Mode.VEHICLE_TYPE);
                vehicleType.setContentDescription(context.getString(R.string.vehicleOpenCardVehicleType));
                splitView.setItem(vehicleName, 0);
                splitView.setItem(vehicleType, 1);
            }));
            // Questionnaire
            int index = 0;
            for (Questionnaire.Question question : questionnaire.getQuestions()) {
                CardWidgetQuestionnaireItem questionnaireItem = CardWidgetQuestionnaireItem.createView(context, question, this);
                // The prefix increment gives 1-based suffixes, so the first question's field is
                // described as the questionnaire string plus _1, the second plus _2.
                questionnaireItem.binding.inputAnswer.setContentDescription(context.getString(R.string.vehicleCardQuestionnaire) + "_" + ++index);
                section.addWidget(questionnaireItem);
            }
            // Payment Profile Button
            if (remoteConfig.getRemoteConfig().getCardWidgets().getPaymentProfile()) {
                // Added only when the remote config enables the payment profile widget; its taps
                // reach onClick with BILLING_ADDRESS.
                CardWidgetSettingsButton paymentProfileButton = CardWidgetSettingsButton.createView(context, model, CardWidgetSettingsButton.Mode.BILLING_ADDRESS, this);
                paymentProfileButton.setEditCaption(R.string.card_widget_payment_profile_button_change);
                paymentProfileButton.setContentDescription(context.getString(R.string.vehicleCardBillingAddressChange));
                section.addWidget(paymentProfileButton);
            }
            // Damage Report Button
            CardWidgetSettingsButton damageButton = CardWidgetSettingsButton.createView(context, model, CardWidgetSettingsButton.Mode.DAMAGE_REPORT, this);
            damageButton.binding.buttonEditIcon.setContentDescription(context.getString(R.string.vehicleCardDamageReportIcon));
            // With no recorded damages the caption invites a new report; otherwise the widget
            // keeps its default caption.
            if (model.getDamageList().size() == 0) {
                damageButton.setEditCaption(R.string.card_widget_damages_button_report_damage);
            }
            section.addWidget(damageButton);
            // Rent add-ons the backend offers
            rentAddOns = new CardWidgetRentAddOns(context);
            section.addWidget(rentAddOns);
        });
        // Assigned before checkQuestionnaireAnswers, which reads this field, and before the
        // subject emits it.
        continueButton = CardWidgetSwipeButton.createView(context);
        continueButton.setContentDescription(context.getString(R.string.vehicleOpenCheckCardSlideButton));
        continueButton.binding.thumbIcon.setContentDescription(context.getString(R.string.vehicleOpenCheckCardSlideIcon));
        // A completed swipe starts the open chain through onClickNext.
        continueButton.setListener(this::onClickNext);
        continueButton.setThumbIcon(R.drawable.icon_vehicle_lock_primary);
        continueButton.setEnabledCaption(context.getResources().getString(R.string.card_open_vehicle_slider_open));
        checkQuestionnaireAnswers();
        composer.addWidget(continueButton);
        // Emitting wakes any onChangedAnswer subscriber that subscribed before the button existed.
        continueButtonPublishSubject.onNext(continueButton);
        // Setup Activity Indicator
        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_open);
        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_car_quick_open);
    }

    private void onClickNext(CardWidgetSwipeButton sender) {
        checkVehicleOpenDistance();
    }

    private void checkVehicleOpenDistance() {
        // Continues when the remote distance check is off or isWithinReach accepts the vehicle at
        // the configured meters; for example, with the check on and a limit of 50 that
        // isWithinReach rejects, the popup shows and the button is reset.
        if (!remoteConfig.getRemoteConfig().getVehicle().getOpenDistanceCheck() ||
                locationDataProvider.isWithinReach(model.getVehicleBase(), remoteConfig.getRemoteConfig().getVehicle().getOpenDistanceCheckMeters())) {
            checkIncentiveTerritories();
            return;
        }

        showNotInReachPopup();
        continueButton.reset();
    }

    private void checkIncentiveTerritories() {
        // The territory dialog needs the reservation's vehicle position and a live activity to
        // attach to; without either, the step goes straight to checkAddOns.
        if(model.getCreateReservationModel().vehicleBase != null && model.getCreateReservationModel().vehicleBase.getPosition() != null && activityAccessor.getCurrentActivity() != null) {

            analytics.trackScreen("Incentive Territory Zone");
            TerritoriesValueDialog territoriesValueDialog = new TerritoriesValueDialog(activityAccessor.getCurrentActivity());
            // The dialog is added over the activity's content frame, so every callback below
            // removes it again.
            FrameLayout layout = activityAccessor.getCurrentActivity().findViewById(android.R.id.content);
            layout.addView(territoriesValueDialog);
            LatLng latLng = model.getCreateReservationModel().vehicleBase.getPosition();

            if (latLng == null) {
                showPositionNotAvailableBanner(activityAccessor.getCurrentActivity(), (ViewGroup) view);
                continueButton.reset();
                return;
            }

            // The first two callbacks continue to checkAddOns, and the first also hides the
            // dialog; the third aborts and resets the swipe button. The user's language id is
            // passed last.
            territoriesValueDialog.showValueDialogIfIsInArea(new TerritoriesDto(latLng, TriggerType.START_RENTAL, "", view),
                    () -> {
                        territoriesValueDialog.hideDialog();
                        layout.removeView(territoriesValueDialog);
                        checkAddOns();
                        return Unit.INSTANCE;
                    },
                    () -> {
                        layout.removeView(territoriesValueDialog);
                        checkAddOns();
                        return Unit.INSTANCE;
                    },
                    () -> {
                        layout.removeView(territoriesValueDialog);
                        continueButton.reset();
                        return Unit.INSTANCE;
                    },
                    currentUserViewModel.getCurrentUser().getLanguageId()
            );

        } else {
            checkAddOns();
        }
    }

    private void checkAddOns() {
        // Upselling is a build-time feature flag; when it is off, the chain skips the vehicle
        // fetch, and the rent add-ons checked on the card are booked instead.
        if(!context.getResources().getBoolean(R.bool.feature_simple_upselling)){
            model.getBeforeOpenCarModel().rentAddonIds = rentAddOns.selectedIds();
            checkVehicleStatusReport();
            return;
        }
        // The fetched vehicle goes to onVehicleFetch with the current button. On error, the
        // subscriptions are cleared, and if the card still exists the button is reset and a short
        // error toast shown.
        compositeDisposable.add(vehicleController.getVehicleById(
                model.getVehicleBase().getVehicleId(),
                new VehicleController.VehicleRequestParams(true, true))
                .subscribe(
                        vehicle -> onVehicleFetch(vehicle, continueButton),
                        throwable -> {
                            log.error(throwable);
                            disposeFetchVehicleSubscription();
                            if (continueButton != null) {
                                continueButton.reset();
                                Toast.makeText(context, context.getString(R.string.default_error_message), Toast.LENGTH_SHORT).show();
                            }
                        })
        );
    }

    /**
     * With no add-ons the upsell is skipped. Otherwise only the first add-on is offered, with its
     * price formatted into the prompt message.
     */
    private void onVehicleFetch(VehicleBase vehicle, CardWidgetSwipeButton sender) {
        List<FleetAddon> addonList = vehicle.getFleetAddons();
        if(addonList == null || addonList.size() == 0) {
            checkVehicleStatusReport();
            return;
        }

        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        // Without an activity the prompt cannot be shown, so the chain stops here.
        if (activity == null) return;

        String price = textProvider.get(R.string.card_open_vehicle_alert_upselling_message)
                .setPrice(addonList.get(0).getPrice()).toString();

        new InfoPrompt.Builder(
                activity, context.getResources().getString(R.string.card_open_vehicle_alert_upselling_title),
                price)
               .setPrimaryAction(R.string.card_open_vehicle_alert_upselling_button_yes, dialog -> {
                   // Yes stores the single offered add-on in the before-open model; Yes and No
                   // both dismiss and continue to the status report.
                   model.getBeforeOpenCarModel().setFleetAddons(new HashSet<FleetAddon>() {{
                       add(addonList.get(0));
                   }});
                   dialog.dismiss();
                   checkVehicleStatusReport();
               })
               .setSecondaryAction(R.string.card_open_vehicle_alert_upselling_button_no, dialog -> {
                   dialog.dismiss();
                   checkVehicleStatusReport();
               })
               .setOnDismiss(dialog -> {
                   dialog.dismiss();
                   // Dismissing the prompt resets the swipe button that started the chain.
                   sender.reset();
               })
                .create()
                .show();
    }

    private void disposeFetchVehicleSubscription() {
        // Clears rather than disposes, so the container keeps accepting new subscriptions, for
        // example on a later swipe or answer change.
        if (compositeDisposable != null) compositeDisposable.clear();
    }

    private void checkVehicleStatusReport() {
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        // The photo report runs only when the local config enables it before rental and the
        // vehicle is in the reserved state; otherwise the card moves straight on.
        if(localConfig.isVehicleStatusReportBeforeRentalEnabled() && model.getVehicleBase() != null && model.getVehicleBase().getReservationState() == VehicleDTO.ReservationState.RESERVATION_STATE_RESERVED) { // Is 'before' summary info

            // One summary feeds both the report screen's arguments and the camera media list.
            SummaryInfo summary = buildSummaryInfo();
            NavDirections navDirection = BasePanelFragmentDirections.Companion.actionBasePanelFragmentToFragmentVehicleStatusReport(
                    summary,
                    true,
                    localConfig.vehicleStatusReportBeforeRentalTotalPictures(),
                    -1L);
            // The handlers are stored on the report fragment's companion, so they are installed
            // before navigating; success advances the card sequence.
            VehicleStatusReportFragment.Companion.setOnSuccess(() -> {
                requestNext();
                return Unit.INSTANCE;
            });
            // A back action with the card still alive resets the button for a retry; any other
            // failure, or a back action after onDestroy nulled the button, closes the card.
            VehicleStatusReportFragment.Companion.setOnFailure((Boolean isActionBack) -> {
                if(isActionBack && continueButton != null) {
                    continueButton.reset();
                } else {
                    new CardFragment.EventClose().post();
                }
                return Unit.INSTANCE;
            });
            try {
                NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_panel);
                analytics.trackScreen("Vehicle Status Report - Camera");
                // The camera is opened, then the report screen is navigated to.
                CameraHandler.INSTANCE.openCamera(activity,
                        CameraHandler.INSTANCE.getCameraMedia(summary),
                        cameraMediaList -> {
                            // Hands the captured media to the report screen that the navigation
                            // below opens.
                            new VehicleStatusReportFragment.EventPicturesTaken(cameraMediaList).post();
                            return Unit.INSTANCE;
                        });
                navController.navigate(navDirection);
            } catch (NullPointerException e) {
                // A NullPointerException from the nav controller lookup or the camera handler is
                // logged, and an alert with a dismiss button replaces the navigation.
                log.error("Activity seems to be null. \n" + e.getMessage());
                ViewKt.showAlert(view, context.getString(R.string.alert_error_title),
                        context.getString(R.string.default_error_message),
                        new Pair<String, Function1<DialogInterface, Unit>>(context.getString(R.string.alert_error_button_dismiss), dialog -> {
                            dialog.dismiss();
                            return Unit.INSTANCE;
                        }));
            }

        } else {
            requestNext();
        }
    }

    /**
     * Builds one item per configured picture slot, numbered from 1, keeping a slot only if its
     * title, subtitle and hint strings all resolve from prefix plus number. With a count of 3 it
     * looks up prefix1 to prefix3, and any slot whose lookup returns the sentinel is dropped. The
     * user position becomes a fleet API LatLng, or null when unknown.
     */
    private SummaryInfo buildSummaryInfo() {
        com.sysarel.fleetapi.model.LatLng loc = locationDataProvider.getUserPosition() != null ?
               new com.sysarel.fleetapi.model.LatLng(locationDataProvider.getUserPosition().latitude, locationDataProvider.getUserPosition().longitude) :
                null;
        List<SummaryItemInfo> items = new ArrayList<>();
        String titlePrefix = context.getResources().getString(R.string.vehicle_status_report_before_rental_title_prefix);
        String subtitlePrefix = context.getResources().getString(R.string.vehicle_status_report_before_rental_subtitle_prefix);
        String infoMessagePrefix = context.getResources().getString(R.string.vehicle_status_report_before_rental_hint_prefix);

        for (int i = 0; i < localConfig.vehicleStatusReportBeforeRentalTotalPictures(); i++) {
            int id = i + 1;
            String title = ContextKt.getStringIdentifier(context, titlePrefix + id, BACKEND_NO_RESOURCE_FOUND);
            String subtitle = ContextKt.getStringIdentifier(context, subtitlePrefix + id, BACKEND_NO_RESOURCE_FOUND);
            String infoMessage = ContextKt.getStringIdentifier(context,  infoMessagePrefix + id, BACKEND_NO_RESOURCE_FOUND);

            if(!title.equals(BACKEND_NO_RESOURCE_FOUND) && !subtitle.equals(BACKEND_NO_RESOURCE_FOUND) && !infoMessage.equals(BACKEND_NO_RESOURCE_FOUND)) {
                SummaryItemInfo summary = new SummaryItemInfo(id, title, subtitle, infoMessage, null);
                items.add(summary);
            }
        }
        // Reads the current reservation and vehicle from the model, so both must be set when a
        // report is built.
        return new SummaryInfo(currentUserViewModel.getCurrentUser().getUserId(), loc, model.getCurrentReservation().getId(), model.getVehicleBase().getVehicleId(), items);
    }

    private void checkQuestionnaireAnswers() {
        // Runs at creation and after each answer change; the disabled caption is replaced with the
        // questionnaire's reason only while some answer is invalid.
        boolean allValid = questionnaire.isAllAnsweredValid();
        continueButton.setEnabled(allValid);
        if (!allValid) {
            continueButton.setDisabledCaption(questionnaire.getErrorRationale());
        }
    }

    @Override
    public void onClick(CardWidgetSettingsButton sender, CardWidgetSettingsButton.Mode mode) {
        // With no damages, the remote damage-report flag chooses between a support prompt and the
        // damage report screen; with existing damages the damage list opens. Navigation is skipped
        // when the activity, vehicle or user is missing.
        switch (mode) {
            case BILLING_ADDRESS:
                requestNavigationPush(CardViewControllerReservationBillingAddress.class);
                break;
            case DAMAGE_REPORT:
                int damagesCount = model.getDamageList().size();
                AppCompatActivity activity = activityAccessor.getCurrentActivity();
                if(damagesCount == 0 && !remoteConfig.getRemoteConfig().getApp().getDamageReport()) {
                    new SupportPromptHandler().show();
                } else if (damagesCount == 0 && remoteConfig.getRemoteConfig().getApp().getDamageReport()){
                    if (activity != null && model.getVehicleBase() != null && currentUserViewModel.getCurrentUser() != null) {
                        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_panel);
                        navController.navigate(
                                BasePanelFragmentDirections.Companion.actionBasePanelFragmentToDamageReportFragment(
                                        new DamageReportHandler(model.getVehicleBase(), currentUserViewModel.getCurrentUser())
                                )
                        );
                    }
                } else {
                    if (activity != null && model.getVehicleBase() != null && currentUserViewModel.getCurrentUser() != null)  {
                        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_panel);
                        navController.navigate(
                                BasePanelFragmentDirections.Companion.actionBasePanelFragmentToDamageListFragment(
                                      new DamageReportHandler(model.getVehicleBase(), currentUserViewModel.getCurrentUser())
                                )
                        );
                    }
                }
                break;
        }
    }

    @Override
    public void onChangedAnswer(CardWidgetQuestionnaireItem sender) {
        // Each answer change subscribes again, and the subject replays the current button so
        // validation reruns on the main thread. Every such subscription stays in the shared
        // container until it is cleared.
        compositeDisposable.add(continueButtonPublishSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(continueButton -> checkQuestionnaireAnswers())
        );
    }

    @Override
    public void onDestroy() {
        // The button is nulled first so pending callbacks that check it skip the reset. Then
        // subscriptions are cleared and the bus unregistered before the base teardown.
        continueButton = null;
        disposeFetchVehicleSubscription();
        bus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReservationHandlingResponse(CarReservationHandlingResponse response) {
        // Only failed open-car responses matter here. The button is reset even when no error is
        // attached; with an error, its message resource is resolved and shown as a toast posted to
        // the main looper.
        if (response.requestType == CarReservationHandlingRequest.CarReservationHandlingType.OpenCar && !response.didSucceed()) {
            continueButton.reset();
            if (response.error == null) return;
            SpotcarError finalError = response.error;
            new Handler(context.getMainLooper()).post(() -> {
                final int messageID = finalError.getMessageResource();
                final String message = textProvider.get(messageID).toString();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
