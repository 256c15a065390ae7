package com.sysarel.fleetapi.extension

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * True on the main thread. Elsewhere the observer is failed at once, as LiveData may only be
 * observed from the main thread.
 */
internal fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() == Looper.getMainLooper()) return true
    // The Observer contract requires onSubscribe before onError. The empty disposable means there
    // is nothing to cancel.
    observer.onSubscribe(Disposables.empty())
    observer.onError(
        IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name)
    )
    // On false the caller must not go on subscribing.
    return false
}
