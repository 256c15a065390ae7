/*
 * Shows a one-line banner for the signed-in user's account state and hides it when there is no
 * user or no listed state applies. The banner is chosen from the user's state strings and two
 * stored booleans. Attaching to the window registers on the event bus, binds the layout, renders
 * for the current user and creates the invoice payment. Login and logout events re-render the
 * banner, and detaching unregisters. Each banner click runs one action: dismiss an approved
 * notice, check payment authorization, or navigate in the panel nav host to video verification or
 * a web page. The dismissal of each approved notice is kept in shared preferences.
 */
package app.view;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.navigation.Navigation;

import app.ActivityAccessor;
import app.R;
import app.databinding.ViewUserVerificationBannerBinding;
import app.fragment.BasePanelFragmentDirections;
import app.fragment.WebFragment;
import app.global.CurrentUserViewModel;
import app.global.UserDataProvider;
import app.handler.PaymentHandler;
import app.handler.PermissionHandler;
import app.model.UserAccount;
import app.model.VideoVerificationModel;
import app.permissions.Permission;
import app.pushnotification.PushNotificationWrapper;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.payment.InvoicePayment;
import com.sysarel.lib_logger.WunderLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static java.util.Objects.requireNonNull;

@AndroidEntryPoint(FrameLayout.class)
public class UserVerificationBannerView extends Hilt_UserVerificationBannerView {

    //region Public Constants

    public static final String VERIFICATION_NOT_ENROLLED = "video_verification_not_enrolled";
    public static final String VERIFICATION_PENDING = "video_verification_pending";
    public static final String VERIFICATION_REJECTED = "video_verification_rejected";
    public static final String VERIFICATION_APPROVED = "video_verification_approved";

    //endregion

    //region Private Constants

    private static final String REGISTRATION_INCOMPLETE = "registration_incomplete";
    /**
     * State strings tested with user.hasState in update. They run through the same priority chain
     * as the four public video constants above.
     */
    private static final String PAYMENT_METHOD_DECLINED = "payment_method_declined";
    private static final String EMAIL_UNVERIFIED = "email_unverified";
    private static final String CUSTOM_VERIFICATION_NOT_ENROLLED = "custom_verification_not_enrolled";
    private static final String CUSTOM_VERIFICATION_PENDING = "custom_verification_pending";
    private static final String CUSTOM_VERIFICATION_REJECTED = "custom_verification_rejected";
    private static final String CUSTOM_VERIFICATION_APPROVED = "custom_verification_approved";
    /**
     * Preference keys that remember the approved banner was closed. True skips the approved banner
     * until a not-enrolled, pending or rejected state sets the key back to false.
     */
    private static final String PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED = "video.approved";
    private static final String PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED = "custom.approved";

    //endregion

    //region Injected Fields

    @Inject
    protected EventBus bus;

    @Inject
    protected CurrentUserViewModel currentUserViewModel;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected SharedPreferences sharedPreferences;

    @Inject
    protected WunderLogger log;

    @Inject
    protected PushNotificationWrapper pushNotification;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected CustomerConfiguration remoteConfig;

    //endregion

    //region Private Fields

    private ViewUserVerificationBannerBinding binding;

    /**
     * Created in onAttachedToWindow after the first update. The payment-authorization click reads
     * it only when clicked, so by then it is set.
     */
    private InvoicePayment invoicePayment;

    /**
     * Picks the banner's trailing icon. OPEN is used for banners that lead somewhere, CLOSE for a
     * dismissable approved notice, and NONE hides the icon.
     */
    private enum ImageStyle {
        CLOSE,
        OPEN,
        NONE
    }

    //endregion

    //region Constructor

    public UserVerificationBannerView(Context context) {
        this(context, null);
    }

    public UserVerificationBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVerificationBannerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //endregion

    //region onAttachedToWindow

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // The layout editor preview stops here, so it never touches the bus, the binding or the
        // injected providers.
        if (this.isInEditMode()) {
            return;
        }

        // Registered on every attach and unregistered in onDetachedFromWindow, so attach and
        // detach must come in pairs; EventBus throws if the same subscriber registers twice.
        bus.register(this);

        // The binding must exist before update, since showBanner and setImage write to its views.
        binding = ViewUserVerificationBannerBinding.bind(this);

        update(userDataProvider.getCurrentUser());

        // requireNonNull throws if no activity is current at attach time. The callback opens the
        // payment authorization web page.
        invoicePayment = PaymentHandler.INSTANCE.createPayment(requireNonNull(activityAccessor
                .getCurrentActivity()), () -> {
            openPaymentAuthorization();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        bus.unregister(this);
    }

    //endregion

    //region Subscriptions

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onUserDataChanged(@NonNull UserDataProvider.UserLogInEvent event) {

        // ThreadMode.MAIN delivers this on the main thread, so update can change views directly.
        update(event.user());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onLogout(@NonNull UserDataProvider.UserLogOutEvent event) {

        update(event.user());
    }

    //endregion

    //region Private Methods

    private void update(@Nullable UserAccount user) {

        // With no user the banner hides and the state chain is skipped.
        if (user == null) {
            hideBanner();
            return;
        }

        // One editor per update. The close-click lambdas below capture it and write through it
        // later.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        final boolean videoApproved = sharedPreferences.getBoolean(PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED, false);
        final boolean customApproved = sharedPreferences.getBoolean(PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED, false);

        // The branches run in priority order and only the first match shows. For example, an
        // unverified email wins over a declined payment method, and video states are checked
        // before custom ones.
        if (user.hasState(EMAIL_UNVERIFIED)) {

            showBanner(getContext().getString(R.string.user_verification_banner_state_email_unverified), ImageStyle.NONE, R.color.user_verification_banner_negative, null);

        } else if (user.isPaymentAuthorizationRequired()) {

            showBanner(getContext().getString(R.string.user_verification_banner_state_payment_authorization_pending), ImageStyle.OPEN, R.color.user_verification_banner_negative, () -> {

                PaymentHandler.INSTANCE.checkAuthorizationPayment(invoicePayment);

            });

        } else if (user.hasState(REGISTRATION_INCOMPLETE)) {

            showBanner(getContext().getString(R.string.user_verification_banner_registration_incomplete), ImageStyle.OPEN, R.color.user_verification_banner_negative, UserVerificationBannerView.this::openProfile);

        } else if (user.hasState(PAYMENT_METHOD_DECLINED)) {

            showBanner(getContext().getString(R.string.user_verification_banner_payment_method_declined), ImageStyle.OPEN, R.color.user_verification_banner_negative, UserVerificationBannerView.this::openProfile);

        } else if (user.hasState(VERIFICATION_APPROVED) && !videoApproved) {

            // Added on every update that reaches this branch, that is, on each re-render while the
            // approved notice is not yet dismissed, with the current time in milliseconds.
            pushNotification.addSegment(new Pair<String, String>("verificationTimestamp", String.valueOf(Calendar.getInstance().getTimeInMillis())));

            showBanner(getContext().getString(R.string.user_verification_banner_state_verified), ImageStyle.CLOSE, R.color.user_verification_banner_positive, () -> {

                // Closing stores the dismissal and re-runs update for the same user so the next
                // matching state shows. For example, with VERIFICATION_APPROVED and
                // CUSTOM_VERIFICATION_PENDING the click sets video.approved to true, the approved
                // branch is skipped and the custom pending banner appears.
                hideBanner();
                setPreference(editor, PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED, true);
                update(user);
            });

        } else if (user.hasState(VERIFICATION_NOT_ENROLLED)) {

            // Clearing the flag here, and in the pending and rejected branches, lets a later
            // approval show the approved banner again.
            setPreference(editor, PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED, false);
            showBanner(getContext().getString(R.string.user_verification_banner_state_not_enrolled), ImageStyle.OPEN, R.color.user_verification_banner_neutral, UserVerificationBannerView.this::openVideoVerification);

        } else if (user.hasState(VERIFICATION_PENDING)) {

            setPreference(editor, PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED, false);
            showBanner(getContext().getString(R.string.user_verification_banner_state_pending), ImageStyle.NONE, R.color.user_verification_banner_neutral, null);

        } else if (user.hasState(VERIFICATION_REJECTED)) {

            setPreference(editor, PREFERENCE_KEY_VERIFICATION_VIDEO_APPROVED, false);
            showBanner(getContext().getString(R.string.user_verification_banner_state_rejected), ImageStyle.OPEN, R.color.user_verification_banner_negative, UserVerificationBannerView.this::openVideoVerification);
            
        } else if (user.hasState(CUSTOM_VERIFICATION_APPROVED) && !customApproved) {
            
            // Same as the video approved branch, but keyed on custom.approved.
            pushNotification.addSegment(new Pair<>("verificationTimestamp", String.valueOf(Calendar.getInstance().getTimeInMillis())));
            
            showBanner(getContext().getString(R.string.user_verification_banner_state_verified), ImageStyle.CLOSE, R.color.user_verification_banner_positive, () -> {
                
                hideBanner();
                setPreference(editor, PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED, true);
                update(user);
            });
            
        } else if (user.hasState(CUSTOM_VERIFICATION_NOT_ENROLLED)) {
            
            setPreference(editor, PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED, false);
            // Custom not-enrolled and rejected states open the profile web page instead of video
            // verification.
            showBanner(getContext().getString(R.string.user_verification_banner_state_not_enrolled), ImageStyle.OPEN, R.color.user_verification_banner_neutral, UserVerificationBannerView.this::openProfile);
            
        } else if (user.hasState(CUSTOM_VERIFICATION_PENDING)) {
            
            setPreference(editor, PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED, false);
            showBanner(getContext().getString(R.string.user_verification_banner_state_pending), ImageStyle.NONE, R.color.user_verification_banner_neutral, null);
            
        } else if (user.hasState(CUSTOM_VERIFICATION_REJECTED)) {
            
            setPreference(editor, PREFERENCE_KEY_VERIFICATION_CUSTOM_APPROVED, false);
            showBanner(getContext().getString(R.string.user_verification_banner_state_rejected), ImageStyle.OPEN, R.color.user_verification_banner_negative, UserVerificationBannerView.this::openProfile);
            
        } else {
            // Reached when no listed state matches, including an approved state whose banner was
            // already dismissed.
            hideBanner();
        }
    }

    private void showBanner(@NonNull final String caption,
                            @NonNull final ImageStyle style,
                            @ColorRes final int color,
                            @Nullable final Runnable onClick) {

        // Makes the view visible and replaces the caption, click action and background colour. A
        // null onClick removes the previous listener, so a banner without an action keeps no old
        // one.
        setVisibility(VISIBLE);
        binding.description.setText(caption);
        setOnClickListener(onClick != null ? (v -> onClick.run()) : null);
        binding.userVerificationBannerToolbarBackground.setBackgroundResource(color);

        setImage(style);
    }

    private void setImage(@NonNull final ImageStyle style) {
        // Visibility is reset first because an earlier NONE call leaves the image GONE.
        binding.verificationBannerImage.setVisibility(View.VISIBLE);
        switch (style) {
            case OPEN:
                binding.verificationBannerImage.setImageResource(R.drawable.icon_detail_distance_driven_secondary);
                break;
            case CLOSE:
                binding.verificationBannerImage.setImageResource(R.drawable.icon_navigation_close_secondary);
                break;
            case NONE:
                binding.verificationBannerImage.setVisibility(GONE);
                break;
        }
    }

    private void hideBanner() {

        setVisibility(GONE);
        // Clearing the listener means a hidden banner keeps no action from the last showBanner.
        setOnClickListener(null);
    }

    private void setPreference(@NonNull final SharedPreferences.Editor editor,
                               @NonNull final String key,
                               final boolean value) {

        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // update that runs right after a close already reads the new flag.
        editor.apply();
    }

    private void openVideoVerification() {
        // SDK_INT 33 and above use a separate permission object; anything below 33 takes the older
        // one.
        Permission permission =
                Build.VERSION.SDK_INT < 33 ?
                        Permission.VideoVerification.INSTANCE
                        :
                        Permission.VideoVerification13.INSTANCE;

        try {
            // The banner hides before the permission request and comes back on the next update.
            hideBanner();
            PermissionHandler.INSTANCE.requestDetailedPermissions(permission, () -> {
                // The callback can run later, so it navigates only while an activity is current.
                if (activityAccessor.getCurrentActivity() != null) {
                    Navigation.findNavController(activityAccessor.getCurrentActivity(), R.id.nav_host_fragment_panel)
                            .navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToFragmentVideoVerification(
                                    new VideoVerificationModel(
                                            0,
                                            new ArrayList<>()
                                    )
                            ));
                }
                return Unit.INSTANCE;
            });
        } catch (ClassCastException ex) {
            // A ClassCastException from the request is logged and the banner stays hidden.
            log.error(ex.toString(), ex);
        }
    }

    private void openProfile() {
        // requireNonNull throws if no activity is current. Opens the web fragment at the
        // QUICK_ACCESS destination.
        Navigation.findNavController(requireNonNull(activityAccessor.getCurrentActivity()),
                R.id.nav_host_fragment_panel
        ).navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToWebFragment(
                null, null, null, WebFragment.Destination.QUICK_ACCESS));
    }

    private void openPaymentAuthorization() {

        Map<String, String> map = new HashMap<>();
        // The bearer header is built from getAccessTokenV1 of the current user.
        map.put("Authorization", "Bearer " + userDataProvider.getCurrentUser().getAccessTokenV1());

        // The header goes to the web fragment that the navigation below attaches, before it loads
        // its page; without a nav host this ends up in the catch and is only logged, and the page
        // opens without the header.
        try {
            FragmentManager fragmentManager = requireNonNull(activityAccessor.getCurrentActivity())
                    .getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_panel)
                    .getChildFragmentManager();
            // Registered before the navigate call below so it is already in place when the web
            // fragment attaches.
            fragmentManager.addFragmentOnAttachListener(new FragmentOnAttachListener() {
                @Override
                public void onAttachFragment(@NonNull FragmentManager manager, @NonNull Fragment fragment) {
                    // Removes itself at the first child fragment attach of any type. The header
                    // reaches a WebFragment only if that is the first fragment attached after this
                    // point.
                    manager.removeFragmentOnAttachListener(this);
                    if (fragment instanceof WebFragment) {
                        ((WebFragment) fragment).setHeader(map);
                    }
                }
            });
        } catch (Exception e) {
            log.error(e.toString(), e);
        }

        // Runs even when the listener setup above failed.
        Navigation.findNavController(requireNonNull(activityAccessor.getCurrentActivity()),
                R.id.nav_host_fragment_panel
        ).navigate(BasePanelFragmentDirections.Companion.actionBasePanelFragmentToWebFragment(
                null, null, null, WebFragment.Destination.PAYMENT_AUTHORIZATION));
    }

    //endregion
}
