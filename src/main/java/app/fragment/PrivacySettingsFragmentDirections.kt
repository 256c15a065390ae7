/*
 * Builds the navigation action from the privacy settings screen to the web screen, bundling its
 * URL, promo code, template and destination as arguments. The outer class constructor and the
 * action class are both private, so the companion factory is the only way to get the action, and
 * callers receive it typed as NavDirections. Only destination has a default, NONE, so a caller can
 * omit it and still get a fully populated bundle.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import com.sysarel.fleetapi.model.Template
import java.io.Serializable

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
class PrivacySettingsFragmentDirections private constructor() {
    private data class ActionPrivacySettingsFragmentToWebFragment(
        val url: String?,
        val promoCode: String?,
        val template: Template?,
        val destination: WebFragment.Destination = WebFragment.Destination.NONE
    ) : NavDirections {
        override val actionId: Int = R.id.action_privacySettingsFragment_to_webFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changes a receiver makes to
                // one bundle do not reach the action or later reads.
                val result = Bundle()
                result.putString("url", this.url)
                if (Parcelable::class.java.isAssignableFrom(WebFragment.Destination::class.java)) {
                    result.putParcelable("destination", this.destination as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WebFragment.Destination::class.java)) {
                    result.putSerializable("destination", this.destination as Serializable)
                }
                result.putString("promoCode", this.promoCode)
                // A null template is still stored under its key, so the receiver finds the key
                // present with a null value.
                if (Parcelable::class.java.isAssignableFrom(Template::class.java)) {
                    result.putParcelable("template", this.template as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Template::class.java)) {
                    result.putSerializable("template", this.template as Serializable?)
                } else {
                    throw UnsupportedOperationException(Template::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionPrivacySettingsFragmentToWebFragment(
            url: String?,
            promoCode: String?,
            template: Template?,
            destination: WebFragment.Destination = WebFragment.Destination.NONE
        ): NavDirections =
                ActionPrivacySettingsFragmentToWebFragment(url, promoCode, template, destination)
    }
}
