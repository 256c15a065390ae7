/*
 * Sends a scan reference to the fleet API's video verification upload and reports the result to
 * the UI as a Resource, success or error. When the upload returns a response, whether it succeeded
 * or not, the current user is also fetched again and published through userRefreshLiveData. Both
 * subscriptions are added to one CompositeDisposable, which is disposed when the ViewModel is
 * cleared.
 */
package com.sysarel.verification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sysarel.businesscomponents.extension.asLiveData
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.model.VerificationData
import com.sysarel.fleetapi.model.VerificationResponse

import io.reactivex.disposables.CompositeDisposable

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VideoVerificationViewModel @Inject constructor(private val fleetAPI: FleetAPI) : ViewModel() {

    private val verificationMutableLiveData = SingleLiveEvent<Resource<VerificationResponse>>()

    private val userRefreshMutableLiveData = MutableLiveData<User>()

    val verificationLiveData: LiveData<Resource<VerificationResponse>> = verificationMutableLiveData.asLiveData()

    val userRefreshLiveData: LiveData<User> = userRefreshMutableLiveData.asLiveData()

    private val compositeDisposable = CompositeDisposable()

    fun createVerification(scanIdReference: String) {
        val verificationData = VerificationData(scanIdReference)
        fleetAPI.videoVerification.uploadVerificationData(verificationData)
                .observeOnMain()
                .subscribe({ response ->
                    refreshUserData()
                    // A response with success false becomes an error Resource that carries the
                    // server message and no data.
                    if (response.success) verificationMutableLiveData.postValue(Resource.success(response))
                    else verificationMutableLiveData.postValue(Resource.error(response?.message, null))
                }, { error ->
                    verificationMutableLiveData.postValue(Resource.error(error.message, null))
                }).disposeWith(compositeDisposable)
    }

    private fun refreshUserData() {
        // This call is not moved to the main thread. postValue lets the user be published from
        // whichever thread the call emits on.
        fleetAPI.user.me()
                .subscribe({ user ->
                    userRefreshMutableLiveData.postValue(user)
                }, { _ ->
                    // A failed refresh leaves the last known user in place.
                }).disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a pending upload or user refresh so no callback runs after clearing. A disposed
        // CompositeDisposable disposes anything added to it later.
        compositeDisposable.dispose()
    }
}
