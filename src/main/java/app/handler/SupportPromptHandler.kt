/*
 * Builds and shows a support action sheet from remotely configured contact options, then carries
 * out the one the user picks. Dependencies are field-injected in the init block, so every lateinit
 * field is set before any lazy property reads it. show() filters the configured action codes and
 * maps them to pairs of code and localized label for the dialog. The click callback resolves the
 * code back to an enum value, reports it to both tracking services, and then places a call,
 * composes an email or navigates. The user, activity and location are read lazily on first access
 * and then kept for the life of the instance.
 */
package app.handler

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.navigation.Navigation
import app.ActivityAccessor
import app.R
import app.api.ApiAdapter
import app.dto.LocationDTO
import app.features.CallFeature
import app.fragment.BasePanelFragmentDirections
import app.fragment.WebFragment
import app.global.CurrentUserViewModel
import app.global.LocationDataProvider
import app.global.TextProvider
import app.injection.ApplicationModule
import app.model.UserAccount
import app.tracking.AnalyticsWrapper
import app.tracking.TrackingManager
import com.sysarel.businesscomponents.configuration.CustomerConfiguration
import com.sysarel.customcomponents.dialog.ActionDialog
import com.sysarel.customcomponents.extension.colorRes
import javax.inject.Inject

class SupportPromptHandler {

    /**
     * Holds the dialog built by the most recent show() call, which replaces it each time.
     */
    private var dialog: ActionDialog? = null

    @Inject
    lateinit var activityAccessor: ActivityAccessor

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var api: ApiAdapter

    @Inject
    lateinit var callFeature: CallFeature

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var currentUserViewModel: CurrentUserViewModel

    @Inject
    lateinit var remoteConfig: CustomerConfiguration

    @Inject
    lateinit var locationDataProvider: LocationDataProvider

    @Inject
    lateinit var textProvider: TextProvider

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Read once on first access, so a later change of current user is not seen by this instance.
     */
    private val user: UserAccount? by lazy { currentUserViewModel.currentUser }
    private val activity: AppCompatActivity? by lazy { activityAccessor.currentActivity }
    /**
     * Reading this also triggers the user lookup, because the location is fetched for that user.
     */
    private val userLocation: LocationDTO? by lazy { locationDataProvider.getUserLocation(user) }

    init {
        // This must run before any lazy property is read; reading a lateinit field before
        // injection throws UninitializedPropertyAccessException.
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    fun show() {
        // With no current activity, no dialog is shown; this first read also fixes the activity
        // for the rest of the instance's life.
        if (activity == null) {
            return
        }
        val options = getActionList()
        dialog = ActionDialog(
            context.getString(R.string.support_alert_info),
            context.getString(R.string.support_alert_button_dismiss),
            context.colorRes(R.color.foreground_primary),
            context.colorRes(R.color.primary),
            options
        )
        // The callback receives the code half of the chosen pair. Codes that resolve() does not
        // know yield null and are ignored below.
        dialog?.onItemClick = {
            when (SupportAction.resolve(it)) {
                SupportAction.HOTLINE -> {
                    analytics.trackContactSupport(SupportAction.HOTLINE.code)
                    trackingManager.trackUiContactSupport(SupportAction.HOTLINE.code)
                    callFeature.callServiceHotline()
                }
                SupportAction.MAIL -> {
                    analytics.trackContactSupport(SupportAction.MAIL.code)
                    trackingManager.trackUiContactSupport(SupportAction.MAIL.code)
                    sendSupportMail()
                }
                SupportAction.FAQ -> {
                    analytics.trackContactSupport(SupportAction.FAQ.code)
                    trackingManager.trackUiContactSupport(SupportAction.FAQ.code)
                    // Opens the web screen at Destination.HELP, passing null for the other three
                    // navigation arguments.
                    activity?.let { activity ->
                        Navigation.findNavController(activity, R.id.nav_host_fragment_panel).navigate(
                            BasePanelFragmentDirections.actionBasePanelFragmentToWebFragment(
                                null, null, null, WebFragment.Destination.HELP
                            )
                        )
                    }
                }
                SupportAction.DAMAGE_REPORT -> {
                    analytics.trackContactSupport(SupportAction.DAMAGE_REPORT.code)
                    trackingManager.trackUiContactSupport(SupportAction.DAMAGE_REPORT.code)
                    // Navigates only when a user exists, and reads currentActivity afresh rather
                    // than the cached value. The report handler receives the currently selected
                    // vehicle and that user.
                    user?.let {
                        activityAccessor.currentActivity?.let {
                            Navigation.findNavController(it, R.id.nav_host_fragment_panel).navigate(
                                BasePanelFragmentDirections.actionBasePanelFragmentToDamageReportFragment(
                                    DamageReportHandler(api.selectedVehicle, user!!)
                                )
                            )
                        }
                    }
                }
                null -> {}
            }
        }
        // The !! relies on the early return above, since the lazy value cannot change after that
        // first read.
        dialog?.show(
            activity!!.supportFragmentManager,
            TAG
        )
    }

    /**
     * Keeps the configured order. Damage report needs the feature flag, a user and a selected
     * vehicle, hotline and mail need a non-empty number or address, and any other code passes.
     * Example: ["Mail","Faq","Chat"] with an empty email gives a Faq entry plus Pair("","") for
     * Chat.
     */
    private fun getActionList(): List<Pair<String, String>> {
        return remoteConfig.remoteConfig.support.alertActions.filter {
            if (it == SupportAction.DAMAGE_REPORT.code) return@filter (remoteConfig.remoteConfig.app.damageReport && user != null && api.selectedVehicle != null)
            if (it == SupportAction.HOTLINE.code) return@filter remoteConfig.remoteConfig.support.serviceHotlineNumber.isNotEmpty()
            return@filter if (it == SupportAction.MAIL.code) remoteConfig.remoteConfig.support.email.isNotEmpty() else true
        }.map {
            when (it) {
                SupportAction.DAMAGE_REPORT.code -> Pair(
                    SupportAction.DAMAGE_REPORT.code,
                    context.getString(R.string.support_alert_button_damage_report)
                )
                SupportAction.HOTLINE.code -> Pair(
                    SupportAction.HOTLINE.code,
                    context.getString(R.string.support_alert_button_call)
                )
                SupportAction.MAIL.code -> Pair(
                    SupportAction.MAIL.code,
                    context.getString(R.string.support_alert_button_mail)
                )
                SupportAction.FAQ.code -> Pair(
                    SupportAction.FAQ.code,
                    context.getString(R.string.support_alert_button_faq)
                )
                else -> Pair("", "")
            }
        }
    }

    /**
     * Starts from the configured address. A non-empty supportMail from the user's location
     * replaces it, but only when both the user and the location exist.
     */
    private fun getSupportMail(): String {
        var targetMail = remoteConfig.remoteConfig.support.email
        if (user == null || userLocation == null) {
            return targetMail
        }
        userLocation?.let { userLocation ->
            val supportMail = userLocation.supportMail
            if (!supportMail.isNullOrEmpty()) {
                targetMail = supportMail
            }
        }
        return targetMail
    }

    /**
     * The rfc822 type limits the chooser to mail-capable apps. The body template is chosen by
     * whether a user exists and is given that user before being turned into text.
     */
    private fun sendSupportMail() {
        activityAccessor.currentActivity?.let { activity ->
            ShareCompat.IntentBuilder.from(activity)
                .setType("message/rfc822")
                .addEmailTo(getSupportMail())
                .setSubject(textProvider.getStr(R.string.support_mail_predefined_subject))
                .setText(
                    textProvider.get(
                        if (user != null) R.string.support_mail_predefined_body_registered else R.string.support_mail_predefined_body_unregistered
                    ).setUser(user).toString()
                )
                .startChooser()
        }
    }

    /**
     * Codes must match the strings in the remote alertActions list and are also the values sent to
     * both trackers.
     */
    enum class SupportAction(val code: String) {
        HOTLINE("Hotline"),
        MAIL("Mail"),
        FAQ("Faq"),
        DAMAGE_REPORT("DamageReport");

        companion object {
            /**
             * Keeps one copy of values(), since each values() call returns a new array.
             */
            private val values = values()
            fun resolve(code: String): SupportAction? = values.find { it.code == code }
        }
    }

    companion object {
        /**
         * Fragment manager tag under which the dialog is shown.
         */
        private const val TAG = "SUPPORT_DIALOG_TAG"
    }
}
