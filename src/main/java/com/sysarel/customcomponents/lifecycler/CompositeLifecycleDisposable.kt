package com.sysarel.customcomponents.lifecycler

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds subscriptions until the lifecycle of [owner] is destroyed, then disposes them all.
 */
class CompositeLifecycleDisposable(owner: LifecycleOwner) : DefaultLifecycleObserver {

    private val disposables = CompositeDisposable()

    init {
        owner.lifecycle.addObserver(this)
    }

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
    }
}

operator fun CompositeLifecycleDisposable.plusAssign(disposable: Disposable) = add(disposable)
