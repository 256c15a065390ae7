/*
 * Robolectric tests for the ID-scan entry point and the data-centre lookup. initiateScan builds
 * VerificationTestActivity, grants it the camera permission and the camera feature, starts
 * IxrerexVerification and returns the error passed to its callback. The rooted-device test runs it
 * twice, first with Build.TAGS set to "release-keys" and then to "test-keys", and compares the two
 * errors. The data-centre test checks how getIxrerexDataCenter maps region strings.
 */
package com.sysarel.verification

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixrerex.core.enums.IxrerexDataCenter
import com.sysarel.feature_benefit.BenefitTestApp
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.verification.base.VerificationErrorData
import com.sysarel.verification.extension.getIxrerexDataCenter
import com.sysarel.verification.ixrerex.IxrerexVerification
import com.sysarel.verification.ixrerex.IxrerexVerificationErrorData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** Hands IxrerexVerification its view model, as Hilt's factory does in the app. */
class VerificationTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the AppCompat theme is already in place while
        // AppCompatActivity creates itself.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    /**
     * The factory ignores modelClass: every view model requested through it is a new
     * VideoVerificationViewModel over a FleetAPI built on the application.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                VideoVerificationViewModel(FleetAPI(application)) as T
        }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = BenefitTestApp::class)
class IxrerexVerificationTest {

    /** Starts an ID scan on a device with a camera and its permission; returns the reported error. */
    private fun initiateScan(): VerificationErrorData? {
        // setup() moves the activity through create, start and resume, so it is running before the
        // permission, the camera feature and the scan are set up.
        val activity = Robolectric.buildActivity(VerificationTestActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        var reported: VerificationErrorData? = null
        IxrerexVerification(activity, "key", "secret").initiate(userReference = "user-1") { reported = it }
        // Runs the tasks queued on the main looper, so a callback that is posted rather than
        // called at once has stored its error before reported is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return reported
    }

    @Test
    fun rootedDeviceIsRefusedBeforeTheScanStarts() {
        // Build.TAGS is static and is changed by reflection below; the saved value is restored in
        // finally so that other tests in the process see the usual tags.
        val default = Build.TAGS
        try {
            ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys")
            // Not rooted: the SDK is created and asked to start (the stand-in service answers unavailable).
            assertEquals("UNAVAILABLE", (initiateScan() as IxrerexVerificationErrorData).errorCode)

            ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "test-keys")
            // Rooted: refused with the generic message, the SDK never reached.
            val refused = initiateScan() as IxrerexVerificationErrorData
            assertNull(refused.errorCode)
            assertEquals("Please try again later.", refused.errorMessage)
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "TAGS", default)
        }
    }

    @Test
    fun dataCentreIsChosenCaseInsensitivelyWithEuAsDefault() {
        assertEquals(IxrerexDataCenter.US, "us".getIxrerexDataCenter())
        assertEquals(IxrerexDataCenter.SG, "SG".getIxrerexDataCenter())
        assertEquals(IxrerexDataCenter.EU, "".getIxrerexDataCenter())
        assertEquals(IxrerexDataCenter.EU, "mars".getIxrerexDataCenter())
    }
}
