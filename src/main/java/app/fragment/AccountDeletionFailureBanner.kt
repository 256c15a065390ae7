/*
 * Callable with no arguments that stops the account deletion button's loading state and shows an
 * error-type notification banner on the fragment's activity.
 */
package app.fragment

import app.R
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner

internal class AccountDeletionFailureBanner(private val fragment: PrivacySettingsFragment) : () -> Unit {
  override fun invoke() {
    // Reads the lateinit binding and calls requireActivity, so it must run while the fragment's
    // view is bound and attached.
    fragment.binding.privacySettingsAccountDeletionButton.isLoading = false
    fragment.requireActivity().showNotificationBanner(
      title = fragment.getString(R.string.privacy_settings_request_deletion_failure_banner_title),
      message = fragment.getString(R.string.privacy_settings_request_deletion_failure_banner_message),
      type = FleetBanner.BannerType.Error
    )
  }
}
