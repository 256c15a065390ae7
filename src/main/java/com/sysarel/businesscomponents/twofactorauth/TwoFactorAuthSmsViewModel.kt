/*
 * Drives an SMS second-factor screen: it runs a countdown before a new code may be requested, asks
 * FleetAPI for one-time codes, and submits vehicle-open or quick-rental requests, turning each
 * outcome into a State. Results reach the UI only through LiveData, with private mutable holders
 * posted to and exposed read-only through asLiveData. Network subscriptions are gathered in one
 * CompositeDisposable, which onCleared clears. Broadcasts caught by smsReceiver are passed on
 * unchanged through receiverLiveData, and handleErrorCode is the shared failure path for both
 * reservation calls.
 */
package com.sysarel.businesscomponents.twofactorauth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.disposables.CompositeDisposable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TwoFactorAuthSmsViewModel @Inject constructor(val api: FleetAPI) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Carries Resource.loading with the milliseconds left on each tick, then
     * Resource.success(null) when the countdown ends.
     */
    private val timerMutableLiveData = MutableLiveData<Resource<Long>>()
    private val requestCodeMutableLiveData = MutableLiveData<Resource<BaseResponse<Unit>>>()
    internal val stateMutableLiveData = MutableLiveData<State>()
    private val delayMutableLiveData = MutableLiveData<Boolean>()
    internal val receiverMutableLiveData = MutableLiveData<Intent>()

    val timerLiveData = timerMutableLiveData.asLiveData()
    val requestCodeLiveData = requestCodeMutableLiveData.asLiveData()
    val stateLiveData = stateMutableLiveData.asLiveData()
    val delayLiveData = delayMutableLiveData.asLiveData()
    val receiverLiveData = receiverMutableLiveData.asLiveData()

    /**
     * Countdown length in milliseconds, read each time startTimer runs, so a new value applies
     * only to later calls.
     */
    var countDownTimer = COUNT_DOWN_TIMER
    /**
     * Built on first access; onReceive posts the intent as it arrives, null included, without
     * reading it.
     */
    val smsReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                receiverMutableLiveData.postValue(intent)
            }
        }
    }

    /**
     * Each call builds and starts a fresh CountDownTimer. With the default 15000 ms, it ticks
     * about once per second with the time left and then posts success.
     */
    fun startTimer() {
        countDown(
            countDownTimer, onFinish = { timerMutableLiveData.postValue(Resource.success(null)) }
        ) {
            timerMutableLiveData.postValue(Resource.loading(it))
        }.start()
    }

    fun requestNewCode(reservationId: Long) {
        // The countdown starts before the request is sent, so it runs whether or not the request
        // succeeds.
        startTimer()
        api.reservation.requestOtp(reservationId)
            .observeOnMain()
            .toResource {
                requestCodeMutableLiveData.postValue(it)
            }.disposeWith(compositeDisposable)
    }

    fun openVehicle(userId: Long, reservationId: Long, request: ReservationRequestBody) {
        api.reservation.open(userId, reservationId, request)
            .observeOnMain()
            .toResource {
                it.handleStatus(
                    { reservation -> stateMutableLiveData.postValue(State.Success(reservation, request.otp != null)) },
                    { error -> handleErrorCode(error) }
                )
            }.disposeWith(compositeDisposable)
    }

    fun quickRental(request: ReservationRequestBody) {
        api.reservation.quickRental(request)
            .observeOnMain()
            .toResource {
                it.handleStatus(
                    { reservation -> stateMutableLiveData.postValue(State.Success(reservation, false)) },
                    { error -> handleErrorCode(error) }
                )
            }.disposeWith(compositeDisposable)
    }

    /**
     * Posts true to delayLiveData once, one second after the call, and ignores every tick.
     */
    fun delay() {
        countDown(ONE_SECOND, onFinish = { delayMutableLiveData.postValue(true) }) {
        }.start()
    }

    fun handleErrorCode(returnError: FleetError) {
        val errorCode = returnError.code
        // Checks run in order: a code in OTP_ERROR_CODE such as 10501 gives TwoFactorAuth, 10502
        // gives InvalidCode, and any other code, for example 500, gives Error.
        when {
            OTP_ERROR_CODE.contains(errorCode) ->
                stateMutableLiveData.postValue(State.TwoFactorAuth)
            errorCode == OTP_ERROR_WRONG_CODE ->
                stateMutableLiveData.postValue(State.InvalidCode(returnError))
            else -> stateMutableLiveData.postValue(State.Error(returnError))
        }
    }

    // Timer that forwards its ticks and completion to the given callbacks
    private fun countDown(
        timeMilliseconds: Long,
        onFinish: () -> Unit = { },
        onTick: (Long) -> Unit = { }
    ): CountDownTimer = object : CountDownTimer(timeMilliseconds, ONE_SECOND) {
        override fun onTick(millisUntilFinished: Long) {
            onTick.invoke(millisUntilFinished)
        }

        override fun onFinish() {
            onFinish.invoke()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the pending API subscriptions, so their callbacks no longer post after
        // the ViewModel is cleared.
        compositeDisposable.clear()
    }

    sealed class State {
        object TwoFactorAuth : State()
        /**
         * response is nullable, and otp tells the observer whether the successful request included
         * a code.
         */
        data class Success(val response: Reservation?, val otp: Boolean) : State()
        data class InvalidCode(val response: FleetError) : State()
        data class Error(val response: FleetError) : State()
    }

    companion object {
        private const val COUNT_DOWN_TIMER: Long = 15 * 1000 // 15 Seconds
        private const val ONE_SECOND = 1 * 1000L // 1 Second
        private val OTP_ERROR_CODE = listOf(10500, 10501)
        private const val OTP_ERROR_WRONG_CODE = 10502
    }
}
