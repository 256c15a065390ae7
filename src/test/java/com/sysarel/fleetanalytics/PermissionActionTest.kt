/*
 * Checks that a permission choice becomes a "permission_action" event whose parameters come out of
 * FirebaseAnalytics.toBundle as strings, and that toBundle turns whole numbers into Long and
 * fractions into Double while leaving null values out.
 */
package com.sysarel.fleetanalytics

import com.sysarel.fleetanalytics.implementation.internal.AnalyticsPermissionAction
import com.sysarel.fleetanalytics.implementation.internal.FirebaseAnalytics
import com.sysarel.fleetanalytics.implementation.internal.PermissionAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionActionTest {

    @Test
    fun permissionChoicesReachFirebaseAsItsParameterTypes() {
        val push = PermissionAction(AnalyticsPermissionAction.Push(false))
        assertEquals("permission_action", push.name)
        FirebaseAnalytics.toBundle(push.parameters).let {
            assertEquals("push", it.getString("permission"))
            // Firebase has no boolean parameters
            assertEquals("false", it.getString("enabled"))
        }
        assertEquals("location",
            FirebaseAnalytics.toBundle(PermissionAction(AnalyticsPermissionAction.Location(true)).parameters)
                .getString("permission"))

        // whole numbers as Long, fractions as Double, nulls left out
        FirebaseAnalytics.toBundle(mapOf("count" to 3, "share" to 0.5f, "none" to null)).let {
            assertEquals(3L, it.get("count"))
            // 0.5f widens to Double without loss, so it equals the Double 0.5 compared here; a
            // float such as 0.1f would widen to 0.10000000149011612 and not equal 0.1.
            assertEquals(0.5, it.get("share"))
            assertFalse(it.containsKey("none"))
        }
    }
}
