@file:JvmName("NavControllerKt")

package app.extension

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates once the owner of [scope] is at least resumed, so a navigation asked for while the
 * screen is in the background (e.g. from a callback) waits instead of failing or getting lost;
 * it is dropped when the owner is destroyed first.
 */
fun NavController.lifeCycleNavigate(scope: LifecycleCoroutineScope, directions: NavDirections) {
    // The block only starts once the owner reaches RESUMED; each call queues its own navigation.
    scope.launchWhenResumed {
        navigate(directions)
    }
}
