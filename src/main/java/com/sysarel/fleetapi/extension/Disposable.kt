package com.sysarel.fleetapi.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Hands the subscription to the container, which disposes it together with the others.
 */
fun Disposable.disposeWith(compositeDisposable: CompositeDisposable) {
    // If the container is already disposed, add disposes this subscription at once.
    compositeDisposable.add(this)
}
