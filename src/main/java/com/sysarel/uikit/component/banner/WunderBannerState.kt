package com.sysarel.uikit.component.banner

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import kotlinx.coroutines.delay

/**
 * Whether a non-permanent WunderBanner is on screen.
 */
class WunderBannerState {

    /**
     * Only dismissBanner changes this. Callers can read it but not set it.
     */
    var isVisible by mutableStateOf(false)
        private set

    /**
     * Shows the banner and dismisses it again after DISPLAY_MILLIS, suspending until it is gone, so
     * launch it from a coroutine scope; a banner of a permanent type stays on screen regardless.
     */
    suspend fun dismissBanner() {
        isVisible = true
        try {
            delay(DISPLAY_MILLIS)
        } finally {
            // The finally block hides the banner even when the coroutine is cancelled during the
            // delay. With two overlapping calls, the first to end hides it.
            isVisible = false
        }
    }

    companion object {
        const val DISPLAY_MILLIS = 4000L
    }
}
