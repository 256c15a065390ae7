/*
 * Offers help when a reservation goes wrong: it retries opening the vehicle, opens a damage
 * report, shows the support prompt, or moves on to the reservation end check. The constructor sets
 * up the card header and floating button. onCreateDisplayItems then builds a navigation row, a
 * scrolling section of actions, and an end button below that section. Each action's click handler
 * reads the current activity, user and model before it acts.
 */
package app.cardview;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import app.R;
import app.fragment.BasePanelFragmentDirections;
import app.handler.DamageReportHandler;
import app.handler.ReservationHandler;
import app.handler.SupportPromptHandler;
import app.injection.ApplicationModule;
import app.model.UserAccount;

import kotlin.Unit;

/**
 * Help when something goes wrong with a reservation (e.g. the vehicle did not open): try opening
 * again, report a damage, contact support (call, e-mail, FAQ), or end it.
 */
public class CardViewControllerReservationIssueHandling extends CardViewControllerBase {

    public CardViewControllerReservationIssueHandling(CardFragment fragment, CardViewModel model) {
        super(fragment, model);
        // Injection runs right after the base constructor, so the injected members that the
        // display items and click handlers use are set before the card is built.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        fragment.setHeaderEnabled(true);
        // Only the right floating button is disabled here; the card header is switched on just
        // above.
        fragment.setFloatingButtonDisabled(CardFragment.FloatingButtonPosition.RIGHT);
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        analytics.trackScreen("Reservation - Issue Handling");

        // The top row has a back button in the first slot and a hidden button in the second.
        composer.addWidget(composer.createSplitView(splitView -> {
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.BACK), 0);
            splitView.setItem(CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.HIDDEN), 1);
        }));

        composer.addScrollView(section -> {
            section.addWidget(CardWidgetInfoText.createView(context, context.getString(R.string.card_issue_handling_info)));

            CardWidgetButton retryButton = CardWidgetButton.createView(context);
            retryButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
            retryButton.setCaption(R.string.card_issue_handling_button_retry_open);
            retryButton.setOnClickListener(button -> onClickRetryOpen());
            section.addWidget(retryButton);

            // The damage button is added only while the remote app config enables damage reports;
            // otherwise the section goes straight from retry to support.
            if (remoteConfig.getRemoteConfig().getApp().getDamageReport()) {
                CardWidgetButton damageButton = CardWidgetButton.createView(context);
                damageButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
                damageButton.setCaption(R.string.card_widget_damages_button_report_damage);
                damageButton.setOnClickListener(button -> onClickDamageReport());
                section.addWidget(damageButton);
            }

            CardWidgetButton supportButton = CardWidgetButton.createView(context);
            supportButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
            supportButton.setCaption(R.string.card_issue_handling_button_support);
            // A new support prompt handler is created for each click.
            supportButton.setOnClickListener(button -> new SupportPromptHandler().show());
            section.addWidget(supportButton);
        });

        CardWidgetButton endButton = CardWidgetButton.createView(context);
        endButton.setDisplayMode(CardWidgetButton.DisplayMode.SECONDARY);
        endButton.setCaption(R.string.card_rental_button_end);
        // The end button is added to the composer outside the scroll section and pushes the
        // end-check controller rather than ending the reservation here.
        endButton.setOnClickListener(button -> requestNavigationPush(CardViewControllerReservationEndCheck.class));
        composer.addWidget(endButton);
    }

    private void onClickRetryOpen() {
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        // A click does nothing while the controller is not enabled or no activity is current.
        if (!isEnabled() || activity == null) {
            return;
        }
        setProgressing(true);
        // getBeforeOpenCarModel copies the questionnaire form answers into the open model before
        // it is handed over.
        ReservationHandler.INSTANCE.openCar(activity, model.getBeforeOpenCarModel(), false,
                (isSuccess, response) -> {
                    // Progress is cleared on every result, success or not, before the response is
                    // passed on.
                    setProgressing(false);
                    if (response != null) {
                        // A non-null response is posted on the bus even when isSuccess is false,
                        // so listeners see failures too.
                        bus.post(response);
                    }
                    // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                }, log);
    }

    private void onClickDamageReport() {
        AppCompatActivity activity = activityAccessor.getCurrentActivity();
        UserAccount user = currentUserViewModel.getCurrentUser();
        // Both a current activity and a logged-in user are needed, because the report handler is
        // built from the user and navigation needs the activity.
        if (activity == null || user == null) {
            return;
        }
        // The report gets the model's vehicle, which is the latest polled copy when it matches
        // this vehicle.
        Navigation.findNavController(activity, R.id.nav_host_fragment_panel).navigate(
                BasePanelFragmentDirections.Companion.actionBasePanelFragmentToDamageReportFragment(
                        new DamageReportHandler(model.getVehicleBase(), user)));
    }
}
