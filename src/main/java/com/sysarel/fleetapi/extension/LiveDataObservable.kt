/*
 * Adapts a Resource LiveData into an RxJava Observable: each subscriber gets its own LiveData
 * observer that forwards successful data as onNext and errors as onError, and that observer is
 * removed when the subscription is disposed.
 */
package com.sysarel.fleetapi.extension

import androidx.lifecycle.LiveData

import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Resource.Status

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * RxJava wrapper for {@link LiveData}: emits successful resources with data and
 * fails on error resources. Must be subscribed on the main thread.
 */
internal class LiveDataObservable<T>(
    private val liveData: LiveData<Resource<T>>,
    private val valueIfNull: Resource<T>? = null
) : Observable<Resource<T>>() {

    override fun subscribeActual(observer: Observer<in Resource<T>>) {
        if (!checkMainThread(observer)) {
            return
        }
        val removeObserver: RemoveObserverInMainThread =
            RemoveObserverInMainThread(observer)
        // onSubscribe comes before observeForever so the disposable is in place before
        // observeForever may deliver an already set value at once.
        observer.onSubscribe(removeObserver)
        liveData.observeForever(removeObserver)
    }

    private inner class RemoveObserverInMainThread(
        private val observer: Observer<in Resource<T>>
    ) :
        MainThreadDisposable(), androidx.lifecycle.Observer<Resource<T>> {
        /**
         * SUCCESS with null data and LOADING are ignored; an ERROR becomes an Exception whose
         * message is the error's string form.
         */
        override fun onChanged(t: Resource<T>) {
            if (!isDisposed) {
                if (t.status === Status.SUCCESS) {
                    if (t.data != null) {
                        observer.onNext(t)
                    }
                } else if (t.status === Status.ERROR && t.status !== Status.LOADING) {
                    observer.onError(Exception("${t.error}"))
                }
            }
        }

        override fun onDispose() {
            liveData.removeObserver(this)
        }
    }
}
