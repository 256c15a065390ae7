/*
 * Each observer is wrapped so it fires only after setValue has marked a pending value, which stops
 * the current value from replaying when an observer subscribes again.
 */
package com.sysarel.common.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that hands each value set to its observers only once.
 */
class SingleLiveEvent<T>: MutableLiveData<T>() {

	private val pending = AtomicBoolean(false)

	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		super.observe(owner,  { o ->
			if (pending.compareAndSet(true, false)) {
				observer.onChanged(o)
			}
		})
	}

	override fun observeForever(observer: Observer<in T>) {
		super.observeForever({ o ->
			if (pending.compareAndSet(true, false)) {
				observer.onChanged(o)
			}
		})
	}

	override fun setValue(value: T) {
		pending.set(true)
		super.setValue(value)
	}
}
