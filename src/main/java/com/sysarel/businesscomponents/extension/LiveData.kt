package com.sysarel.businesscomponents.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysarel.businesscomponents.util.RxJavaConvert
import com.sysarel.fleetapi.model.Resource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.sysarel.fleetapi.extension.getDistinct as fleetGetDistinct
import com.sysarel.fleetapi.extension.zip as fleetZip

/**
 * The read-only view of a mutable live data, for a view model to hand out.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/**
 * Pairs the latest values of both sources: emits once both have a value, then on every change of
 * either one.
 */
fun <A, B> LiveData<A>.zip(other: LiveData<B>): LiveData<Pair<A, B>> = fleetZip(other)

/**
 * Passes a value on only when it differs from the one before.
 */
fun <T> LiveData<T>.getDistinct(): LiveData<T> = fleetGetDistinct()

/**
 * The first successful resource with data, or the first error, as a Single. LiveData may only be
 * observed on the main thread: with [subscribeOnMain] the subscription moves there, otherwise the
 * caller must subscribe on the main thread itself.
 */
fun <T> LiveData<Resource<T>>.toSingle(subscribeOnMain: Boolean = true): Single<Resource<T>> =
    RxJavaConvert.toSingle(this).let {
        // subscribeOn decides only where the subscription happens, and a later observeOn still
        // picks the thread that handles the result.
        if (subscribeOnMain) it.subscribeOn(AndroidSchedulers.mainThread()) else it
    }
