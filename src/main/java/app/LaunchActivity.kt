/*
 * Entry activity that stops on a rooted device by showing an alert that cannot be cancelled, whose
 * only button closes the activity. On other devices it passes the launch intent to
 * DeeplinkManager, starts MainActivity and finishes itself so it does not stay behind in the back
 * stack.
 */
package app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.global.DeeplinkManager
import com.google.firebase.crashlytics.internal.common.CommonUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class LaunchActivity : Hilt_LaunchActivity() {

    @Inject
    lateinit var deeplinkManager: DeeplinkManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (CommonUtils.isRooted(this)) {
            val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            builder.setTitle(getString(R.string.dialog_device_rooted_title_android))
            // Back presses and outside taps cannot dismiss the warning; the button is the only way
            // out.
            builder.setCancelable(false)
            builder.setMessage(getString(R.string.dialog_device_rooted_message_android))
            builder.setPositiveButton(getString(R.string.dialog_device_rooted_button_android)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            builder.show()
        } else {
            startMainActivity()
            finish()
        }
    }

    private fun startMainActivity() {
        // This reads the activity's own launch intent, since the local val declared next shadows
        // that name.
        deeplinkManager.attachDeeplink(intent)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }
}
