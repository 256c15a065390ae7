package app

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * Application-wide holder of the activity in front (set by MainActivity on resume) and of the
 * vehicle id a deep link asked to show. The activity is held weakly, so a destroyed activity is
 * not kept alive by this singleton.
 */
class ActivityAccessor {

    private var currentActivityReference: WeakReference<AppCompatActivity>? = null

    /**
     * Reads as null once the activity is collected, finishing or destroyed, so callers must always
     * cope with null. Setting null drops the reference.
     */
    var currentActivity: AppCompatActivity?
        get() = currentActivityReference?.get()?.takeUnless { it.isFinishing || it.isDestroyed }
        set(value) {
            currentActivityReference = value?.let { WeakReference(it) }
        }

    /** Vehicle to show on the card once the UI is ready (from a deep link); null for none. */
    @JvmField
    var vehicleId: Int? = null
}
