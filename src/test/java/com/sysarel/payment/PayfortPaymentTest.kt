/*
 * Exercises PaymentViewModel and the PayFort one-time payment flow under Robolectric, with a
 * MockWebServer answering the PayFort API. TestApp is the Robolectric application and hands out a
 * component that also serves PayfortAPI.PayfortApiEntryPoint, so PayfortAPI(application) gets a
 * service built by PayfortModule against that server. TestActivity makes its view models through
 * the same API. The first test checks the signature on its own; the second drives a whole payment
 * and inspects the request the server received.
 */
package com.sysarel.payment

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.sysarel.payment.payfort.PayfortConfig
import com.sysarel.payment.payfort.PayfortPayment
import com.sysarel.payment.payfort.PayfortPaymentData
import com.sysarel.paymentapi.api.PayfortAPI
import com.sysarel.paymentapi.di.PayfortModule
import com.sysarel.paymentapi.model.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse
import com.sysarel.paymentapi.service.PayfortService
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PayfortPaymentTest.TestApp::class)
class PayfortPaymentTest {

    /** Stands in for the Hilt graph: PayfortAPI gets a PayfortModule service that talks to [server]. */
    class TestApp : Application(), GeneratedComponentManager<Any> {
        /**
         * A new component and service are built on each call, over a default OkHttpClient.
         */
        override fun generatedComponent(): Any =
            object : GeneratedComponent, PayfortAPI.PayfortApiEntryPoint {
                override fun payfortService(): PayfortService = with(PayfortModule()) {
                    providePayfortService(
                        provideRetrofit(
                            server.url("/").toString(), OkHttpClient(), provideAdapterFactory(),
                            provideConverter(provideGson()), provideScalarsConverterFactory()
                        )
                    )
                }
            }
    }

    /** A plain activity whose view models are made with the PayFort API above. */
    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompatActivity needs an AppCompat theme, and it must be set before super.onCreate
            // to take effect.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = object : ViewModelProvider.Factory {
                // The factory returns a PaymentViewModel whatever class is asked for, so it only
                // serves requests for that view model.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    PaymentViewModel(PayfortAPI(application), PayfortModule().provideGson()) as T
            }
    }

    companion object {
        /**
         * Kept in the companion because TestApp, a nested class that Robolectric creates, has no
         * test instance to reach; one server therefore serves every test and is shut down once
         * after the class.
         */
        val server = MockWebServer()

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }

    @After
    fun tearDown() {
        // Undoes the io scheduler swap made by the payment test so it does not carry into later
        // tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun signatureIsSha256OfPhraseAndSortedFieldsBetweenThePhrase() {
        val viewModel = PaymentViewModel(PayfortAPI(RuntimeEnvironment.getApplication()), PayfortModule().provideGson())
        val data = PaymentData(
            serviceCommand = "SDK_TOKEN",
            merchantIdentifier = "CycHZxVj",
            language = "en",
            deviceId = "ffffffff-a9fa-0b44-ffff-ffffc4e4c1a8",
            accessCode = "zx0IPmPy5jp1vAz8Kpg7",
            shaRequestPhrase = "PHRASE"
        )
        // sha256("PHRASEaccess_code=zx0IPmPy5jp1vAz8Kpg7device_id=ffff...c1a8language=en" +
        //        "merchant_identifier=CycHZxVjservice_command=SDK_TOKENPHRASE")
        assertEquals(
            "11577171c6d1d7783915e2b68cfb8c706a7d07c302307c9b1156d28eb7275978",
            viewModel.generateSignature(data)
        )
    }

    @Test
    fun paymentAsksForASignedSdkTokenWithoutThePhraseAndEndsUnpaid() {
        // Work scheduled on the io scheduler then runs at once on the calling thread, so the
        // request does not race the checks below.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server.enqueue(MockResponse().setBody("""{"sdk_token":"tok","response_code":"22000"}"""))
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        var paid = false
        val failures = mutableListOf<String>()

        val payment = PayfortPayment(activity, { paid = true }, { failures += it })
        // The same four values as in the signature test.
        payment.init(PayfortConfig("zx0IPmPy5jp1vAz8Kpg7", "CycHZxVj", "PHRASE", "en"))
        payment.requestOneTimePayment(
            PayfortPaymentData(PaymentResponse(command = "PURCHASE", amount = "1000", currency = "AED", tokenName = "card"))
        )
        // Idled three times so work that posts further work to the main looper also runs.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

        val request = server.takeRequest()
        assertEquals("/FortAPI/paymentApi", request.path)
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("SDK_TOKEN", body["service_command"].asString)
        // 64 lowercase hex digits is the length of a SHA-256 digest: 256 bits at 4 bits per digit.
        assertTrue(body["signature"].asString.matches(Regex("[0-9a-f]{64}")))
        // The phrase goes into the signature, but the JSON body must not contain it.
        assertFalse(body.toString().contains("PHRASE"))
        assertFalse(paid)
        // The flow is expected to end in the failure callback exactly once, with the fail message,
        // and the success callback is not expected to run.
        assertEquals(listOf(activity.getString(R.string.payfort_payment_message_fail)), failures)
    }
}
