/*
 * Bridges JavaScript calls from a WebView into native close, login and payment callbacks supplied
 * by the host. Handover events arrive as JSON, and their event name picks the path. Paths that
 * carry user data decrypt it into access tokens, set the bearer credential and fetch the user
 * before running the host callback. The injected fields are only filled by the entry-point
 * injection call, so each path that reads them runs that call first.
 */
package app.communication

import android.content.Context
import android.util.Base64
import android.webkit.JavascriptInterface
import app.R
import app.controller.UserController
import app.global.UserDataProvider
import app.injection.ApplicationModule
import app.tracking.AnalyticsWrapper
import app.tracking.TrackingManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysarel.businesscomponents.extension.getFleetError
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.model.User
import com.sysarel.lib_logger.WunderLogger
import java.io.Serializable
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import org.json.JSONObject

/**
 * Every callback defaults to a no-op, so a host passes only the ones its screen reacts to.
 */
class WebViewJSInterface(
    private val context: Context,
    private val onSuccessLogin: (User) -> Unit = {},
    private val onErrorLogin: (String) -> Unit = {},
    private val onCloseWebView: () -> Unit = {},
    private val onStartPayment: (User) -> Unit = {},
) : Serializable {
    // Both JSON keys must be present in a decrypted payload, because getString throws on a missing
    // key and the login then stops.
    private companion object {
        private const val CYPHER = "AES/CBC/NoPadding"
        private const val ALGORITHM = "AES"
        private const val ACCESS_TOKEN_JSON_KEY = "accessToken"
        private const val ACCESS_TOKEN_V4_JSON_KEY = "accessTokenV4"

        private const val CLOSE_WEB_VIEW = "close_web_view"
        private const val START_PAYMENT_KEY = "start_payment"
        private const val START_VIDEO_VERIFICATION_KEY = "start_video_verification"
    }

    // These stay unset until ApplicationModule's entry point injects this instance, and reading
    // one earlier throws UninitializedPropertyAccessException.
    @Inject
    lateinit var log: WunderLogger

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var userDataProvider: UserDataProvider

    @Inject
    lateinit var userController: UserController

    @JavascriptInterface
    @Deprecated("Backend will remove this at some point", ReplaceWith("sendHandoverEvent(data)"))
    fun closeWebView() {
        onCloseWebView.invoke()
    }

    @JavascriptInterface
    @Deprecated("Backend will remove this at some point", ReplaceWith("sendHandoverEvent(data)"))
    fun transferUserData(data: String?) = data?.let {
        loginWithEncryptedData(it, onSuccessLogin)
    }

    @JavascriptInterface
    fun sendHandoverEvent(data: String?) {
        data?.let {
            // A syntax error in the event JSON throws out of this method, since no try block
            // surrounds the parse.
            val event = Gson().fromJson(it, object : TypeToken<HandoverEvent>() {}.type) as HandoverEvent
            ApplicationModule.getAggregatorEntryPoint().inject(this)

            when (event.eventName) {
                CLOSE_WEB_VIEW -> {
                    // A logged-in user closes at once. Otherwise the event must carry user data to
                    // log in before closing, and without it nothing happens.
                    if (userDataProvider.isLoggedIn()) {
                        onCloseWebView.invoke()
                    } else {
                        event.userData?.let { encryptedData ->
                            loginWithEncryptedData(encryptedData) { user ->
                                onSuccessLogin.invoke(user)
                                onCloseWebView.invoke()
                            }
                        }
                    }
                }

                // The event's own user data wins. Only when it is absent does the code reuse the
                // stored user's v1 token, and with no session it reports an error.
                START_PAYMENT_KEY -> {
                    event.userData?.let { encryptedData ->
                        loginWithEncryptedData(encryptedData) { user ->
                            onSuccessLogin.invoke(user)
                            onStartPayment.invoke(user)
                        }
                    } ?: run {
                        // No user data in the event: fall back to the already logged-in user
                        if (userDataProvider.isLoggedIn()) {
                            // Refetches the current user, then starts payment and records the end
                            // of registration with both trackers. A failed request reports the
                            // generic error.
                            userController.requestMe(userDataProvider.getCurrentUser().accessTokenV1, { user ->
                                onStartPayment.invoke(user)
                                trackingManager.trackEndRegistration()
                                analyticsWrapper.trackEndRegistration()

                            }, {
                                onEventError(event.eventName)
                            })
                        } else {
                            onEventError(event.eventName)
                        }
                    }
                }

                // This only logs. The WebView stays open and no callback runs.
                START_VIDEO_VERIFICATION_KEY -> {
                    log.error("Could not react to handover event. eventName ${event.eventName} not implemented yet.")
                }

                else -> {
                    // Any unrecognised event name simply closes the WebView.
                    onCloseWebView.invoke()
                }
            }
        }
    }

    // Logs the event name and sends the default error text to onErrorLogin.
    private fun onEventError(eventName: String){
        log.error("Could not react to handover event. eventName $eventName unknown.")
        onErrorLogin.invoke(context.getString(R.string.default_error_message))
    }

    private fun loginWithEncryptedData(
        data: String,
        onSuccess: (User) -> Unit,
    ) {
        ApplicationModule.getAggregatorEntryPoint().inject(this)
        // Decoding, decryption, JSON parsing and missing keys all land in the catch below. They
        // are only logged and never reach onErrorLogin.
        try {
            val jsonObject = getDecryptedJSON(data)
            val accessToken = jsonObject.getString(ACCESS_TOKEN_JSON_KEY)
            val accessTokenV4 = jsonObject.getString(ACCESS_TOKEN_V4_JSON_KEY)

            // The v3 bearer credential is set before requestMe so that the request is
            // authenticated with the decrypted token.
            ApiConfiguration.setAuthentication(
                ApiConfiguration.ApiVersion.VERSION_3,
                Credential.AuthenticationType.BEARER,
                accessToken
            )

            ApplicationModule.getAggregatorEntryPoint().inject(this)
            // On success, the fetched user is given the payload's accessTokenV4 before the
            // callback, and pending requests are then disposed. On failure, only a Throwable that
            // maps to a fleet error reaches onErrorLogin, and any other error is dropped.
            userController.requestMe(accessToken, { user ->
                trackingManager.trackEndRegistration()
                analyticsWrapper.trackEndRegistration()

                onSuccess.invoke(user.copy(accessTokenV4 = accessTokenV4))
                userController.disposeRequests()

            }, { error ->
                (error as? Throwable)?.getFleetError(context)?.let { fleetError ->
                    onErrorLogin.invoke(fleetError.message)
                }
            })
        } catch (e: Exception) {
            log.error(e)
        }
    }

    // The payload is Base64-encoded, AES-encrypted JSON holding the access tokens
    private fun getDecryptedJSON(base64EncryptedData: String): JSONObject {
        // The key and IV are resource strings taken as UTF-8 bytes. AES accepts keys of 16, 24 or
        // 32 bytes and a 16-byte IV, and any other length makes cipher.init throw.
        val key =
            context.resources.getString(R.string.aes_256_key).toByteArray(Charsets.UTF_8)
        val iv =
            context.resources.getString(R.string.aes_256_initial_vector).toByteArray(Charsets.UTF_8)
        // Base64.decode throws IllegalArgumentException on malformed input, and the caller catches
        // it.
        val encryptedData = Base64.decode(base64EncryptedData, Base64.DEFAULT)
        return JSONObject(String(decryptData(encryptedData, key, iv), Charsets.UTF_8))
    }

    // With no padding scheme, the ciphertext length must be a multiple of the 16-byte block. Every
    // decrypted byte, including any trailing filler, is handed to the JSON parser.
    private fun decryptData(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val algorithmParameterSpec = IvParameterSpec(iv)
        val secretKey = SecretKeySpec(key, ALGORITHM)
        val cipher = Cipher.getInstance(CYPHER)

        cipher.init(Cipher.DECRYPT_MODE, secretKey, algorithmParameterSpec)

        return cipher.doFinal(encryptedData)
    }

    // eventName chooses the branch in sendHandoverEvent. userData, when present, is the Base64
    // encrypted token payload.
    private data class HandoverEvent(
        val eventName: String,
        val userData: String?
    )
}
