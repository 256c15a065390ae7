/*
 * Converts the damage report screen's single required argument, a DamageReportHandler, between a
 * typed value and a Bundle or SavedStateHandle. toBundle and toSavedStateHandle write the handler
 * under the key "handler", and fromBundle and fromSavedStateHandle read that same key back. Each
 * writer checks whether the handler's class is Parcelable and only then tries Serializable. Each
 * reader rejects a missing key or a null value with IllegalArgumentException, so a
 * DamageReportFragmentArgs instance always holds a handler.
 */
package app.fragment.damagereport

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import app.handler.DamageReportHandler
import java.io.Serializable

/**
 * As a data class, two args objects with equal handlers compare equal.
 */
data class DamageReportFragmentArgs(
    val handler: DamageReportHandler
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable takes priority over Serializable when the handler type implements both.
        if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.putParcelable("handler", this.handler as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.putSerializable("handler", this.handler as Serializable)
        } else {
            throw UnsupportedOperationException(DamageReportHandler::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * This mirrors toBundle, except that the value goes into a SavedStateHandle under the same
     * key, which fromSavedStateHandle reads back.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.set("handler", this.handler as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
            result.set("handler", this.handler as Serializable)
        } else {
            throw UnsupportedOperationException(DamageReportHandler::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DamageReportFragmentArgs {
            // The class loader is set before any read so that the bundle can resolve the handler's
            // own class when it unpacks its contents.
            bundle.classLoader = DamageReportFragmentArgs::class.java.classLoader
            val __handler : DamageReportHandler?
            if (bundle.containsKey("handler")) {
                if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)
                    || Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
                    // The cast assumes the stored value is a DamageReportHandler, and a value of
                    // any other type under "handler" makes the cast throw.
                    __handler = bundle.get("handler") as DamageReportHandler?
                } else {
                    throw UnsupportedOperationException(DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected here, just as a missing key
                // is rejected below.
                if (__handler == null) {
                    throw IllegalArgumentException("Argument \"handler\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"handler\" is missing and " +
                        "does not have an android:defaultValue")
            }
            // After the null check above, __handler is smart-cast to non-null, which lets it go to
            // the constructor.
            return  DamageReportFragmentArgs(__handler)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DamageReportFragmentArgs {
            val __handler : DamageReportHandler?
            if (savedStateHandle.contains("handler")) {
                if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)
                    || Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
                    // The type argument of get is inferred from the declared type of __handler.
                    __handler = savedStateHandle.get("handler")
                } else {
                    throw UnsupportedOperationException(DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__handler == null) {
                    throw IllegalArgumentException("Argument \"handler\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"handler\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return  DamageReportFragmentArgs(__handler)
        }
    }
}
