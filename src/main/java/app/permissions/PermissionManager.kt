package app.permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions in groups ([Permission]) and answers per group: a group counts as
 * granted when every platform permission in it is granted. Only what is not granted yet is asked
 * for; when everything is granted already the answer comes at once.
 *
 * Must be made with [from] before the activity is started (it registers an activity result
 * launcher), e.g. in the activity's constructor.
 */
class PermissionManager private constructor(private val activity: FragmentActivity) {

    private var requested: List<Permission> = emptyList()
    private var detailedCallback: ((Map<Permission, Boolean>) -> Unit)? = null
    private var callback: ((Boolean) -> Unit)? = null

    private val launcher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            deliver(result)
        }

    /** Sets the groups the next check asks for. */
    fun request(vararg permissions: Permission): PermissionManager {
        // Replaces the groups set before. With none, the check answers at once: an empty map, and
        // true for checkPermission.
        requested = permissions.toList()
        return this
    }

    /** Asks for the requested groups; the callback gets one granted flag per group. */
    fun checkDetailedPermission(callback: (Map<Permission, Boolean>) -> Unit) {
        detailedCallback = callback
        // Only one answer kind is pending; the other callback is dropped.
        this.callback = null
        launch()
    }

    /** Asks for the requested groups; the callback gets whether all of them were granted. */
    fun checkPermission(callback: (Boolean) -> Unit) {
        this.callback = callback
        detailedCallback = null
        launch()
    }

    private fun launch() {
        // A platform permission shared by several groups is asked for once, and already granted
        // ones are left out.
        val missing = requested
            .flatMap { it.permissions.toList() }
            .distinct()
            .filterNot { isGranted(it) }
        if (missing.isEmpty()) {
            // Everything is granted: the callback runs at once, within this call.
            deliver(emptyMap())
        } else {
            launcher.launch(missing.toTypedArray())
        }
    }

    private fun deliver(result: Map<String, Boolean>) {
        val perGroup = requested.associateWith { group ->
            group.permissions.all { permission -> result[permission] ?: isGranted(permission) }
        }
        val detailed = detailedCallback
        val simple = callback
        // Both callbacks are cleared before either runs, so a new check started from inside a
        // callback keeps its own callback. A result with none pending reaches nobody.
        detailedCallback = null
        callback = null
        detailed?.invoke(perGroup)
        simple?.invoke(perGroup.values.all { it })
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        fun from(activity: FragmentActivity): PermissionManager = PermissionManager(activity)
    }
}
