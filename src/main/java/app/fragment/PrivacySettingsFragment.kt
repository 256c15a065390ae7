/*
 * Builds the privacy settings screen: when the view exists it binds the layout, sets up the top
 * bar and adds switch rows for push notifications, the newsletter and, only when the adjust app id
 * string is non-empty, analytics and private data. Push and analytics choices are written to
 * SharedPreferences under the two companion keys, read back with a default of true, and passed on
 * to the injected push, tracking and analytics objects. Newsletter changes go through
 * PrivacySettingsHandler. The binding is assigned before any setup step, and the account deletion
 * banner classes read it through its internal property.
 */
package app.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.View.VISIBLE
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentPrivacySettingsBinding
import app.handler.PrivacySettingsHandler
import app.handler.TrackingDataHandler
import app.pushnotification.PushNotificationWrapper
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.customcomponents.panel.SettingsItemView
import com.sysarel.fleetanalytics.implementation.internal.AnalyticsPermissionAction
import com.sysarel.fleetanalytics.implementation.internal.PermissionAction
import com.sysarel.fleetanalytics.implementation.internal.WunderAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BasePanelFragment::class)
class PrivacySettingsFragment : Hilt_PrivacySettingsFragment(R.layout.fragment_privacy_settings) {

  @Inject
  lateinit var privacySettingsHandler: PrivacySettingsHandler

  @Inject
  lateinit var pushNotification: PushNotificationWrapper

  @Inject
  lateinit var sharedPreferences: SharedPreferences

  @Inject
  lateinit var trackingDataHandler: TrackingDataHandler

  @Inject
  lateinit var wunderAnalytics: WunderAnalytics

  /**
   * Assigned in onViewCreated; any earlier read, including from the deletion banner callbacks,
   * throws UninitializedPropertyAccessException.
   */
  internal lateinit var binding: FragmentPrivacySettingsBinding

  private val isTrackingEnabled: Boolean
    get() = sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true)

  companion object {
    // Every read of these keys here defaults to true, so a user who never changed a switch counts
    // as opted in.
    const val SHARED_PREFS_PRIVACY_ANALYTICS_KEY = "analytics_opt_in"
    const val SHARED_PREFS_PRIVACY_PUSH_NOTIFICATION_KEY = "push_opt_in"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Recorded in onCreate, so the screen is tracked once per fragment instance, not on each view
    // recreation.
    analytics.trackScreen("Privacy Settings")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentPrivacySettingsBinding.bind(view)

    val adjustAppToken = resources.getString(R.string.adjust_app_id)

    setupToolbar()
    addPadding()
    setupLabelPush()
    setupLabelNewsletter()
    setupOpenPrivacyPolicy()
    setupRequestAccountDeletion()

    // show settings tab only if an app id exists
    if (adjustAppToken.isNotEmpty()) {
      binding.privacySettingsTracking.visibility = VISIBLE
      binding.privacySettingsLine.visibility = VISIBLE
      binding.privacySettingsPrivateAnalytics.visibility = VISIBLE

      // The analytics rows are only built in this branch, so with an empty id neither analytics
      // container gets any rows.
      setupLabelAnalytics()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Forwarded from onDestroy rather than onDestroyView, so the handler lives across view
    // recreation for as long as the fragment instance does.
    privacySettingsHandler.onDestroy()
  }

  /**
   * The deletion line and button are shown only for a logged-in user; a click only opens a
   * dismissible alert whose confirm action gets this fragment.
   */
  private fun setupRequestAccountDeletion() {
    binding.privacySettingsAccountDeletionLine.apply {
      if (!userDataProvider.isLoggedIn) hide() else show()
    }
    binding.privacySettingsAccountDeletionButton.apply {
      if (!userDataProvider.isLoggedIn) hide() else show()
    }
    binding.privacySettingsAccountDeletionButton.setOnClickListener {
      it.showAlert(
        title = getString(R.string.privacy_settings_request_deletion_alert_title),
        message = getString(R.string.privacy_settings_request_deletion_alert_message),
        positiveButton = getString(R.string.privacy_settings_request_deletion_alert_button_confirm) to AccountDeletionConfirmCallback(this),
        negativeButton = getString(R.string.privacy_settings_request_deletion_alert_button_cancel) to AccountDeletionCancelCallback,
        isDismissible = true
      )
    }
  }

  private fun setupOpenPrivacyPolicy() {
    binding.privacySettingsOpenPrivacyPolicyTile.setOnClickListener {
      // Opens the privacy policy URL from remote config in the web fragment; the two nulls fill
      // the positional arguments between url and destination.
      findNavController().navigate(
        PrivacySettingsFragmentDirections.actionPrivacySettingsFragmentToWebFragment(
          url = remoteConfig.remoteConfig.support.privacyUrl,
          null,
          null,
          WebFragment.Destination.NONE
        )
      )
    }
  }

  private fun setupToolbar() {
    // getTopbar can return null, and then the toolbar is left as it is.
    toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
      barStyle = TopBarView.BarStyle.PLAIN
      buttonLeft = TopBarView.ButtonType.BACK
      buttonRight = TopBarView.ButtonType.NONE
      setLogoEnabled(false)
    }
  }

  private fun setupLabelPush() {
    binding.privacySettingsPush.visibility = VISIBLE
    binding.privacySettingsPush.addView(
      SettingsItemView(requireContext()).apply {
        initView(
          title = R.string.privacy_settings_push_notifications_subtitle,
          subtitle = R.string.privacy_settings_push_notifications_info
        )
        // Order on each flip: store the choice, register or unregister the push providers, then
        // record the permission change.
        toggleListener = {
          sharedPreferences.edit()
            .putBoolean(SHARED_PREFS_PRIVACY_PUSH_NOTIFICATION_KEY, it)
            .apply()

          enablePushNotification(it)

          wunderAnalytics.record(PermissionAction(AnalyticsPermissionAction.Push(value = it)))
        }
        isChecked = sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_PUSH_NOTIFICATION_KEY, true)
      }
    )
  }

  private fun setupLabelNewsletter() {
    binding.privacySettingsNewsletterTitle.visibility = VISIBLE
    binding.privacySettingsNewsletter.visibility = VISIBLE
    binding.privacySettingsNewsletterLine.visibility = VISIBLE

    var isNewsletterChecked: Boolean
    var settingsItemView: SettingsItemView
    binding.privacySettingsNewsletter.addView(
      SettingsItemView(requireContext()).also { view ->
        settingsItemView = view
        settingsItemView.initView(
          title = R.string.privacy_settings_newsletter_subtitle,
          subtitle = R.string.privacy_settings_newsletter_info
        )
        // The initial state comes from the current user's newsletterEnabled flag, not from
        // SharedPreferences.
        isNewsletterChecked = userDataProvider.currentUser.newsletterEnabled
        settingsItemView.isChecked = isNewsletterChecked
        // Each flip sends the new value to the handler for the current user, and
        // NewsletterToggleCallback handles success. On error, an error banner anchored to this row
        // is shown only if an activity is still attached, and the switch is set to !it; for
        // example, switching on and then failing leaves it off.
        settingsItemView.toggleListener = {
          privacySettingsHandler.subscribeToNewsletter(
            userId = userDataProvider.currentUser.userId,
            subscribe = it,
            onSuccess = NewsletterToggleCallback(settingsItemView, userDataProvider),
            onError = {
              activity?.let { activity ->
                activity.showNotificationBanner(
                  anchorView = settingsItemView,
                  title = settingsItemView.context.getString(R.string.alert_error_title),
                  message = settingsItemView.context.getString(R.string.privacy_settings_newsletter_error),
                  type = FleetBanner.BannerType.Error
                )
              }

              settingsItemView.isChecked = !it
            }
          )
        }
      }
    )
  }

  /**
   * The private data row goes into privacySettingsPrivateAnalytics first. The analytics listener
   * later fetches it as child 0 of that container and casts it to SettingsItemView, so it must
   * stay the first child.
   */
  private fun setupLabelAnalytics() {
    binding.privacySettingsAnalytics.also { view ->
      view.visibility = VISIBLE
      binding.privacySettingsPrivateAnalytics.visibility = VISIBLE

      binding.privacySettingsPrivateAnalytics.addView(
        SettingsItemView(requireContext()).also {
          // Private data toggle
          it.initView(
            title = R.string.privacy_settings_tracking_private_analytics_title,
            subtitle = R.string.privacy_settings_tracking_private_analytics_info
          )
          // This row only calls the tracking handler and stores nothing in SharedPreferences
          // itself.
          it.toggleListener = { privateTrackingEnabled ->
            if (privateTrackingEnabled) {
              trackingDataHandler.enablePrivateData()
            } else {
              trackingDataHandler.disablePrivateData()
            }
          }
          // The row is checked only when the analytics opt-in is on and stripPrivateData() is
          // false; for example, a stored opt-in of false gives unchecked whatever the handler
          // returns.
          it.isChecked = (
            sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true) &&
              !trackingDataHandler.stripPrivateData()
          )
          // The row is disabled whenever the analytics opt-in is off, so private data can only be
          // changed while analytics is on.
          it.isSettingEnabled = sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true)
        }
      )

      binding.privacySettingsAnalytics.addView(
        SettingsItemView(requireContext()).also {
          // Anonymous analytics toggle
          it.initView(
            title = R.string.privacy_settings_tracking_analytics_title,
            subtitle = R.string.privacy_settings_tracking_analytics_info
          )
          // Turning this off stores false, disables Adjust and Braze, records the change, disables
          // and unchecks the private row, stops analytics and disposes fleet tracking. Turning it
          // on stores true, enables Adjust and Braze, records the change, re-enables the private
          // row without checking it, and starts analytics.
          it.toggleListener = { isChecked ->
            sharedPreferences.edit().putBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, isChecked).apply()
            trackingManager.enableAdjust(isChecked)
            trackingManager.enableBraze(isChecked)

            wunderAnalytics.record(PermissionAction(AnalyticsPermissionAction.Att(value = isChecked)))

            val childView = binding.privacySettingsPrivateAnalytics.getChildAt(0) as SettingsItemView
            childView.isSettingEnabled = isChecked

            if (!isChecked) {
              childView.isChecked = false
            }

            if (isChecked) wunderAnalytics.startAnalytics() else wunderAnalytics.stopAnalytics()

            if (!isChecked) {
              // Fleet tracking is only disposed on opt-out; opting in does not restart it here.
              trackingManager.disposeFleetTracking()
            }
          }
          it.isChecked = sharedPreferences.getBoolean(SHARED_PREFS_PRIVACY_ANALYTICS_KEY, true)
        }
      )
    }
  }

  /**
   * Adds or removes the OneSignal and Braze push configs together, OneSignal first; adding calls
   * requireActivity, which throws if the fragment is detached.
   */
  private fun enablePushNotification(isChecked: Boolean) {
    if (isChecked) {
      pushNotification.addPushNotification(requireActivity(), PushNotificationWrapper.PushConfig.ONE_SIGNAL, log)
      pushNotification.addPushNotification(requireActivity(), PushNotificationWrapper.PushConfig.BRAZE, log)
    } else {
      pushNotification.removePushNotification(PushNotificationWrapper.PushConfig.ONE_SIGNAL)
      pushNotification.removePushNotification(PushNotificationWrapper.PushConfig.BRAZE)
    }
  }
}
