/*
 * Converts a LiveData of Resource into a Single through LiveDataObservable.
 */
package com.sysarel.businesscomponents.util

import androidx.lifecycle.LiveData
import com.sysarel.fleetapi.model.Resource
import io.reactivex.Single

object RxJavaConvert {

    @JvmStatic
    fun <T> toSingle(liveData: LiveData<Resource<T>>): Single<Resource<T>> {
        // firstOrError disposes after the first item, which removes the LiveData observer.
        return LiveDataObservable(liveData)
                .firstOrError()
    }
}
