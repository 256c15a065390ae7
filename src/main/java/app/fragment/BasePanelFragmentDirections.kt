/*
 * Builds the navigation requests that leave one panel screen, each pairing a fixed action ID with
 * the argument Bundle the target screen reads. Callers use only the companion's factory functions,
 * and the private classes behind them stay hidden. Actions without arguments go through
 * ActionOnlyNavDirections. The rest wrap their parameters in small data classes whose arguments
 * getter writes each value under a fixed string key. The target screen must read the same key
 * names and types.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R
import app.fragment.WebFragment.Destination
import app.handler.DamageReportHandler
import app.model.VideoVerificationModel
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo
import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.fleetapi.model.PointOfInterest
import com.sysarel.fleetapi.model.Template
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated, so every direction is obtained
 * through the companion object's functions.
 */
public class BasePanelFragmentDirections private constructor() {
  /**
   * Unlike the rating and conclusion actions, this one has no default for reservationId, so the
   * caller must always supply it.
   */
  private data class ActionBasePanelFragmentToAfterRentalPictureFragment(
    public val reservationId: Long
  ) : NavDirections {
    /**
     * The action ID is set in the class body rather than the constructor, so data-class equality
     * and copy compare only the argument values, and the ID is the same for every instance.
     */
    public override val actionId: Int = R.id.action_basePanelFragment_to_afterRentalPictureFragment

    /**
     * The getter builds a new Bundle on every read, so changes to a returned Bundle never feed
     * back into this object.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("reservationId", this.reservationId)
        return result
      }
  }

  private data class ActionBasePanelFragmentToDamageListFragment(
    public val handler: DamageReportHandler
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_damageListFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check looks at the declared class, not the runtime object, so the same branch runs
        // for every call. Parcelable is tried first, so a type that implements both interfaces is
        // always written with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
          result.putParcelable("handler", this.handler as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
          result.putSerializable("handler", this.handler as Serializable)
        } else {
          // This throw happens when the arguments are read, not when the direction is created. A
          // type that fits neither interface therefore fails only at navigation time.
          throw UnsupportedOperationException(DamageReportHandler::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionBasePanelFragmentToDamageReportFragment(
    public val handler: DamageReportHandler
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_damageReportFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
          result.putParcelable("handler", this.handler as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
          result.putSerializable("handler", this.handler as Serializable)
        } else {
          throw UnsupportedOperationException(DamageReportHandler::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Of the four arguments, only reservationId has a default. When it is omitted, -1 is written
   * under "reservationId".
   */
  private data class ActionBasePanelFragmentToFragmentVehicleStatusReport(
    public val summaryInfo: SummaryInfo,
    public val allowCancelReservation: Boolean,
    public val totalImages: Int,
    public val reservationId: Long = -1L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_fragmentVehicleStatusReport

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // summaryInfo is non-null, so either cast succeeds whenever its branch is chosen by the
        // class check.
        if (Parcelable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
          result.putParcelable("summaryInfo", this.summaryInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
          result.putSerializable("summaryInfo", this.summaryInfo as Serializable)
        } else {
          throw UnsupportedOperationException(SummaryInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // These three primitives are written after the object, so an unsupported SummaryInfo
        // throws before any of them is stored.
        result.putBoolean("allowCancelReservation", this.allowCancelReservation)
        result.putInt("totalImages", this.totalImages)
        result.putLong("reservationId", this.reservationId)
        return result
      }
  }

  /**
   * This one follows the same single-object pattern as the damage actions, keyed
   * "videoVerificationModel".
   */
  private data class ActionBasePanelFragmentToFragmentVideoVerification(
    public val videoVerificationModel: VideoVerificationModel
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_fragmentVideoVerification

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
          result.putParcelable("videoVerificationModel", this.videoVerificationModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
          result.putSerializable("videoVerificationModel",
              this.videoVerificationModel as Serializable)
        } else {
          throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The survey object is stored under "checkpointSurvey", using Parcelable or Serializable by the
   * same static class test as the other object arguments.
   */
  private data class ActionBasePanelFragmentToInAppCheckpointFragment(
    public val checkpointSurvey: CheckpointSurvey
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_inAppCheckpointFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
          result.putParcelable("checkpointSurvey", this.checkpointSurvey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
          result.putSerializable("checkpointSurvey", this.checkpointSurvey as Serializable)
        } else {
          throw UnsupportedOperationException(CheckpointSurvey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * userEmail is the only String argument here that cannot be null. It goes straight into the
   * Bundle with no type check.
   */
  private data class ActionBasePanelFragmentToPaymentProfileOverviewFragment(
    public val userEmail: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_basePanelFragment_to_paymentProfileOverviewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userEmail", this.userEmail)
        return result
      }
  }

  /**
   * The point of interest travels under the key "pointOfInterest" with the same
   * Parcelable-then-Serializable choice and the same exception if neither applies.
   */
  private data class ActionBasePanelFragmentToPointOfInterestDetailFragment(
    public val pointOfInterest: PointOfInterest
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_basePanelFragment_to_pointOfInterestDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
          result.putParcelable("pointOfInterest", this.pointOfInterest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
          result.putSerializable("pointOfInterest", this.pointOfInterest as Serializable)
        } else {
          throw UnsupportedOperationException(PointOfInterest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * With the default, calling the factory with no argument still puts a reservationId entry of -1
   * into the Bundle, so the key is always present.
   */
  private data class ActionBasePanelFragmentToRatingFragment(
    public val reservationId: Long = -1L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_ratingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("reservationId", this.reservationId)
        return result
      }
  }

  /**
   * This follows the same shape as the rating action: one Long with a -1 default, always written.
   */
  private data class ActionBasePanelFragmentToReservationConclusionFragment(
    public val reservationId: Long = -1L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_reservationConclusionFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("reservationId", this.reservationId)
        return result
      }
  }

  /**
   * url, promoCode and template are nullable and have no defaults, so callers must pass them
   * explicitly, even as null. Only destination can be left out, falling back to Destination.NONE.
   */
  private data class ActionBasePanelFragmentToWebFragment(
    public val url: String?,
    public val promoCode: String?,
    public val template: Template?,
    public val destination: Destination = Destination.NONE
  ) : NavDirections {
    public override val actionId: Int = R.id.action_basePanelFragment_to_webFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString accepts null, so a null url or promoCode is stored as a present key with a
        // null value rather than being left out.
        result.putString("url", this.url)
        // Destination is non-null, so this cast cannot meet a null value. It follows the same
        // Parcelable-before-Serializable order as the other object arguments.
        if (Parcelable::class.java.isAssignableFrom(Destination::class.java)) {
          result.putParcelable("destination", this.destination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Destination::class.java)) {
          result.putSerializable("destination", this.destination as Serializable)
        }
        result.putString("promoCode", this.promoCode)
        if (Parcelable::class.java.isAssignableFrom(Template::class.java)) {
          // The nullable cast lets a null template pass without an exception and be stored as a
          // null entry. The class check still runs, so an unsupported Template type throws even
          // when the value is null.
          result.putParcelable("template", this.template as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Template::class.java)) {
          result.putSerializable("template", this.template as Serializable?)
        } else {
          throw UnsupportedOperationException(Template::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The companion holds one factory per outgoing action. Zero-argument actions return
   * ActionOnlyNavDirections, and the rest return the matching private data class.
   */
  public companion object {
    /**
     * ActionOnlyNavDirections carries only the action ID with an empty Bundle, so the login screen
     * receives no arguments from here.
     */
    public fun actionBasePanelFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_loginFragment)

    public fun actionBasePanelFragmentToNearbyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_nearbyFragment)

    /**
     * The damage list and damage report actions take the same handler type and key. They differ
     * only in the action ID they carry.
     */
    public
        fun actionBasePanelFragmentToDamageListFragment(handler: DamageReportHandler): NavDirections
        = ActionBasePanelFragmentToDamageListFragment(handler)

    public
        fun actionBasePanelFragmentToDamageReportFragment(handler: DamageReportHandler): NavDirections
        = ActionBasePanelFragmentToDamageReportFragment(handler)

    public fun actionBasePanelFragmentToQrIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_qrIntroFragment)

    public fun actionBasePanelFragmentToQrReaderFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_qrReaderFragment)

    public fun actionBasePanelFragmentToIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_introFragment)

    /**
     * The -1 default here matches the data class default, so omitting the argument at either level
     * gives the same Bundle.
     */
    public
        fun actionBasePanelFragmentToReservationConclusionFragment(reservationId: Long = -1L):
        NavDirections = ActionBasePanelFragmentToReservationConclusionFragment(reservationId)

    public
        fun actionBasePanelFragmentToRatingFragment(reservationId: Long = -1L): NavDirections =
        ActionBasePanelFragmentToRatingFragment(reservationId)

    public fun actionBasePanelFragmentToPrivacySettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_privacySettingsFragment)

    public fun actionBasePanelFragmentToReservationHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_reservationHistoryFragment)

    public
        fun actionBasePanelFragmentToPointOfInterestDetailFragment(pointOfInterest: PointOfInterest):
        NavDirections = ActionBasePanelFragmentToPointOfInterestDetailFragment(pointOfInterest)

    public
        fun actionBasePanelFragmentToFragmentVideoVerification(videoVerificationModel: VideoVerificationModel):
        NavDirections = ActionBasePanelFragmentToFragmentVideoVerification(videoVerificationModel)

    /**
     * The destination default is repeated here so callers of the factory can omit it too. It is
     * passed through in the same order as the constructor.
     */
    public
        fun actionBasePanelFragmentToWebFragment(
      url: String?,
      promoCode: String?,
      template: Template?,
      destination: Destination = Destination.NONE
    ): NavDirections = ActionBasePanelFragmentToWebFragment(url, promoCode, template, destination)

    /**
     * The arguments are forwarded positionally, so reordering the data class parameters would
     * silently swap values of matching types.
     */
    public fun actionBasePanelFragmentToFragmentVehicleStatusReport(
      summaryInfo: SummaryInfo,
      allowCancelReservation: Boolean,
      totalImages: Int,
      reservationId: Long = -1L
    ): NavDirections = ActionBasePanelFragmentToFragmentVehicleStatusReport(summaryInfo,
        allowCancelReservation, totalImages, reservationId)

    public
        fun actionBasePanelFragmentToPaymentProfileOverviewFragment(userEmail: String): NavDirections
        = ActionBasePanelFragmentToPaymentProfileOverviewFragment(userEmail)

    /**
     * The reservation ID is required here and forwarded unchanged, with no default to fall back
     * on.
     */
    public
        fun actionBasePanelFragmentToAfterRentalPictureFragment(reservationId: Long): NavDirections =
        ActionBasePanelFragmentToAfterRentalPictureFragment(reservationId)

    /**
     * The subscription, debug menu, QR, intro, privacy, history and nearby actions all carry just
     * their ID.
     */
    public fun actionBasePanelFragmentToSubscriptionOverview(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_subscriptionOverview)

    public fun actionBasePanelFragmentToDebugMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_basePanelFragment_to_debugMenuFragment)

    /**
     * The survey is passed through unchanged and only serialized once the navigation component
     * reads arguments.
     */
    public
        fun actionBasePanelFragmentToInAppCheckpointFragment(checkpointSurvey: CheckpointSurvey):
        NavDirections = ActionBasePanelFragmentToInAppCheckpointFragment(checkpointSurvey)
  }
}
