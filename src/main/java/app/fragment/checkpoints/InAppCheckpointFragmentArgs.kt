/*
 * Carries the one required CheckpointSurvey navigation argument and copies it into and out of a
 * Bundle or a SavedStateHandle under the key "checkpointSurvey". Writing tests the declared class
 * for Parcelable first and then Serializable, and stores the value with the matching call. Reading
 * checks that the key exists, that the class can be stored and that the value is not null. It
 * throws IllegalArgumentException or UnsupportedOperationException when any of these fail. Both
 * directions use the same key, so fromBundle reads back what toBundle wrote.
 */
package app.fragment.checkpoints

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.sysarel.fleetapi.model.CheckpointSurvey
import java.io.Serializable

data class InAppCheckpointFragmentArgs(
    val checkpointSurvey: CheckpointSurvey
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // The test looks at the class and not the runtime object, so every instance takes the same
        // branch; a type implementing both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
            result.putParcelable("checkpointSurvey", this.checkpointSurvey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
            result.putSerializable("checkpointSurvey", this.checkpointSurvey as Serializable)
        } else {
            // Reached only when CheckpointSurvey implements neither interface, and then every call
            // fails the same way.
            throw UnsupportedOperationException(
                    CheckpointSurvey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }
        return result
    }

    /**
     * Uses the same key and the same branch order as toBundle, so both stores hold the value in
     * the same form.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
            result.set("checkpointSurvey", this.checkpointSurvey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
            result.set("checkpointSurvey", this.checkpointSurvey as Serializable)
        } else {
            throw UnsupportedOperationException(
                    CheckpointSurvey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InAppCheckpointFragmentArgs {
        // The class loader is set before any read so the bundle can rebuild app classes such as
        // CheckpointSurvey.
        bundle.setClassLoader(InAppCheckpointFragmentArgs::class.java.classLoader)

        // A key that is present but holds null passes this check and is rejected by the null test
        // below.
        if (!bundle.containsKey("checkpointSurvey")) {
            throw IllegalArgumentException("Required argument \"checkpointSurvey\" is missing and does not have an android:defaultValue")
        }
        
        if (!Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java) &&
            !Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
            throw UnsupportedOperationException(
                    CheckpointSurvey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }
        
        // A null value passes this cast, while a value of some other type throws
        // ClassCastException here.
        val checkpointSurvey : CheckpointSurvey?
        checkpointSurvey = bundle.get("checkpointSurvey") as CheckpointSurvey?
        if (checkpointSurvey == null) {
            throw IllegalArgumentException("Argument \"checkpointSurvey\" is marked as non-null but was passed a null value.")
        }
        return InAppCheckpointFragmentArgs(checkpointSurvey)
    }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InAppCheckpointFragmentArgs {
        // No class loader is set on this path, unlike fromBundle; the handle returns its stored
        // values directly.
        if (!savedStateHandle.contains("checkpointSurvey")) {
            throw IllegalArgumentException("Required argument \"checkpointSurvey\" is missing and does not have an android:defaultValue")
        }

        if (!Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java) &&
            !Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
            throw UnsupportedOperationException(
                    CheckpointSurvey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                  )
        }

        val checkpointSurvey : CheckpointSurvey?
        checkpointSurvey = savedStateHandle.get<CheckpointSurvey?>("checkpointSurvey")
        if (checkpointSurvey == null) {
            throw IllegalArgumentException("Argument \"checkpointSurvey\" is marked as non-null but was passed a null value")
        }
        return InAppCheckpointFragmentArgs(checkpointSurvey)
    }
    }
}
