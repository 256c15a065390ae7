/*
 * Holds the three navigation arguments of the payment method type selection screen and converts
 * them to and from a Bundle or a SavedStateHandle. Each reader falls back to the constructor
 * defaults (false, null, null) when a key is absent, so writing with toBundle and reading with
 * fromBundle, or the SavedStateHandle pair, gives an equal instance. The key strings must match
 * across all four methods, so renaming one means changing all of them.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PaymentProfilePaymentMethodTypeSelectionFragmentArgs(
    val isRegistration: Boolean = false,
    val userEmail: String? = null,
    val userName: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isRegistration", this.isRegistration)
        result.putString("userEmail", this.userEmail)
        result.putString("userName", this.userName)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): PaymentProfilePaymentMethodTypeSelectionFragmentArgs  {
            // Sets the class loader before any read, so unparcelling the Bundle uses this class's
            // loader.
            bundle.setClassLoader(PaymentProfilePaymentMethodTypeSelectionFragmentArgs::class.java.classLoader)
            // Checking containsKey separates a missing key, which falls back to false, from a
            // stored false.
            val __isRegistration = if (bundle.containsKey("isRegistration")) {
                bundle.getBoolean("isRegistration")
            } else {
                false
            }
            val __userEmail = if (bundle.containsKey("userEmail")) {
                // A key that is present but holds null is read as null, the same as a missing key.
                bundle.getString("userEmail")
            } else {
                null
            }
            val __userName = if (bundle.containsKey("userName")) {
                bundle.getString("userName")
            } else {
                null
            }
            return PaymentProfilePaymentMethodTypeSelectionFragmentArgs(__isRegistration, __userEmail, __userName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PaymentProfilePaymentMethodTypeSelectionFragmentArgs  {
            val __isRegistration : Boolean?
            if (savedStateHandle.contains("isRegistration")) {
                __isRegistration = savedStateHandle["isRegistration"]
                // Only the Boolean rejects a stored null. For example, a handle that maps
                // "isRegistration" to null throws here, while a missing key yields false. The two
                // string keys accept null.
                if (__isRegistration == null) {
                    throw IllegalArgumentException("Argument \"isRegistration\" of type boolean does not support null values")
                }
            } else {
                __isRegistration = false
            }
            val __userEmail : String?
            if (savedStateHandle.contains("userEmail")) {
                __userEmail = savedStateHandle["userEmail"]
            } else {
                __userEmail = null
            }
            val __userName : String?
            if (savedStateHandle.contains("userName")) {
                __userName = savedStateHandle["userName"]
            } else {
                __userName = null
            }
            return PaymentProfilePaymentMethodTypeSelectionFragmentArgs(__isRegistration, __userEmail,
                    __userName)
        }
    }

    /**
     * All three keys are written even when the strings are null, so fromSavedStateHandle finds
     * them present and reads null back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isRegistration"] = this.isRegistration
        result["userEmail"] = this.userEmail
        result["userName"] = this.userName
        return result
    }
}
