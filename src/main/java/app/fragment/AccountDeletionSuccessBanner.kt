/*
 * Callable with no arguments that stops the deletion button's loading state and shows a
 * notification banner without an explicit type.
 */
package app.fragment

import app.R
import com.sysarel.customcomponents.extension.showNotificationBanner

internal class AccountDeletionSuccessBanner(private val fragment: PrivacySettingsFragment) : () -> Unit {
  override fun invoke() {
    // Requires the binding that onViewCreated assigns.
    fragment.binding.privacySettingsAccountDeletionButton.isLoading = false
    fragment.requireActivity().showNotificationBanner(
      title = fragment.getString(R.string.privacy_settings_request_deletion_success_banner_title),
      message = fragment.getString(R.string.privacy_settings_request_deletion_success_banner_message)
    )
  }
}
