/*
 * Tests the business components' view models and views under Robolectric against a MockWebServer.
 * TestApp answers Hilt's generated-component lookup with an object that fills a FleetAPI's
 * repositories with Retrofit services pointed at that server, and TestActivity's factory builds
 * view models through a constructor taking FleetAPI. setUp runs RxJava's IO work on the test
 * thread and makes the server fail fast; each test queues JSON bodies in the order its requests
 * will be made, calls the component, runs the main looper with idle, then checks LiveData values
 * or the recorded requests. tearDown resets RxJava and drains the requests no test took.
 */
package com.sysarel.businesscomponents

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.sysarel.businesscomponents.payment.card.CreateDirectDebit
import com.sysarel.businesscomponents.payment.card.PaymentCardViewModel
import com.sysarel.businesscomponents.payment.methods.PaymentMethodListViewViewModel
import com.sysarel.businesscomponents.territories.component.TerritoriesValueDialog
import com.sysarel.businesscomponents.territories.data.TriggerType
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailViewModel
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsViewModel
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportViewModel
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.edittext.FleetEditText
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.di.ApiModule
import com.sysarel.fleetapi.model.PaymentTypes
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Territory
import com.sysarel.fleetapi.model.TerritoryType
import com.sysarel.fleetapi.repository.DamageReportRepository
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.repository.TerritoryRepository
import com.sysarel.fleetapi.repository.UserAuthRepository
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = BusinessComponentsTest.TestApp::class)
class BusinessComponentsTest {

    /** Stands in for the Hilt graph: the fleet API's repositories talk to [server]. */
    class TestApp : Application(), GeneratedComponentManager<Any> {
        /**
         * Every FleetAPI asks this object to inject it, and each time a fresh Retrofit is built on
         * the server's "/api/v4/" base, which is why every asserted request path starts with
         * "/api/v4/".
         */
        override fun generatedComponent(): Any = object : GeneratedComponent, FleetAPI.FleetApiEntryPoint {
            override fun inject(fleetAPI: FleetAPI) {
                val retrofit = ApiModule().provideRetrofit(
                    server.url("/api/v4/").toString(), OkHttpClient(),
                    RxJava2CallAdapterFactory.create(), GsonConverterFactory.create()
                )
                // These four repositories are set, each wrapping a Retrofit service made from the
                // same instance; user auth takes two services.
                fleetAPI.payment = PaymentRepository(retrofit.create(com.sysarel.fleetapi.service.PaymentService::class.java))
                fleetAPI.territory = TerritoryRepository(retrofit.create(com.sysarel.fleetapi.service.TerritoryService::class.java))
                fleetAPI.damageReport = DamageReportRepository(retrofit.create(com.sysarel.fleetapi.service.DamageReportService::class.java))
                fleetAPI.userAuth = UserAuthRepository(
                    retrofit.create(com.sysarel.fleetapi.service.UserService::class.java),
                    retrofit.create(com.sysarel.fleetapi.service.AuthService::class.java)
                )
            }
        }
    }

    /** An activity whose view models are made with that fleet API. */
    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme has to be set before super.onCreate, since AppCompatActivity
            // requires one for its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = object : ViewModelProvider.Factory {
                // Works only for view models with a public constructor taking FleetAPI; any other
                // class makes getConstructor throw. Each creation gets its own FleetAPI on the
                // application.
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    modelClass.getConstructor(FleetAPI::class.java).newInstance(FleetAPI(application))
            }
    }

    companion object {
        /**
         * One server for the whole test class, read by TestApp's inject, so its recorded requests
         * carry over between tests unless drained.
         */
        val server = MockWebServer()
    }

    /**
     * A new FleetAPI on every read of this property.
     */
    private val api get() = FleetAPI(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Requests run at once on the test thread; answers to the main thread wait for idle().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // With fail fast on, a request finding no queued answer gets an error response at once
        // instead of waiting for one.
        server.dispatcher = QueueDispatcher().apply { setFailFast(true) }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        // takeRequest with a zero timeout returns null when nothing is left, ending the loop;
        // without it, a later test's takeRequest could read requests this test left behind.
        while (server.requestCount > 0 && server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) != null) Unit
    }

    /**
     * Runs the main looper's queue three times, so work posted while an earlier round runs also
     * completes.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Each body becomes one response, served in the order given.
     */
    private fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    @Test
    fun paymentMethodListHasARowPerGatewayTypeAndCardsGoToStripeBeforePayfort() {
        // Rows come one per gateway and payment type, in JSON order: payfort with 2, then stripe
        // with 2 and 1; braintree has no types and gives no row.
        val gateways = """{"data":[
            {"id":3,"name":"payfort","paymentTypes":[{"paymentTypeId":2}]},
            {"id":1,"name":"stripe","apiKey":"pk","paymentTypes":[{"paymentTypeId":2},{"paymentTypeId":1}]},
            {"id":2,"name":"braintree","paymentTypes":[]}]}"""
        answer(gateways)
        val list = PaymentMethodListViewViewModel(api).apply { load() }
        idle()
        assertEquals(
            listOf("payfort" to 2L, "stripe" to 2L, "stripe" to 1L),
            list.paymentGatewayLiveData.value!!.data!!.map { it.paymentGateway.name to it.paymentType.paymentTypeId }
        )

        // A card goes to Stripe, which needs a setup intent for the card type ...
        answer(gateways, """{"data":{"clientSecret":"seti_1"}}""")
        val card = PaymentCardViewModel(api)
        card.getPaymentCredentials(PaymentTypes.CREDIT_CARD)
        idle()
        assertEquals("seti_1" to "stripe", card.getPaymentCredentialsLiveData.value!!.data!!.let { it.first to it.second?.name })
        repeat(2) { assertEquals("/api/v4/payment-gateways", server.takeRequest().path) }
        assertEquals("/api/v4/payment-gateways/stripe/setup?paymentTypeId=2", server.takeRequest().path)

        // ... and to Payfort, with no secret, when Stripe does not take cards
        answer("""{"data":[{"id":3,"name":"payfort","paymentTypes":[{"paymentTypeId":2}]},{"id":1,"name":"stripe","paymentTypes":[{"paymentTypeId":1}]}]}""")
        // Stripe here takes only type 1, so the card goes to payfort with no secret; only one
        // answer is queued, and a setup request would meet the fail-fast error.
        card.getPaymentCredentials(PaymentTypes.CREDIT_CARD)
        idle()
        assertEquals(null to "payfort", card.getPaymentCredentialsLiveData.value!!.data!!.let { it.first to it.second?.name })
    }

    @Test
    fun directDebitCanBeAddedOnlyWithAHolderAndAValidIban() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val form = CreateDirectDebit(activity)
        activity.setContentView(form)
        idle()
        val holder = form.findViewById<FleetEditText>(R.id.directDebitAccountHolder)
        val iban = form.findViewById<FleetEditText>(R.id.directDebitIBAN)
        val add = form.findViewById<FleetButton>(R.id.addDirectDebitButton)

        iban.text = "DE89370400440532013000"
        assertFalse(add.isEnabled) // no account holder yet
        holder.text = "Erika Mustermann"
        // The IBAN is set again once the holder is filled, and only then is the button enabled.
        iban.text = "DE89370400440532013000"
        assertTrue(add.isEnabled)
        assertEquals(FleetEditText.State.NORMAL, iban.state)
        iban.text = "DE89370400440532013001" // wrong check digits
        assertFalse(add.isEnabled)
        assertEquals(FleetEditText.State.ERROR, iban.state)
    }

    @Test
    fun incentiveTerritoryValueIsShownOnlyInsideATerritoryWithATriggerForTheAction() {
        // Territory 6 lies over the same square and comes first, with a trigger for parking only.
        val territories = """{"data":[{"territoryId":6,"title":"Parking","triggers":[{"trigger":"PARK_VEHICLE","valueType":"FEE","value":"1.00"}],
            "polygons":[{"coordinates":[{"lat":0.0,"lon":0.0},{"lat":0.0,"lon":1.0},{"lat":1.0,"lon":1.0},{"lat":1.0,"lon":0.0}]}]},
            {"territoryId":7,"title":"Old town","triggers":[
            {"trigger":"START_RENTAL","valueType":"FEE","value":"2.00","templates":[
              {"languageId":1,"content":"Gebühr"},{"languageId":2,"content":"A fee applies"}]}],
            "polygons":[{"coordinates":[{"lat":0.0,"lon":0.0},{"lat":0.0,"lon":1.0},{"lat":1.0,"lon":1.0},{"lat":1.0,"lon":0.0}]}]}]}"""
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val dialog = TerritoriesValueDialog(activity)
        activity.findViewById<FrameLayout>(android.R.id.content).addView(dialog)
        val outcomes = mutableListOf<String>()
        // Each check fetches the territories again, so their JSON is queued on every call; each
        // callback records its outcome.
        fun ask(point: LatLng, trigger: TriggerType) {
            answer(territories)
            dialog.showValueDialogIfIsInArea(TerritoriesDto(point, trigger, "EUR"),
                { outcomes += "confirmed" }, { outcomes += "not in area" }, { outcomes += "cancelled" }, "2")
            idle()
        }

        // A point inside the square with no trigger for returning, and a point outside both
        // territories, both end as "not in area" and leave the dialog hidden.
        ask(LatLng(0.5, 0.5), TriggerType.RETURN_VEHICLE)
        ask(LatLng(2.0, 2.0), TriggerType.START_RENTAL)
        assertEquals(listOf("not in area", "not in area"), outcomes)
        assertFalse(dialog.isShown)

        // Territory 6 has only a parking trigger, so the start-rental trigger of territory 7 is
        // used: its fee text and the template content of languageId 2 are shown.
        ask(LatLng(0.5, 0.5), TriggerType.START_RENTAL)
        assertTrue(dialog.isShown)
        assertEquals("Fee: 2.00 EUR", dialog.findViewById<android.widget.TextView>(R.id.feeValueText).text.toString())
        assertEquals("A fee applies", dialog.findViewById<android.widget.TextView>(R.id.dialogDescription).text.toString())
        dialog.findViewById<FleetButton>(R.id.buttonConfirm).performClick()
        assertEquals("confirmed", outcomes.last())

        // A territory whose trigger list is empty is shown by its type.
        assertEquals(TerritoriesViewModel.AreaType.NoParkingArea,
            TerritoriesViewModel(api).getAreaType(Territory(type = TerritoryType.NOPARKING, triggers = emptyList())))
    }

    @Test
    fun statusReportCountsTakenPicturesAndUploadsThemToTheReportItCreated() {
        val picture = File.createTempFile("damage", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val report = VehicleStatusReportViewModel(api)
        // One item has a file and one has none, so the count starts at 1; giving item 2 a file
        // raises it to 2.
        report.setImageItemList(listOf(SummaryItemInfo(1, file = picture), SummaryItemInfo(2)))
        idle()
        assertEquals(1, report.actualImageCount.value)
        report.updateImage(SummaryItemInfo(2, file = File.createTempFile("damage", ".jpg")))
        idle()
        assertEquals(2, report.actualImageCount.value)

        // The first answer creates report 55; the images are then posted under that id, each
        // picture as a multipart part named "images[]", two in all.
        answer("""{"status":"CREATED","data":{"damageReportId":55}}""", """{"status":"OK","data":{}}""")
        report.sendReport(userId = 3, vehicleId = 9, reservationId = 12, report = "Scratch on the left")
        idle()
        server.takeRequest().let {
            assertEquals("/api/v4/damage-reports", it.path)
            assertTrue(it.body.readUtf8().contains("\"reportText\":\"Scratch on the left\""))
        }
        server.takeRequest().let {
            assertEquals("/api/v4/damage-reports/55/images", it.path)
            assertEquals(2, Regex("name=\"images\\[]\"").findAll(it.body.readUtf8()).count())
        }
        assertEquals(Resource.Status.SUCCESS, report.reportImagesLiveData.value!!.status)
    }

    @Test
    fun twoFactorCodeFlowFollowsTheBackendCodes() {
        // Opening a vehicle: 10500/10501 ask for the SMS code, 10502 is a wrong code, others fail
        val sms = TwoFactorAuthSmsViewModel(api)
        // Feeds an error code to the view model and reads the state it leaves after idling.
        fun smsState(code: Int): Any {
            sms.handleErrorCode(FleetError(code = code))
            idle()
            return sms.stateLiveData.value!!
        }
        assertEquals(TwoFactorAuthSmsViewModel.State.TwoFactorAuth, smsState(10500))
        assertEquals(TwoFactorAuthSmsViewModel.State.TwoFactorAuth, smsState(10501))
        assertTrue(smsState(10502) is TwoFactorAuthSmsViewModel.State.InvalidCode)
        assertTrue(smsState(401) is TwoFactorAuthSmsViewModel.State.Error)

        // Logging in: 900001 asks for the e-mail code; a resend says so once; the typed code logs in
        val email = TwoFactorAuthEmailViewModel(api)
        val states = mutableListOf<TwoFactorAuthEmailViewModel.State>()
        // Every state posted is recorded, so the sequence of states can be checked, not only the
        // last.
        email.stateMutableLiveData.observeForever { states += it }
        val needsCode = """{"code":900001,"error":"Code needed"}"""
        answer(needsCode, needsCode, needsCode, """{"userId":1,"accessToken":"v3"}""", """{"data":{}}""")
        email.login(); idle()
        email.isNewCodeSent = true
        email.login(); idle()
        email.login(); idle()
        email.lastDigitTyped = true
        email.login("123456"); idle()
        assertEquals(
            listOf("TwoFactorAuth", "NewCode", "TwoFactorAuth", "Validated"),
            states.map { it::class.simpleName }
        )
        // A 400 answer carrying code 900002 leaves the flow in the Error state.
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"code":900002,"error":"Wrong code"}"""))
        email.login("000000"); idle()
        assertTrue(states.last() is TwoFactorAuthEmailViewModel.State.Error)
    }
}
