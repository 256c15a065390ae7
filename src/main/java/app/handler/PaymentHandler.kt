/*
 * Coordinates invoice payment authorization and lookup of the payment method tied to a billing
 * address, keeping shared state in one singleton. createPayment builds and stores an
 * InvoicePayment whose callbacks clear the isPaymentActive flag, and checkAuthorizationPayment
 * sets that flag before starting authorization, so the two must be used as a pair. Payment
 * failures reach observers through notificationLiveData, while lookup failures appear directly as
 * error banners. Every lookup subscription joins one CompositeDisposable, which onDestroy clears
 * together with the stored payment.
 */
package app.handler

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import app.model.BillingAddress
import com.sysarel.businesscomponents.payment.InvoicePayment
import com.sysarel.businesscomponents.util.SingleLiveEvent
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.observeOnMain
import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.extension.toFleetError
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.Resource
import com.sysarel.payment.extension.asLiveData
import io.reactivex.disposables.CompositeDisposable
import app.R

object PaymentHandler {
    private const val MESSAGE_SUCCESS = "Payment successful"
    const val STATUS_SUCCESS = "SUCCESS"
    /**
     * Set only by createPayment and read by onDestroy; stays null until a payment is created.
     */
    private var invoicePayment: InvoicePayment? = null
    /**
     * Guards against starting a second authorization; only the two callbacks built in
     * createPayment set it back to false.
     */
    private var isPaymentActive: Boolean = false

    /**
     * Private so only failureCallback can post; observers see errors through the read-only
     * notificationLiveData.
     */
    private val notificationMutableLiveData = SingleLiveEvent<FleetError>()
    val notificationLiveData: LiveData<FleetError> = notificationMutableLiveData.asLiveData()
    private val compositeDisposable = CompositeDisposable()

    fun createPayment(activity: AppCompatActivity, authorizationCallback: () -> Unit): InvoicePayment {
        // Each call replaces the stored payment, so onDestroy only reaches the most recently
        // created one.
        invoicePayment =
            InvoicePayment(
                activity,
                failureCallback = { errorPayment, _ ->
                    isPaymentActive = false
                    notificationMutableLiveData.value = errorPayment
                },
                successCallback = { _ ->
                    isPaymentActive = false
                    authorizationCallback()
                }
            )
        return invoicePayment!!
    }

    /**
     * A call made while an earlier authorization has not yet reported success or failure does
     * nothing.
     */
    fun checkAuthorizationPayment(invoicePayment: InvoicePayment) {
        if (!isPaymentActive) {
            isPaymentActive = true
            invoicePayment.checkAuthorization()
        }
    }

    fun getPaymentMethodForAddress(
        activity: AppCompatActivity,
        fleetAPI: FleetAPI,
        billingAddress: BillingAddress,
        callback: (PaymentMethods) -> Unit = {}
    ) {
        // zipWith waits for both the address list and the payment method list, then pairs their
        // results into one Resource before it reaches the main thread.
        fleetAPI.address.getAddresses()
            .map { address ->
                address.data.firstOrNull { it.addressId == billingAddress.addressId.toLong() }
            }.zipWith(fleetAPI.payment.fetchPaymentMethods()) { address, paymentMethodList ->
                // A present list without the address's payment method fails the stream
                paymentMethodList.data?.let { paymentMethodsList ->
                    Resource.success(paymentMethodsList.firstOrNull { paymentMethods ->
                        paymentMethods.id == address.paymentMethodId
                    }!!)
                } ?: Resource.error(
                    paymentMethodList.toFleetError(
                        error = paymentMethodList.errors!!.first()
                    ),
                    data = null
                )
            }.subscribeOnIO().observeOnMain()
            .subscribe({ result ->
                if (result.error == null && result.data != null) {
                    // Only reached when the Resource has data and no error, so the callback always
                    // receives a matched PaymentMethods.
                    callback(result.data!!)
                } else {
                    // An exception thrown in the zip function is shown by the error handler
                    // below instead of this banner.
                    activity.showNotificationBanner(
                        anchorView = activity.window
                            .decorView
                            .findViewById(android.R.id.content),
                        title = activity.getString(R.string.alert_error_title),
                        message = ErrorHandler.handleResponse(result.error!!).message,
                        FleetBanner.BannerType.Error
                    )
                }
            }, { throwable ->
                activity.showNotificationBanner(
                    anchorView = activity.window
                        .decorView
                        .findViewById(android.R.id.content),
                    title = activity.getString(R.string.alert_error_title),
                    message = ErrorHandler.handleResponse(throwable).message,
                    FleetBanner.BannerType.Error
                )
            }).disposeWith(compositeDisposable)
    }

    /**
     * Clears the shared CompositeDisposable so running lookups stop while later address lookups
     * can still be added.
     */
    fun onDestroy() {
        // Forwards teardown to the last payment created, if createPayment has been called.
        invoicePayment?.onDestroy()
        compositeDisposable.clear()
    }
}
