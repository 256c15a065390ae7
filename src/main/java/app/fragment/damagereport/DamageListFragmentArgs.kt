/*
 * Carries the one required DamageReportHandler navigation argument and copies it into and out of a
 * Bundle or a SavedStateHandle under the key "handler". Writing tests the handler class for
 * Parcelable first and then Serializable. Reading requires the key, a storable class and a
 * non-null value, and throws otherwise. DamageListFragment reads the handler through this class
 * and passes it on when it navigates to the report screen.
 */
package app.fragment.damagereport

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import app.handler.DamageReportHandler
import java.io.Serializable

data class DamageListFragmentArgs(
    val handler: DamageReportHandler
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // The branch depends only on the declared class, so every handler instance is stored the
        // same way; Parcelable is chosen when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.putParcelable("handler", this.handler as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.putSerializable("handler", this.handler as Serializable)
        } else {
            // Thrown on every call if DamageReportHandler implements neither interface.
            throw UnsupportedOperationException(
                    DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }
        return result
    }

    /**
     * Keeps the same key and branch order as toBundle, so either store yields the same argument.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.set("handler", this.handler as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.set("handler", this.handler as Serializable)
        } else {
            throw UnsupportedOperationException(
                    DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DamageListFragmentArgs {
        // The class loader must be set before reading so the bundle can rebuild the app's handler
        // class.
        bundle.setClassLoader(DamageListFragmentArgs::class.java.classLoader)

        // Only a missing key fails here; a key stored with null is caught by the null test below.
        if (!bundle.containsKey("handler")) {
            throw IllegalArgumentException("Required argument \"handler\" is missing and does not have an android:defaultValue")
        }
        
        if (!Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java) &&
            !Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            throw UnsupportedOperationException(
                    DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }
        
        // The nullable cast lets a null through to the explicit check, but a value of another type
        // throws ClassCastException.
        val handler : DamageReportHandler?
        handler = bundle.get("handler") as DamageReportHandler?
        if (handler == null) {
            throw IllegalArgumentException("Argument \"handler\" is marked as non-null but was passed a null value.")
        }
        return DamageListFragmentArgs(handler)
    }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DamageListFragmentArgs {
        // No class loader is needed on this path, since the handle returns stored objects
        // directly.
        if (!savedStateHandle.contains("handler")) {
            throw IllegalArgumentException("Required argument \"handler\" is missing and does not have an android:defaultValue")
        }

        if (!Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java) &&
            !Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            throw UnsupportedOperationException(
                    DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }

        val handler : DamageReportHandler?
        handler = savedStateHandle.get<DamageReportHandler?>("handler")
        // A null value fails here even though the key exists.
        if (handler == null) {
            throw IllegalArgumentException("Argument \"handler\" is marked as non-null but was passed a null value")
        }
        return DamageListFragmentArgs(handler)
    }
    }
}
