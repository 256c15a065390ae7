/*
 * Combines, filters and adapts LiveData streams: zip pairs the latest values of two sources,
 * getDistinct drops repeated values, and toSingle turns a Resource LiveData into a one-shot RxJava
 * Single via RxJavaConvert.
 */
package com.sysarel.fleetapi.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.sysarel.fleetapi.model.Resource

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

fun <A, B> LiveData<A>.zip(b: LiveData<B>): LiveData<Pair<A, B>> {
    return zipLiveData(this, b)
}

private fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
    return MediatorLiveData<Pair<A, B>>().apply {
        var lastA: A? = null
        var lastB: B? = null

        // Emits only once both sides hold a non-null value; after that, each change on either side
        // re-emits with the other's latest, e.g. a=1 gives nothing, then b=x gives (1,x), then a=2
        // gives (2,x).
        fun update() {
            val localLastA = lastA
            val localLastB = lastB
            if (localLastA != null && localLastB != null)
                this.value = Pair(localLastA, localLastB)
        }

        addSource(a) {
            lastA = it
            update()
        }
        addSource(b) {
            lastB = it
            update()
        }
    }
}

fun <T> LiveData<T>.getDistinct(): LiveData<T> {
    val distinctLiveData = MediatorLiveData<T>()
    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastObj: T? = null
        // The first value is always passed on, and later ones only when they differ by equals;
        // null values are recorded but never posted, and postValue delivers on the main thread
        // later.
        override fun onChanged(obj: T) {
            if (!initialized) {
                initialized = true
                lastObj = obj
                obj?.let { distinctLiveData.postValue(it) }
            } else if ((obj == null && lastObj != null)
                || obj != lastObj
            ) {
                lastObj = obj
                obj?.let { distinctLiveData.postValue(it) }
            }
        }
    })
    return distinctLiveData
}

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> {
    return this
}

/**
 * The returned Single subscribes on the main thread when subscribeOnMain is set; otherwise the
 * caller subscribes it on the main thread itself, as the LiveData is observed there.
 */
fun <T> LiveData<Resource<T>>.toSingle(subscribeOnMain: Boolean = true): Single<Resource<T>> {
    return RxJavaConvert.toSingle(this).run {
        if (subscribeOnMain) {
            this.subscribeOn(AndroidSchedulers.mainThread())
        } else {
            this
        }
    }
}
