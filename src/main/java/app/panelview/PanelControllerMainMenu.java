/*
 * Builds the content of the main menu panel each time a PanelFragment opens it. onCreateView
 * chooses the greeting and rows by whether the current user is authorized, and reads remote config
 * to show or hide the share button and the powered-by footer. Each row is an Entry whose action
 * runs through navigate, logout or openPaymentProfiles. navigate calls requestClose and then moves
 * the panel's nav host to the chosen destination. The view binding lives from onCreateView until
 * onDestroy, and the adapter keeps the list that createEntries returns.
 */
package app.panelview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.BuildConfig;
import app.R;
import app.databinding.PanelContentMainMenuBinding;
import app.databinding.PanelContentMainMenuItemBinding;
import app.fragment.BasePanelFragmentDirections;
import app.fragment.WebFragment;
import app.global.CurrentUserViewModel;
import app.global.UserDataProvider;
import app.handler.LogoutHandler;
import app.injection.ApplicationModule;
import app.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The main menu: a greeting, the menu rows, sharing the app, "powered by" and the app version.
 * Logged-in users get reservation history, payment profiles, benefits (when subscription plans
 * are on), privacy settings, help, info, imprint, the debug menu and log out; others get log in,
 * help, info, imprint and the debug menu. A row opens its screen in the panel host and closes the menu.
 */
public class PanelControllerMainMenu extends PanelController {

    /**
     * Set by the injection call in the constructor, not by the fragment framework; onCreateView
     * and openPaymentProfiles read it to find out whether a user is logged in and who it is.
     */
    @Inject
    protected CurrentUserViewModel currentUserViewModel;

    /**
     * Used only inside the logout callback, once the logout handler calls back.
     */
    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected LogoutHandler logoutHandler;

    /**
     * Set in onCreateView and set to null in onDestroy, so code that runs after onDestroy must not
     * touch it.
     */
    private PanelContentMainMenuBinding binding;

    public PanelControllerMainMenu(@NonNull PanelFragment fragment, @NonNull Context context) {
        super(fragment, context);
        // Injection runs in the constructor, so the injected fields are filled before the panel
        // calls onCreateView.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        analytics.trackScreen("Main Menu");
        binding = PanelContentMainMenuBinding.inflate(inflater, container, false);

        // A stored user that is not authorized counts as logged out here: user stays null, the
        // greeting falls back and the logged-out rows are built.
        UserAccount user = currentUserViewModel.isUserAuthorized() ? currentUserViewModel.getCurrentUser() : null;

        // greeting
        if (user != null && user.getPerson() != null && user.getPerson().getFirstName() != null) {
            // Reached only when the user, its person and the first name are all non-null; any null
            // along that chain shows the plain greeting instead.
            binding.greeting.setText(context.getString(R.string.menu_greeting_name, user.getPerson().getFirstName()));
        } else {
            binding.greeting.setText(R.string.menu_greeting);
        }

        // rows
        binding.buttonList.setLayoutManager(new LinearLayoutManager(context));
        // The rows depend only on whether a user is present, and are built once per view.
        binding.buttonList.setAdapter(new EntryAdapter(createEntries(user != null)));

        // share
        boolean shareEnabled = remoteConfig.getRemoteConfig().getMenu().getShareApp();
        // The click listener is attached even when the button is hidden; a GONE view takes no
        // clicks, so this is harmless.
        binding.buttonShare.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
        binding.buttonShare.setOnClickListener(v -> shareApp());

        // footer
        boolean poweredBy = remoteConfig.getRemoteConfig().getMenu().getPoweredBy();
        // Only the powered-by container follows the config; the credit and version labels below
        // are filled either way.
        binding.containerPoweredBy.setVisibility(poweredBy ? View.VISIBLE : View.GONE);
        binding.labelPoweredBy.setText(R.string.menu_powered_by);
        binding.credit.setText(R.string.menu_credit);
        // The version comes from the build, so the label matches the installed build.
        binding.labelAppVersion.setText(context.getString(R.string.menu_app_version, BuildConfig.VERSION_NAME));

        return binding.getRoot();
    }

    /**
     * The rows for a logged-in user (or not), in display order.
     */
    @NonNull
    List<PanelControllerMainMenuItem.Entry> createEntries(boolean loggedIn) {
        // Counted case by case: logged in with subscription plans on gives 9 rows (history,
        // payment, benefits, privacy, help, info, imprint, debug, logout); with plans off it gives
        // 8; logged out it gives 5 (login, help, info, imprint, debug).
        List<PanelControllerMainMenuItem.Entry> entries = new ArrayList<>();
        if (loggedIn) {
            entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_history, R.drawable.icon_menu_history,
                    () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToReservationHistoryFragment())));
            entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_payment_profiles, R.drawable.icon_menu_payment,
                    this::openPaymentProfiles));
            // The flag is read when the list is built, so a config change shows up only the next
            // time the menu opens.
            if (remoteConfig.getRemoteConfig().getApp().getSubscriptionPlans()) {
                entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_benefits, R.drawable.icon_menu_benefits,
                        () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToSubscriptionOverview())));
            }
            entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_privacy, R.drawable.icon_menu_privacy,
                    () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToPrivacySettingsFragment())));
        } else {
            entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_login, R.drawable.icon_menu_login,
                    () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToLoginFragment())));
        }
        entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_help, R.drawable.icon_menu_help,
                () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToWebFragment(
                        null, null, null, WebFragment.Destination.HELP))));
        // Info and imprint reuse the help icon; like help, they differ only in the WebFragment
        // destination and pass null for the other three arguments.
        entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_info, R.drawable.icon_menu_help,
                () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToWebFragment(
                        null, null, null, WebFragment.Destination.INFO))));
        entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_imprint, R.drawable.icon_menu_help,
                () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToWebFragment(
                        null, null, null, WebFragment.Destination.IMPRINT))));
        entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_debug, R.drawable.icon_menu_debug,
                () -> navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToDebugMenuFragment())));
        // Log out is added after the shared rows, so it always comes last.
        if (loggedIn) {
            entries.add(new PanelControllerMainMenuItem.Entry(R.string.menu_item_logout, R.drawable.icon_menu_logout,
                    this::logout));
        }
        return entries;
    }

    private void navigate(@NonNull NavDirections directions) {
        AppCompatActivity activity = getActivity();
        // With no activity the row does nothing at all: the panel is not closed and no navigation
        // happens.
        if (activity == null) return;
        // The close request comes before the navigation call, with both on the same click.
        requestClose();
        Navigation.findNavController(activity, R.id.nav_host_fragment_panel).navigate(directions);
    }

    private void openPaymentProfiles() {
        UserAccount user = currentUserViewModel.getCurrentUser();
        String email = user != null && user.getPerson() != null ? user.getPerson().getEmailAddress() : null;
        // A user with no person or no email address yields an empty string, so the navigation
        // argument is never null.
        navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToPaymentProfileOverviewFragment(email != null ? email : ""));
    }

    private void logout() {
        AppCompatActivity activity = getActivity();
        if (activity == null) return;
        // The callback runs only when the handler invokes it. It clears the user data, then asks
        // the panel to close, and returns Unit.INSTANCE because the handler takes a Kotlin
        // function.
        logoutHandler.logout(activity, () -> {
            userDataProvider.logOut();
            requestClose();
            return Unit.INSTANCE;
        });
    }

    private void shareApp() {
        AppCompatActivity activity = getActivity();
        if (activity == null) return;
        // A plain-text ACTION_SEND whose text is the share string with a store link built from the
        // application id; the chooser lets the user pick the target app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.menu_share_text,
                "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        activity.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share_title)));
    }

    @Override
    public void onDestroy() {
        // Only the binding is released here; the adapter and the row lambdas go away along with
        // the view.
        binding = null;
    }

    /**
     * Holds the list given to it without copying it; the size never changes after construction.
     */
    private static final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.Holder> {
        private final List<PanelControllerMainMenuItem.Entry> entries;

        EntryAdapter(List<PanelControllerMainMenuItem.Entry> entries) {
            this.entries = entries;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches holder views itself.
            return new Holder(PanelContentMainMenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The item layout's root must be a PanelControllerMainMenuItem, because setEntry is
            // called on it; a recycled row gets the entry of its new position.
            holder.binding.getRoot().setEntry(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        static final class Holder extends RecyclerView.ViewHolder {
            final PanelContentMainMenuItemBinding binding;

            Holder(PanelContentMainMenuItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
