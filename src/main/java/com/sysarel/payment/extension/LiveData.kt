package com.sysarel.payment.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The read-only view of a MutableLiveData, for exposing it without its setters.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
