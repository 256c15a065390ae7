/*
 * Helpers for RxJava Singles: scheduling on the IO or main thread, and subscribing with results
 * and failures both reported as Resource values through one callback.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.DefaultV3ErrorResponse

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.toResource(
    onResult: (Resource<out T>) -> Unit
): Disposable {
    return subscribe(
        { t ->
            onResult(Resource.success(t))
        },
        { error ->
            onResult(Resource.error(error, null))
        }
    )
}

fun <T : DefaultV3ErrorResponse> Single<T>.toResourceV3(
    onResult: (Resource<out T>) -> Unit
): Disposable {
    return subscribe(
        { t ->
            t.error?.let { onResult(Resource.error(it, null)) } ?: onResult(Resource.success(t))
        },
        { error ->
            onResult(Resource.error(error, null))
        }
    )
}

fun <T> Single<T>.subscribeOnIO(): Single<T> {
    return subscribeOn(Schedulers.io())
}

fun <T> Single<T>.observeOnMain(): Single<T> {
    return observeOn(AndroidSchedulers.mainThread())
}
