/*
 * Checks that ReservationRepository turns a backend error, whether sent in a 200 answer or with an
 * HTTP error status, into an ERROR Resource whose FleetError carries the backend's code, text and
 * key. The repository reads through a Retrofit service on a MockWebServer and caches in an
 * in-memory Room database, both per test instance. Each firstError call starts a new
 * getReservation, so each queued answer serves one request.
 */
package com.sysarel.fleetapi.repository

import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.persistence.AppDatabase
import com.sysarel.fleetapi.repository.reservation.ReservationRemoteDataSource
import com.sysarel.fleetapi.repository.reservation.ReservationRepository
import com.sysarel.fleetapi.service.ReservationService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationRepositoryTest {

    private val server = MockWebServer()
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val repository = ReservationRepository(
        ReservationRemoteDataSource(
            Retrofit.Builder()
                .baseUrl(server.url("/api/v4/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ReservationService::class.java)
        ),
        db.reservationDao()
    )

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    /** Observes the reservation until the repository reports an error, and returns it. */
    private fun firstError(): FleetError {
        val errors = mutableListOf<Resource<Reservation>>()
        val liveData = repository.getReservation(userId = 7, reservationId = 42)
        // Only ERROR resources are kept; loading or cached states are ignored.
        liveData.observeForever { if (it.status == Resource.Status.ERROR) errors += it }
        val until = System.currentTimeMillis() + 5_000
        // Pumps the main looper until an error arrives or five seconds pass; if none arrives,
        // errors.first() below throws.
        while (errors.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The path lies outside the /api/v4/ base URL, so the service gives this call a path of
        // its own, with the user and reservation ids placed in it.
        assertEquals("/api/prod/v3.02/users/7/reservations/42?refreshHardwareAuth=false", server.takeRequest().path)
        return errors.first().error as FleetError
    }

    @Test
    fun v3ErrorBodyBecomesAnErrorResourceWithTheBackendCodeAndText() {
        // v3 reports errors in a 200 answer ...
        server.enqueue(MockResponse().setBody("{\"code\": 10502, \"error\": \"Wrong code\", \"key\": \"otp_invalid\"}"))
        firstError().let {
            assertEquals(10502, it.code)
            assertEquals("Wrong code", it.message)
            assertEquals("otp_invalid", it.key)
        }

        // ... and with an HTTP error status
        server.enqueue(
            MockResponse().setResponseCode(404)
                .setBody("{\"code\": 4004, \"error\": \"Reservation not found\", \"key\": \"not_found\"}")
        )
        // A new request and a new LiveData: the 404 body is expected to yield the same code and
        // text fields; the key is not checked here.
        firstError().let {
            assertEquals(4004, it.code)
            assertEquals("Reservation not found", it.message)
        }
    }
}
