package com.sysarel.customcomponents.lifecycler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A view (or other object) that is its own lifecycle owner, so LiveData and lifecycle-bound
 * subscriptions can follow it. The implementer keeps the registry and drives it with
 * [onCreateCalled] and [onDestroyCalled], typically on window attach and detach.
 */
interface LifecycleOwnerView : LifecycleOwner {

    val lifecycleRegistry: LifecycleRegistry

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Moves the lifecycle up to RESUMED, so LiveData observers receive values.
     */
    fun onCreateCalled() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * Ends the lifecycle: observers are removed and lifecycle-bound subscriptions are disposed.
     * A lifecycle that never started passes through CREATED, as DESTROYED cannot follow
     * INITIALIZED directly.
     */
    fun onDestroyCalled() {
        if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
