package com.sysarel.fleetapi.extension

import androidx.lifecycle.LiveData

import com.sysarel.fleetapi.model.Resource

import io.reactivex.Single

object RxJavaConvert {

    // Emits the first successful resource of the LiveData, or fails with its error.
    @JvmStatic
    fun <T> toSingle(
        liveData: LiveData<Resource<T>>
    ): Single<Resource<T>> {
        // firstOrError takes the first data-bearing success, or fails if the observable errors or
        // ends first.
        return LiveDataObservable(liveData).firstOrError()
    }


}
