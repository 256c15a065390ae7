/*
 * Builds the navigation directions that lead away from the intro screen. The login direction
 * carries only an action id. The web direction packs url, promo code, template and destination
 * into a Bundle, choosing a Parcelable or Serializable entry for each object by checking its class
 * through reflection.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import app.R

import com.sysarel.fleetapi.model.Template

import java.io.Serializable

class IntroFragmentDirections private constructor() {
  /**
   * The destination falls back to NONE when callers leave it out.
   */
  private data class ActionIntroFragmentToWebFragment(
    val url: String?,
    val promoCode: String?,
    val template: Template?,
    val destination: WebFragment.Destination = WebFragment.Destination.NONE
  ) : NavDirections {
    override val actionId: Int = R.id.action_introFragment_to_webFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        if (Parcelable::class.java.isAssignableFrom(WebFragment.Destination::class.java)) {
          result.putParcelable("destination", this.destination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebFragment.Destination::class.java)) {
          result.putSerializable("destination", this.destination as Serializable)
        }
        result.putString("promoCode", this.promoCode)
        if (Parcelable::class.java.isAssignableFrom(Template::class.java)) {
          result.putParcelable("template", this.template as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Template::class.java)) {
          result.putSerializable("template", this.template as Serializable?)
        } else {
          throw UnsupportedOperationException(Template::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Login takes no arguments, so a plain action-only direction is enough.
     */
    fun actionIntroFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_introFragment_to_loginFragment)

    fun actionIntroFragmentToWebFragment(
      url: String?, promoCode: String?, template: Template?,
      destination: WebFragment.Destination = WebFragment.Destination.NONE
    ): NavDirections = ActionIntroFragmentToWebFragment(url, promoCode, template, destination)
  }
}
