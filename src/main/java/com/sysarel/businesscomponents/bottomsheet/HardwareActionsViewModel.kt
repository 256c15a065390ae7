/*
 * Each public action builds the matching reservation call on the fleet API and hands it to send.
 * send moves the result to the main thread and sets it on the one LiveData that all actions share,
 * so an observer cannot tell which action a result belongs to. Running calls are held in
 * compositeDisposable until the view model is cleared.
 */
package com.sysarel.businesscomponents.bottomsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Sends the hardware actions of a running reservation to the vehicle; each result (the updated
 * reservation or the error) goes to [hardwareActionLiveData].
 */
@HiltViewModel
class HardwareActionsViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val hardwareActionMutableLiveData = MutableLiveData<Resource<Reservation>>()
    val hardwareActionLiveData: LiveData<Resource<Reservation>> = hardwareActionMutableLiveData.asLiveData()

    fun greet(reservationId: Long) = send(api.reservation.greet(reservationId))

    fun disableCentralLock(userId: Long, reservationId: Long) =
        send(api.reservation.disableCentralLock(userId, reservationId))

    /**
     * Like the two methods below, this sends the lock call with false; no method here sends true.
     */
    fun openCableLock(userId: Long, reservationId: Long) =
        send(api.reservation.setCableLock(userId, reservationId, false))

    fun openSaddleCompartment(userId: Long, reservationId: Long) =
        send(api.reservation.setSaddleLock(userId, reservationId, false))

    fun openTailbox(userId: Long, reservationId: Long) =
        send(api.reservation.setTailboxLock(userId, reservationId, false))

    private fun send(action: Single<Reservation>) {
        // The result is moved to the main thread first, because the LiveData value setter must run
        // there.
        action.observeOnMain()
            .toResource { hardwareActionMutableLiveData.value = Resource(it.status, it.data, it.error) }
            .disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any calls still running, so their results are not set on the LiveData of a
        // cleared view model.
        compositeDisposable.clear()
    }
}
