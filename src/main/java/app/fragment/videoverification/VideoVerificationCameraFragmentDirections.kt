/*
 * Builds the navigation action that leads from the camera screen to the verification screen and
 * carries a VideoVerificationModel. The companion factory is the only way to create the action.
 * When navigation reads the arguments getter, it packs the model into a new Bundle under the key
 * "videoVerificationModel".
 */
package app.fragment.videoverification

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import app.model.VideoVerificationModel
import java.io.Serializable

/**
 * Navigation actions leading away from VideoVerificationCameraFragment
 */
class VideoVerificationCameraFragmentDirections private constructor() {
  private data class ActionFragmentVideoVerificationCameraToFragmentVideoVerification(
      val videoVerificationModel: VideoVerificationModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_fragmentVideoVerificationCamera_to_fragmentVideoVerification

    override val arguments: Bundle
      @Suppress("UNCHECKED_CAST")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable. The test is on the declared class, not on the
        // instance, so every call takes the same branch. If the model class implements neither
        // interface, reading the arguments throws instead of returning a Bundle.
        if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
          result.putParcelable("videoVerificationModel", this.videoVerificationModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
          result.putSerializable("videoVerificationModel", this.videoVerificationModel as Serializable)
        } else {
          throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionFragmentVideoVerificationCameraToFragmentVideoVerification(videoVerificationModel: VideoVerificationModel):
        NavDirections = ActionFragmentVideoVerificationCameraToFragmentVideoVerification(videoVerificationModel)
  }
}
