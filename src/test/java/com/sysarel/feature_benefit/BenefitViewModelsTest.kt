/*
 * Tests the benefit view models and the customer list view against a MockWebServer. BenefitTestApp
 * satisfies Hilt's component lookup with an entry point whose inject does nothing, so FleetAPI can
 * be created under Robolectric and the test assigns its repositories itself. fleetApi routes every
 * request through the answers map, and tests change that map between calls to switch an endpoint
 * between success, different data and failure. Responses arrive off the main thread, so results
 * are read through waitUntil and settled, which poll the main looper.
 */
package com.sysarel.feature_benefit

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.customcomponents.FleetTag
import com.sysarel.feature_benefit.bottomsheet.BenefitBottomSheetViewModel
import com.sysarel.feature_benefit.customeroverview.BenefitCustomerListView
import com.sysarel.feature_benefit.overview.BenefitOverviewListViewModel
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.benefit.BenefitCustomerState
import com.sysarel.fleetapi.model.benefit.pass.AvailablePass
import com.sysarel.fleetapi.model.benefit.pass.CustomerPass
import com.sysarel.fleetapi.model.benefit.plan.AvailablePlan
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan
import com.sysarel.fleetapi.repository.AddressRepository
import com.sysarel.fleetapi.repository.MobileRepository
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.repository.SubscriptionRepository
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Stands in for the app's Hilt component: FleetAPI's repositories are set by the test. */
class BenefitTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Implements both the FleetAPI entry point and GeneratedComponent; because inject does
     * nothing, FleetAPI's repositories stay unset until fleetApi assigns them.
     */
    private val component = object : FleetAPI.FleetApiEntryPoint, GeneratedComponent {
        override fun inject(fleetAPI: FleetAPI) = Unit
    }
    override fun generatedComponent(): Any = component
}

@RunWith(RobolectricTestRunner::class)
@Config(application = BenefitTestApp::class)
class BenefitViewModelsTest {

    private val server = MockWebServer()
    /** Path (without /api/v4/) to response body; a missing path answers 500. */
    private val answers = mutableMapOf<String, String>()

    private val benefits = """{"data":{
        "available":[{"type":"pass","id":1,"passId":11,"title":"Day pass","price":"5"},
                     {"type":"subscription","id":2,"subscriptionId":22,"title":"Monthly","recurringFee":9.5}],
        "customer":[{"type":"subscription","id":3,"title":"Held plan","state":"running"}]}}"""

    /**
     * Lazy, so the dispatcher and repositories exist before a test's first request and each test
     * gets its own instance.
     */
    private val fleetApi: FleetAPI by lazy {
        server.dispatcher = object : Dispatcher() {
            // For example, "/api/v4/mobile/benefits" looks up "mobile/benefits"; removing that key
            // makes the endpoint fail with 500.
            override fun dispatch(request: RecordedRequest): MockResponse =
                answers[request.path!!.removePrefix("/api/v4/")]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(500)
        }
        // The base URL ends with a slash so that Retrofit resolves the services' relative paths
        // under /api/v4/.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/api/v4/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        FleetAPI(RuntimeEnvironment.getApplication()).apply {
            benefit = MobileRepository(retrofit.create(com.sysarel.fleetapi.service.MobileService::class.java))
            subscriptions = SubscriptionRepository(retrofit.create(com.sysarel.fleetapi.service.SubscriptionService::class.java))
            address = AddressRepository(retrofit.create(com.sysarel.fleetapi.service.AddressService::class.java))
            payment = PaymentRepository(retrofit.create(com.sysarel.fleetapi.service.PaymentService::class.java))
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /** Runs the main looper until [condition] holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // Gives up after 10 seconds; check then throws IllegalStateException with "no result".
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "no result" }
            shadowOf(Looper.getMainLooper()).idle()
            // The pause lets network threads deliver results before the looper is drained again.
            Thread.sleep(10)
        }
    }

    /** Waits for [liveData] to hold a settled (not loading) resource. */
    private fun <T> settled(liveData: LiveData<Resource<T>>): Resource<T> {
        // A null value before the first emission and any LOADING value both count as unsettled.
        waitUntil { liveData.value.let { it != null && it.status != Resource.Status.LOADING } }
        return liveData.value!!
    }

    @Test
    fun overviewShowsOnlyBenefitsOnOfferAndKeepsThemOnError() {
        val viewModel = BenefitOverviewListViewModel(fleetApi)

        answers["mobile/benefits"] = benefits
        viewModel.getBenefits()
        val offered = settled(viewModel.benefitsLiveData).data!!
        // The held plan is not offered; pass and plan entries become their own kinds.
        assertEquals(listOf("Day pass", "Monthly"), offered.map { it.title })
        assertTrue(offered[0] is AvailablePass && offered[1] is AvailablePlan)

        // With the endpoint failing, the error resource still carries the list from the last
        // success.
        answers.remove("mobile/benefits")
        viewModel.getBenefits()
        val failed = settled(viewModel.benefitsLiveData)
        assertEquals(Resource.Status.ERROR, failed.status)
        assertEquals(offered, failed.data)

        answers["mobile/benefits"] = """{"data":{"available":[],"customer":[]}}"""
        viewModel.getBenefits()
        val empty = settled(viewModel.benefitsLiveData)
        assertEquals(Resource.Status.SUCCESS, empty.status)
        assertTrue(empty.data!!.isEmpty())
    }

    @Test
    fun bottomSheetReadsProfileAndHeldBenefitsAndBuysByKind() {
        val viewModel = BenefitBottomSheetViewModel(fleetApi)
        answers["mobile/benefits"] = benefits
        // The address with isDefault 1 becomes the profile; its paymentMethodId 5 points to SEPA.
        answers["addresses"] = """{"data":[{"addressId":1,"title":"Other","paymentMethodId":4},
            {"addressId":2,"title":"Home","isDefault":1,"paymentMethodId":5}]}"""
        answers["payment-methods"] = """{"data":[{"id":4,"name":"Visa"},{"id":5,"name":"SEPA"}]}"""

        viewModel.getBenefitData()
        val data = settled(viewModel.getBenefitData).data!!
        // The default address is the profile, with that address's payment method; one held plan.
        assertEquals("Home", data.paymentProfileDTO!!.address.title)
        assertEquals("SEPA", data.paymentProfileDTO!!.paymentMethods!!.name)
        assertEquals(listOf("Held plan"), data.customerBenefits.map { it.title })

        // No payment method stored for the address: the profile has none (the sheet asks to complete it).
        answers["payment-methods"] = """{"data":[{"id":4,"name":"Visa"}]}"""
        viewModel.getBenefitData()
        // settled would return at once here, because the previous SUCCESS value is still held, so
        // this waits for the changed result instead.
        waitUntil { viewModel.getBenefitData.value!!.data?.paymentProfileDTO?.paymentMethods == null }
        assertEquals("Home", viewModel.getBenefitData.value!!.data!!.paymentProfileDTO!!.address.title)

        // Any failing request fails the whole load.
        answers.remove("addresses")
        viewModel.getBenefitData()
        // The same wait applies: the old value must be replaced by an ERROR.
        waitUntil { viewModel.getBenefitData.value!!.status == Resource.Status.ERROR }

        // A pass is bought by its passId.
        answers["mobile/passes/11/buy"] = """{"data":{"id":1,"passId":11,"title":"Day pass","customerPassId":99}}"""
        // The buy request uses passId 11, not id 1, in the path.
        viewModel.subscribe(AvailablePass(id = 1, passId = 11, title = "Day pass"))
        val bought = settled(viewModel.createBenefitLiveData)
        assertEquals(99L, (bought.data as CustomerPass).customerPassId)
    }

    @Test
    fun customerListRowReusedForARunningPlanDropsTheCancelledTag() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The view is never attached to a window; the list below is measured and laid out by hand.
        val view = BenefitCustomerListView(activity)
        // Twenty cancelled plans, then twenty running ones: scrolling down reuses the first rows.
        view.init((1L..40L).map { CustomerPlan(it, title = "Plan $it", state = BenefitCustomerState.RUNNING,
            isCancelled = if (it <= 20) 1 else 0) })
        val list = view.findViewById<RecyclerView>(R.id.benefitCustomerRecyclerList)
        // An exact 1000×400 box fits only a few rows, which forces scrolling to recycle them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 400)
        // 200 steps of 50 px scroll 10,000 px, far enough to bring the later, running plans into
        // view.
        repeat(200) { list.scrollBy(0, 50) }

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Every visible row comes from the running half, positions 20 and up.
        assertTrue(rows.isNotEmpty() && rows.all { list.getChildAdapterPosition(it) >= 20 })
        val active = activity.getString(R.string.benefits_customer_pass_state_active)
        // Every visible tag shows the active text, so no recycled row keeps the cancelled label.
        assertEquals(rows.map { active }, rows.map { it.findViewById<FleetTag>(R.id.benefitStatusTag).text })
    }
}
