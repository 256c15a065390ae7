/*
 * Turns a LiveData of Resource values into an RxJava Observable. When checkMainThread(observer)
 * passes, one inner object is created for each subscriber. That object is both the Disposable
 * handed to the subscriber and the observer registered forever on the LiveData. Disposing it
 * unregisters it. Successful resources that carry data are passed to onNext, an error ends the
 * stream through onError, and every other status is dropped.
 */
package com.sysarel.businesscomponents.util

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import com.sysarel.fleetapi.extension.checkMainThread
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Resource.Status.ERROR
import com.sysarel.fleetapi.model.Resource.Status.LOADING
import com.sysarel.fleetapi.model.Resource.Status.SUCCESS
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * An [Observable] that gets [Resource] items from a [LiveData] object.
 */
internal class LiveDataObservable<T>(private val liveData: LiveData<Resource<T>>, private val valueIfNull: Resource<T>? = null) : Observable<Resource<T>>() {

    @MainThread
    override fun subscribeActual(observer: Observer<in Resource<T>>) {
        if (checkMainThread(observer)) {
            val removeObserverInMainThread = RemoveObserverInMainThread(observer)
            // onSubscribe has to run before observeForever, because LiveData delivers its current
            // value at once to a new forever-observer, and Rx allows no onNext before onSubscribe.
            observer.onSubscribe(removeObserverInMainThread)
            liveData.observeForever(removeObserverInMainThread)
        }
    }

    private inner class RemoveObserverInMainThread(private val observer: Observer<in Resource<T>>) : MainThreadDisposable(), androidx.lifecycle.Observer<Resource<T>> {

        override fun onChanged(t: Resource<T>) {
            // Changes that still arrive after disposal are dropped, so nothing reaches a
            // subscriber that has cancelled.
            if (!isDisposed) {
                when (t.status) {
                    SUCCESS -> {
                        // emit resource only if data is available
                        if (t.data != null) {
                            // A SUCCESS with null data emits nothing and leaves the stream open
                            // for later values.
                            observer.onNext(t)
                        }
                    }
                    ERROR -> if (t.status == LOADING) {
                    } else {
                        observer.onError(Exception("${t.error}"))
                    }
                    else -> {
                        // ignore other cases
                    }
                }
            }
        }

        /**
         * MainThreadDisposable runs onDispose on the main thread, which LiveData.removeObserver
         * requires.
         */
        override fun onDispose() {
            liveData.removeObserver(this)
        }
    }
}
