/*
 * Fetches a Payfort payment token through the activity-scoped PaymentViewModel and reports it
 * through callbacks. getToken only starts the request. The result comes back on tokenLiveData,
 * whose observer is bound to this object's own lifecycle and passes it to handleStatus, which
 * picks successCallback or failureCallback.
 */
package com.sysarel.payment.payfort

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.payment.PaymentViewModel
import com.sysarel.payment.extension.handleStatus
import com.sysarel.paymentapi.model.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse

internal class PayfortTokenPayment(
    private val activity: AppCompatActivity,
    val successCallback: OnSuccessListener<PaymentResponse> = { },
    val failureCallback: OnFailureListener = {}
) : PayfortTokenPaymentMethod, LifecycleOwnerView {

    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    private val viewModel: PaymentViewModel by activity.viewModels()

    init {
        onCreateCalled()
    }

    init {
        viewModel.tokenLiveData.observe(
            this
        ) { status ->
            status.handleStatus(
                { successCallback(it) },
                { failureCallback(it) }
            )
        }
        // Forwards the activity's destruction to this object's registry, so LiveData drops the
        // tokenLiveData observer when the activity goes away without the owner calling anything.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        })
    }

    override fun getToken(paymentData: PaymentData) = viewModel.getToken(paymentData)
}
