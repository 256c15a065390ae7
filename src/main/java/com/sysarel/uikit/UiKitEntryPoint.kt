package com.sysarel.uikit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Lets the kit's composables reach the app's UiKit singleton, since callers do not pass it.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface UiKitEntryPoint {
    fun uiKit(): UiKit
}

@Composable
internal fun rememberUiKit(): UiKit {
    val application = LocalContext.current.applicationContext
    // Keyed on the application context, so the entry point lookup runs once per composition
    // instead of on every recomposition.
    return remember(application) {
        EntryPointAccessors.fromApplication(application, UiKitEntryPoint::class.java).uiKit()
    }
}
