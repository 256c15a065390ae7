/*
 * Checks that dismissBanner makes the banner visible at once and hides it again only after
 * DISPLAY_MILLIS have passed.
 */
package com.sysarel.uikit.component.banner

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WunderBannerStateTest {

    @Test
    fun dismissBannerShowsTheBannerThenHidesItAfterTheDisplayTime() = runBlocking {
        val state = WunderBannerState()
        assertFalse(state.isVisible)

        val started = System.currentTimeMillis()
        val shown = launch { state.dismissBanner() }
        // runBlocking runs on one thread, so the launched coroutine starts only when the test
        // yields, and runs until dismissBanner first suspends.
        yield()
        assertTrue(state.isVisible)

        shown.join()
        assertFalse(state.isVisible)
        assertTrue(System.currentTimeMillis() - started >= WunderBannerState.DISPLAY_MILLIS)
    }
}
