package com.sysarel.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * An object (a view or a payment flow) that is its own lifecycle owner, so LiveData can be
 * observed for as long as it lives. The implementer keeps the registry and drives it with
 * [onCreateCalled] and [onDestroyCalled].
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
     * Ends the lifecycle, which removes every observer bound to it. A lifecycle that never started
     * passes through CREATED, as DESTROYED cannot follow INITIALIZED directly.
     */
    fun onDestroyCalled() {
        if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
