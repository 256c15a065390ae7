@file:JvmName("LifecycleOwnerKt")

package com.sysarel.customcomponents.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * True while the owner is started or resumed; false once it is stopped or before it starts.
 */
val LifecycleOwner.isLifecycleRunning: Boolean
    get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
