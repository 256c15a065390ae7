package com.sysarel.verification.ixrerex

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.ixrerex.MobileSDK
import com.ixrerex.nv.NetverifyInitiateCallback
import com.ixrerex.nv.NetverifySDK
import com.ixrerex.nv.data.document.NVDocumentType
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.User
import com.sysarel.verification.R
import com.sysarel.verification.VideoVerificationViewModel
import com.sysarel.verification.base.Verification
import com.sysarel.verification.base.VerificationErrorData
import com.sysarel.verification.extension.getIxrerexDataCenter

/**
 * Handles Ixrerex-Verification.
 *
 * @property activity The current AppCompatActivity
 * @property apiKey Ixrerex Api Key
 * @property apiSecret Ixrerex Api Secret
 * @property successCallback Gets called if the Ixrerex-Verification is successful
 * @property failureCallback Gets called if anything with the Ixrerex-Verification went wrong
 * @property userRefreshed Gets called when the user got verified
 */
class IxrerexVerification(
    private val activity: AppCompatActivity,
    private val apiKey: String,
    private val apiSecret: String
) : Verification<IxrerexVerificationData> {
    /**
     * Companion object
     *
     */
    companion object {
        /**
         * Permission-Request-Code NetVerify
         *
         */
        private const val PERMISSION_REQUEST_CODE_NETVERIFY: Int = 303
    }

    /**
     * The Netverify-SDK used to create the Ixrerex-Verification.
     */
    private var netverifySDK: NetverifySDK? = null

    /**
     * Gets called if anything with the Ixrerex-Verification went wrong
     */
    private var failureCallback: (VerificationErrorData) -> Unit = {}

    /**
     * Gets called if the Ixrerex-Verification is successful
     */
    private var successCallback: () -> Unit = {}

    /**
     * Gets called if triggering the initialisation of the Ixrerex-Verification failed
     */
    private var initializedCallback: (VerificationErrorData?) -> Unit = {}

    /**
     * Gets called when the user got verified
     */
    var userRefreshed: (User) -> Unit = {}

    /**
     * The type of verification.
     */
    private var verificationType: Verification.VerificationType =
        Verification.VerificationType.ID_VERIFICATION

    /**
     * A reference which is associated with the verification.
     */
    private var userReference: String = ""

    /**
     * VideoVerificationViewModel which holds all the logic.
     */
    private val viewModel: VideoVerificationViewModel by activity.viewModels()

    /**
     * Both observers are bound to the activity lifecycle, so results are delivered only while the
     * activity is at least started and they are removed when it is destroyed.
     */
    init {
        viewModel.verificationLiveData.observe(activity) {
            it.handleStatus(
                { successCallback() },
                {
                    failureCallback(
                        IxrerexVerificationErrorData(
                            errorMessage = activity.getString(R.string.default_error_message)
                        )
                    )
                }
            )
        }

        viewModel.userRefreshLiveData.observe(activity) { user -> userRefreshed(user) }
    }

    /**
     * Starts initialise the Ixrerex-Verification if the permissions were allowed.
     * @param requestCode Used to distinguish the caller from other caller in the activity.
     */
    fun onRequestPermissionsResult(requestCode: Int) {
        // The user has allowed the required permissions we can initiate the ixrerex verification and
        // open the activity
        if (requestCode == PERMISSION_REQUEST_CODE_NETVERIFY) {
            // Reuses the arguments stored by the last initiate call; if initiate was never called,
            // this runs with ID_VERIFICATION, an empty reference and a no-op callback.
            initiate(verificationType, userReference, initializedCallback)
        }
    }

    /**
     * Executes the Ixrerex-Verification.
     * @param verificationData The data which will be used to execute the verification.
     * @param successCallback Gets called if the Ixrerex-Verification is successful
     * @param failureCallback Gets called if anything with the Ixrerex-Verification went wrong
     */
    override fun executeVerification(
        verificationData: IxrerexVerificationData,
        successCallback: () -> Unit,
        failureCallback: (VerificationErrorData) -> Unit
    ) {
        // The callbacks are stored on the object because the view model reports the outcome of
        // createVerification later through verificationLiveData, which reads these fields rather
        // than the parameters.
        this.failureCallback = failureCallback
        this.successCallback = successCallback

        when (verificationData.resultCode) {
            Activity.RESULT_OK -> {
                // User has successfully finished the Ixrerex Netverify process
                val scanReference =
                    verificationData.intentData.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE")
                // Even with RESULT_OK, a missing scan reference is treated as a failure, because
                // createVerification needs a reference to submit.
                if (scanReference != null) {
                    viewModel.createVerification(scanReference)
                } else {
                    val errorMessage = activity.getString(R.string.default_error_message)
                    failureCallback(
                        IxrerexVerificationErrorData(errorMessage = errorMessage)
                    )
                }
            }
            // The SDK's own error message is preferred because it is already phrased for the user;
            // the generic string is used only when that extra is absent.
            Activity.RESULT_CANCELED -> {
                // Something failed during the Ixrerex Netverify process

                /*
                 * The error-message provides information already formatted for user-facing
                 * purposes. This message should not be logged or used for debugging because it
                 * may not represent the true nature of the exception.
                 */
                val errorMessage =
                    verificationData.intentData.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE")
                        ?: activity.getString(R.string.default_error_message)

                /*
                 * For developers to use for debugging purposes. These should not be exposed to
                 * end-users. These codes are guaranteed never to change, so it may be used by the
                 * application as a locale-independent identifier for specifying customer service
                 * issues.
                 */
                val errorCode = verificationData.intentData.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE")
                // errorCode may be null here if the SDK did not supply it; retryPossible is always
                // left null on this path.
                failureCallback(
                    IxrerexVerificationErrorData(
                        errorCode = errorCode,
                        errorMessage = errorMessage
                    )
                )
            }
            else -> {
                // Any result code other than OK or CANCELED counts as a failure with the generic
                // message.
                val errorMessage = activity.getString(R.string.default_error_message)
                failureCallback(
                    IxrerexVerificationErrorData(errorMessage = errorMessage)
                )
            }
        }
    }

    /**
     * Responsible to triggering the initialisation of the Ixrerex-Verification.
     * @param verificationType The type of the verification.
     * @param userReference A reference which is associated with the verification.
     * @param initializedCallback Gets called if triggering the initialisation of the
     * Ixrerex-Verification failed
     */
    override fun initiate(
        verificationType: Verification.VerificationType,
        userReference: String,
        initializedCallback: (VerificationErrorData?) -> Unit
    ) {
        // Attach variables to the object so that the handling of the permission result can be done
        // independent from this method.
        this.verificationType = verificationType
        this.userReference = userReference
        // These must be stored before the permission check below, because
        // onRequestPermissionsResult replays initiate from these fields after the user answers.
        this.initializedCallback = initializedCallback

        // In case ixrerex doesn't have all permissions we only terminate the execution. The @Permission
        // result will be handled elsewhere, resulting in retrying this method.
        if (!MobileSDK.hasAllRequiredPermissions(activity)) {
            val permissions = MobileSDK.getMissingPermissions(activity)

            ActivityCompat.requestPermissions(
                activity,
                permissions,
                PERMISSION_REQUEST_CODE_NETVERIFY
            )
            // Nothing else happens on this path; initiate runs again only when the activity
            // forwards the permission result to onRequestPermissionsResult.
            return
        }

        // Any other verification type falls through without starting anything and without calling
        // initializedCallback.
        if (verificationType == Verification.VerificationType.ID_VERIFICATION) {
            // Rooted or unsupported devices are rejected before NetverifySDK.create is called, and
            // only the generic message is reported.
            if (!NetverifySDK.isRooted(activity) && NetverifySDK.isSupportedPlatform(activity)) {
                try {
                    val dataCenter =
                        activity.getString(R.string.ixrerex_data_center).getIxrerexDataCenter()
                    // Replaces any earlier SDK instance without destroying it; onDestroy only
                    // releases the most recent one.
                    netverifySDK = NetverifySDK.create(activity, apiKey, apiSecret, dataCenter)
                    netverifySDK?.apply {
                        setEnableVerification(true)
                        setEnableIdentityVerification(true)
                        setPreselectedDocumentTypes(
                            arrayListOf(NVDocumentType.DRIVER_LICENSE)
                        )
                        setCustomerInternalReference(userReference)
                        // Initiation errors are reported through initializedCallback; success
                        // is reported through it with null.
                        initiate(object : NetverifyInitiateCallback {
                            override fun onNetverifyInitiateSuccess() {
                                initializedCallback(null)
                            }

                            override fun onNetverifyInitiateError(
                                errorCode: String,
                                errorMessage: String,
                                retryPossible: Boolean
                            ) {
                                initializedCallback(
                                    IxrerexVerificationErrorData(errorCode, retryPossible, errorMessage)
                                )
                            }
                        })
                        // The scan activity is started with NetverifySDK.REQUEST_CODE, which is
                        // the code onActivityResult checks for to route the result back here.
                        intent?.let { intent ->
                            activity.startActivityForResult(intent, NetverifySDK.REQUEST_CODE)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from creating or configuring the SDK are turned into a callback
                    // instead of being thrown; the generic message is used when the exception has
                    // no localized message.
                    e.localizedMessage?.let { localizedMessage ->
                        initializedCallback(
                            IxrerexVerificationErrorData(errorMessage = localizedMessage)
                        )
                    }
                        ?: run {
                            val errorMessage = activity.getString(R.string.default_error_message)
                            initializedCallback(
                                IxrerexVerificationErrorData(errorMessage = errorMessage)
                            )
                        }
                }
            } else {
                val warningContent = activity.getString(R.string.default_error_message)
                initializedCallback(IxrerexVerificationErrorData(errorMessage = warningContent))
            }
        }
    }

    /**
     * Must be called from the activity's onDestroy; destroy comes before checkDeallocation so that
     * the check runs against an instance that has already been released.
     */
    fun onDestroy() {
        netverifySDK?.destroy()
        netverifySDK?.checkDeallocation {}
    }

    /**
     * Called on an <code>onActivityResult</code> call to get the result from the Ixrerex-Verification
     * and then executing it.
     * @param requestCode The integer request code originally supplied to
     * <code>startActivityForResult(),</code> allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its
     * <code>setResult()</code>.
     * @param data An <code>Intent</code>, which can return result data to the caller.
     * @param successCallback Gets called if the Ixrerex-Verification is successful
     * @param failureCallback Gets called if anything with the Ixrerex-Verification went wrong
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        successCallback: () -> Unit = {},
        failureCallback: (VerificationErrorData) -> Unit = {}
    ) {
        // Results with any other request code, or with no data Intent, are dropped without calling
        // either callback, so the caller gets no notification for them.
        if (requestCode == NetverifySDK.REQUEST_CODE && data != null) {
            executeVerification(
                IxrerexVerificationData(resultCode = resultCode, intentData = data),
                successCallback,
                failureCallback
            )
        }
    }
}
