/*
 * Supplies the three navigation actions that leave the web screen, each one a NavDirections that
 * pairs a fixed action id from R.id with an argument Bundle. Because the holder class and the
 * action classes are private, callers get actions only through the companion factory functions.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import com.sysarel.fleetapi.model.CheckpointSurvey
import java.io.Serializable

class WebFragmentDirections private constructor() {
  /**
   * Every argument has a default, so the action can be built with no arguments; a null email or
   * name is still put into the Bundle as a null value under its key.
   */
  private data class ActionWebFragmentToPaymentProfilePaymentMethodTypeSelection(
    val isRegistration: Boolean = false,
    val userEmail: String? = null,
    val userName: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_webFragment_to_paymentProfilePaymentMethodTypeSelection

    /**
     * Computed on every read, so each access returns a new Bundle.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isRegistration", this.isRegistration)
        result.putString("userEmail", this.userEmail)
        result.putString("userName", this.userName)
        return result
      }
  }

  private data class ActionWebFragmentToPaymentProfileOverviewFragment(
    val userEmail: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_webFragment_to_paymentProfileOverviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userEmail", this.userEmail)
        return result
      }
  }

  private data class ActionWebFragmentToInAppCheckpointFragment(
    val checkpointSurvey: CheckpointSurvey
  ) : NavDirections {
    override val actionId: Int = R.id.action_webFragment_to_inAppCheckpointFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // If CheckpointSurvey is neither Parcelable nor Serializable, the throw happens when
        // arguments is read, not when the factory builds the action.
        if (Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
          result.putParcelable("checkpointSurvey", this.checkpointSurvey as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
          result.putSerializable("checkpointSurvey", this.checkpointSurvey as Serializable?)
        } else {
          throw UnsupportedOperationException(CheckpointSurvey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Returns NavDirections so that the private class stays hidden; the defaults repeat those of
     * the class.
     */
    fun actionWebFragmentToPaymentProfilePaymentMethodTypeSelection(
      isRegistration: Boolean = false,
      userEmail: String? = null,
      userName: String? = null
    ): NavDirections =
        ActionWebFragmentToPaymentProfilePaymentMethodTypeSelection(isRegistration,
        userEmail, userName)

    fun actionWebFragmentToPaymentProfileOverviewFragment(userEmail: String): NavDirections =
        ActionWebFragmentToPaymentProfileOverviewFragment(userEmail)

    fun actionWebFragmentToInAppCheckpointFragment(checkpointSurvey: CheckpointSurvey):
        NavDirections = ActionWebFragmentToInAppCheckpointFragment(checkpointSurvey)
  }
}
