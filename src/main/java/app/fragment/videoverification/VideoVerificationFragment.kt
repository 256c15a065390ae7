/*
 * Runs a small state machine that takes the user through recording a licence video and a face
 * video and then submitting both. The starting state comes from how many videos the model already
 * holds. The camera screen sends the model back here with each new video. For an info state,
 * setState shows a panel and usually stores the next state in advance, so the panel button only
 * needs to call setState again to run that step. When third-party verification is enabled, the
 * button hands off to VerificationHandler instead. Submission replaces the panel with a progress
 * indicator and handles the server's answer.
 */
package app.fragment.videoverification

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.R
import app.communication.requests.UserRequest
import app.controller.VerificationController
import app.databinding.FragmentVideoVerificationBinding
import app.fragment.BasePanelFragment
import app.handler.VerificationHandler
import app.model.UserAccount
import app.model.VideoVerificationModel
import app.topbar.TopBarView
import app.util.Util
import com.bumptech.glide.Glide
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.fleetapi.model.VerificationData
import com.sysarel.fleetapi.model.VerificationResponse
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Walks the user through recording the licence and face videos and submits them
 */
@AndroidEntryPoint(BasePanelFragment::class)
class VideoVerificationFragment: Hilt_VideoVerificationFragment(R.layout.fragment_video_verification) {

  private lateinit var binding: FragmentVideoVerificationBinding
  private lateinit var model: VideoVerificationModel
  /**
   * This stays null until onViewCreated sets it. A null state falls through setState without any
   * effect.
   */
  private var state: State? = null

  @Inject lateinit var verificationController: VerificationController

  private val args by navArgs<VideoVerificationFragmentArgs>()

  /**
   * This holds the pending submit request so that onDestroy can dispose of it.
   */
  private var submitDisposable: Disposable? = null

  private enum class State {
    INFO_1,
    LICENSE,
    INFO_2,
    FACE,
    INFO_3,
    SUBMIT,
    UPLOAD,
    IXREREX_SUBMIT
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentVideoVerificationBinding.bind(view)
    analytics.trackScreen("Video Verification")
    model = args.videoVerificationModel
    // Example: if the model arrives from the camera holding one video, the state becomes INFO_2.
    // In the normal flow that shows the step 2 panel and then opens the camera for the face video.
    state = when (model.base64Videos.size) {
      0 -> State.INFO_1
      1 -> State.INFO_2
      2 -> State.INFO_3
      else -> {
        log.error("unexpected count of videos")
        State.INFO_1
      }
    }

    toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
      barStyle = TopBarView.BarStyle.SECONDARY
      buttonLeft = TopBarView.ButtonType.CLOSE
      buttonRight = TopBarView.ButtonType.NONE
      isLogoEnabled = true
    }

    addPadding()
    setState()
  }

  /**
   * Disposing the request stops a late callback from touching this fragment after it is destroyed.
   * The data cache and Glide's memory cache are then cleared as well.
   */
  override fun onDestroy() {
    super.onDestroy()
    submitDisposable?.dispose()
    Util.clearDataCache(context)
    Glide.get(requireContext()).clearMemory()
  }

  private fun setState() {
    // The indicator is hidden first, so only the UPLOAD branch leaves it visible.
    binding.verificationSubmitIndicator.hide()

    when (state) {
      // Storing LICENSE here means the button's next setState call opens the camera. In
      // third-party mode the state stays INFO_1, which is exactly the condition the click listener
      // checks before starting the external verification.
      State.INFO_1 -> if (!localConfig.isIxrerexVerificationEnabled) {
        state = State.LICENSE
        setupInfoPanel(
            R.string.video_verification_step1_title,
            R.string.video_verification_step1_instruction,
            R.string.video_verification_step1_button
        )
      } else {
        setupInfoPanel(
            R.string.video_verification_third_party_provider_preparation_title,
            R.string.video_verification_third_party_provider_preparation_instruction,
            R.string.video_verification_third_party_provider_preparation_button
        )
      }

      // The camera step receives the lens value 1 for the licence and 0 for the face.
      State.LICENSE -> takeCameraVideo(1)
      State.FACE -> takeCameraVideo(0)

      State.INFO_2 -> if (!localConfig.isIxrerexVerificationEnabled) {
        state = State.FACE
        setupInfoPanel(
            R.string.video_verification_step2_title,
            R.string.video_verification_step2_instruction,
            R.string.video_verification_step2_button
        )
      } else {
        // After this panel, the next setState call reaches IXREREX_SUBMIT, which calls back().
        state = State.IXREREX_SUBMIT
        setupInfoPanel(
            R.string.video_verification_third_party_provider_uploaded_title,
            R.string.video_verification_third_party_provider_uploaded_instruction,
            R.string.video_verification_third_party_provider_uploaded_button
        )
      }

      State.INFO_3 -> {
        state = State.SUBMIT
        setupInfoPanel(
            R.string.video_verification_step3_title,
            R.string.video_verification_step3_instruction,
            R.string.video_verification_step3_button
        )
      }

      State.SUBMIT -> submitVideoVerification()

      State.IXREREX_SUBMIT -> back()

      // The UPLOAD state is set just before the request starts, so the indicator stays up until
      // the request's callbacks change the state.
      State.UPLOAD -> binding.verificationSubmitIndicator.show()

      else -> {
      }
    }
  }

  private fun setupInfoPanel(@StringRes caption: Int,
                             @StringRes message: Int,
                             @StringRes buttonText: Int) {
    // The credentials are read before the listener is built, while the fragment is attached. The
    // click handler then only uses these captured values.
    val apiKey = getString(R.string.ixrerex_api_key)
    val apiSecret = getString(R.string.ixrerex_api_secret)

    binding.videoVerificationInfoCaption.setText(caption)
    binding.videoVerificationInfo.setText(message)
    binding.videoVerificationInfoButton.text = getString(buttonText)
    binding.videoVerificationInfoButton.textColor = requireContext().colorRes(R.color.primary)
    binding.videoVerificationInfoButton.setOnClickListener {
      // When third-party mode is on and the state is INFO_1, the click closes the panels and
      // starts external verification for the current user. When the mode is off, the click runs
      // whatever state the caller stored. Any other combination leaves the click with no effect.
      when {
        localConfig.isIxrerexVerificationEnabled && state == State.INFO_1 -> {
          closePanels()
          VerificationHandler.initVerification(
              requireActivity() as AppCompatActivity,
              apiKey,
              apiSecret,
              userDataProvider.currentUser.userReference
          )
        }
        !localConfig.isIxrerexVerificationEnabled -> setState()
      }
    }
  }

  /**
   * The camera path is built from the model's index. For example, index 2 gives "/verification_2".
   */
  private fun takeCameraVideo(lensFacing: Int) = findNavController().navigate(
      VideoVerificationFragmentDirections.actionFragmentVideoVerificationToFragmentVideoVerificationCamera(
          "/verification_${model.videoVerificationIndex}",
          lensFacing,
          model
      )
  )

  private fun submitVideoVerification() {

    // If the first video is missing, the index is set back to 1 and the flow restarts at INFO_1.
    // The same thing happens for a missing second video, with index 2 and INFO_2, so only the
    // missing recording is requested again.
    val licenceVideo = try {
      model.base64Videos[0]
    } catch (e: ArrayIndexOutOfBoundsException) {
      model.videoVerificationIndex = 1
      log.error("Failed to fetch first video!")
      state = State.INFO_1
      setState()
      return
    }

    val selfieVideo = try {
      model.base64Videos[1]
    } catch (e: ArrayIndexOutOfBoundsException) {
      model.videoVerificationIndex = 2
      log.error("Failed to fetch second video!")
      state = State.INFO_2
      setState()
      return
    }

    state = State.UPLOAD
    setState()

    log.debug("${licenceVideo.length} chars for first; ${selfieVideo.length} chars for second")

    // On an error, the state returns to INFO_3. That shows the step 3 panel again and stores
    // SUBMIT as the next state, so pressing the button retries the upload.
    submitDisposable = verificationController.submitVerification(
        VerificationData(
            driversLicense = licenceVideo,
            faceVerification = selfieVideo
        )
    ).subscribe(
        { response -> onVerificationSubmitSuccess(response) },
        {
          state = State.INFO_3
          setState()
          Toast.makeText(
              context,
              resources.getText(R.string.video_verification_toast_submit_failed),
              Toast.LENGTH_LONG
          ).show()
        })
  }

  /**
   * If the server reports failure, its message is shown and the panels close without refreshing
   * the user. On success, a fixed message is shown and the user details are requested again before
   * the panels close.
   */
  private fun onVerificationSubmitSuccess(response: VerificationResponse) {
    if (!response.success) {
      Toast.makeText(context, response.message, Toast.LENGTH_LONG).show()
      closePanels()
      return
    }
    Toast.makeText(
        context,
        resources.getText(R.string.video_verification_toast_submit_succeeded),
        Toast.LENGTH_LONG
    ).show()

    UserRequest().requestUserDetail(UserAccount.get(context))
    closePanels()
  }
}
