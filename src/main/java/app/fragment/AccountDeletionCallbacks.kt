package app.fragment

import android.content.DialogInterface
import app.global.UserDataProvider
import com.sysarel.customcomponents.panel.SettingsItemView
import com.sysarel.fleetapi.model.User

/**
 * The deletion alert's confirm button: the button shows its loading state while the request runs,
 * then the success or failure banner clears it.
 */
internal class AccountDeletionConfirmCallback(private val fragment: PrivacySettingsFragment) : (DialogInterface) -> Unit {
  override fun invoke(dialog: DialogInterface) {
    dialog.dismiss()
    // Cleared by the success or failure banner, not here, so it stays on until the request
    // answers.
    fragment.binding.privacySettingsAccountDeletionButton.isLoading = true
    fragment.privacySettingsHandler.requestAccountDeletion(
      onSuccess = AccountDeletionSuccessBanner(fragment),
      onError = AccountDeletionFailureBanner(fragment)
    )
  }
}

/** The deletion alert's cancel button: closes the alert, nothing is requested. */
internal object AccountDeletionCancelCallback : (DialogInterface) -> Unit {
  override fun invoke(dialog: DialogInterface) {
    dialog.dismiss()
  }
}

/**
 * After a newsletter change the toggle shows the state the server now holds for the user, and the
 * current user keeps it, so the screen shows it when it opens again.
 */
internal class NewsletterToggleCallback(
  private val view: SettingsItemView,
  private val userDataProvider: UserDataProvider
) : (User) -> Unit {
  override fun invoke(user: User) {
    // Stored before the toggle is updated, so the screen reads the server's state when it opens
    // again.
    userDataProvider.updateCurrentUser(user)
    // A null newsletterEnabled shows as off.
    view.isChecked = user.newsletterEnabled == true
  }
}
