/*
 * Uploads verification data through the fleet API and returns the response as an Observable
 * observed on the main thread; the caller subscribes and owns the subscription.
 */
package app.controller

import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.VerificationData
import com.sysarel.fleetapi.model.VerificationResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class VerificationController @Inject constructor(private val api: FleetAPI) {
    fun submitVerification(verification: VerificationData): Observable<VerificationResponse> {
        return api.videoVerification
            .uploadVerificationData(verification)
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
    }
}
