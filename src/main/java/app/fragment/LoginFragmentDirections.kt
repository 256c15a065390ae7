/*
 * Builds the navigation action that leads from the login screen to the web screen. The companion
 * factory wraps a URL, a promo code, a template and a destination in a private NavDirections, and
 * the navigation controller reads its action id and argument Bundle from it. The destination
 * defaults to NONE.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import com.sysarel.fleetapi.model.Template
import java.io.Serializable

class LoginFragmentDirections private constructor() {
    /**
     * Holds the four argument values. The Bundle is built again each time arguments is read, and
     * nothing is computed when the object is created.
     */
    private data class ActionLoginFragmentToWebFragment(
        val url: String?,
        val promoCode: String?,
        val template: Template?,
        val destination: WebFragment.Destination = WebFragment.Destination.NONE
    ): NavDirections {
        override val actionId: Int get() = R.id.action_loginFragment_to_webFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("url", this.url)
            // The type check is on the Destination class, not on the value. If the class
            // implements neither interface, no "destination" entry is added.
            if (Parcelable::class.java.isAssignableFrom(WebFragment.Destination::class.java)) {
                result.putParcelable("destination", this.destination as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(WebFragment.Destination::class.java)) {
                result.putSerializable("destination", this.destination as Serializable)
            }
            result.putString("promoCode", this.promoCode)
            // Here the check is also on the Template class, so a null template is still stored
            // under "template" as long as the class qualifies.
            if (Parcelable::class.java.isAssignableFrom(Template::class.java)) {
                result.putParcelable("template", this.template as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Template::class.java)) {
                result.putSerializable("template", this.template as Serializable?)
            } else {
                // This exception is thrown only when arguments is read, not when the action is
                // built by the factory.
                throw UnsupportedOperationException(Template::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * This is the only way to get an instance, because the class and its constructor are
         * private.
         */
        fun actionLoginFragmentToWebFragment(
            url: String?,
            promoCode: String?,
            template: Template?,
            destination: WebFragment.Destination = WebFragment.Destination.NONE
        ): NavDirections = ActionLoginFragmentToWebFragment(url, promoCode, template, destination)
    }
}
