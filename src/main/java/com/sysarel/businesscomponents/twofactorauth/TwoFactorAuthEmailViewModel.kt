/*
 * Drives a two-factor email login screen. login posts each API result into userLiveData, and
 * stateMutableLiveData maps every result to a State for the view. That mapping reads isNewCodeSent
 * and lastDigitTyped, so callers set those flags before the result is delivered. startTimer posts
 * true after one second. One CompositeDisposable holds both subscriptions until onCleared.
 */
package com.sysarel.businesscomponents.twofactorauth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.UserAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TwoFactorAuthEmailViewModel @Inject constructor(val api: FleetAPI) : ViewModel() {
    companion object {
        /**
         * A user code equal to this means a second factor is still required, and a null or any
         * other code counts as success.
         */
        private const val MFA_RESPONSE_CODE = 900001
    }

    var isNewCodeSent: Boolean = false
    var lastDigitTyped: Boolean = false

    private val compositeDisposable = CompositeDisposable()
    internal val userLiveData: MutableLiveData<Resource<UserAuth>> = MutableLiveData()
    val successResponseLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Called with no argument, it sends an empty token, and toResource wraps the main-thread
     * result before it is posted to userLiveData.
     */
    fun login(mfaToken: String = "") {
        api.userAuth.loginV3andV4(mfaToken)
            .observeOn(AndroidSchedulers.mainThread())
            .toResource { userLiveData.postValue(it) }
            .disposeWith(compositeDisposable)
    }

    fun startTimer() {
        Observable.timer(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { successResponseLiveData.postValue(true) }
            .disposeWith(compositeDisposable)
    }

    var stateMutableLiveData: LiveData<State> = userLiveData.map {
        val resource = it
        val data: UserAuth? = resource.data
        val error = resource.error
        when {
            data != null -> {
                when {
                    data.user.code == null || data.user.code != MFA_RESPONSE_CODE -> {
                        if (lastDigitTyped) {
                            State.Validated(data)
                        } else {
                            State.SuccessRegular(data)
                        }
                    }

                    // For example, code 900001 with isNewCodeSent true yields NewCode once and
                    // resets the flag, so the next such response yields TwoFactorAuth.
                    isNewCodeSent -> {
                        isNewCodeSent = false
                        State.NewCode
                    }
                    else -> {
                        State.TwoFactorAuth
                    }
                }
            }
            else -> {
                // Missing data is a failure, and lastDigitTyped picks Error or ErrorNormal the
                // same way it picks Validated or SuccessRegular above.
                if(lastDigitTyped){
                    State.Error(error)
                } else {
                    State.ErrorNormal(error)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any pending login or timer subscription so neither posts after the ViewModel
        // ends.
        compositeDisposable.clear()
    }

    sealed class State {

        object TwoFactorAuth : State()
        object NewCode : State()

        data class Error(val error: Any?) : State()
        data class ErrorNormal(val error: Any?) : State()
        data class SuccessRegular(val response: UserAuth) : State()
        data class Validated(val response: UserAuth) : State()
    }
}
