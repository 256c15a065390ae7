package app.fragment.benefit

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.fragment.paymentprofiles.PaymentProfileOverviewFragmentArgs
import app.fragment.paymentprofiles.PaymentProfileViewModel
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDTO
import com.sysarel.feature_benefit.bottomsheet.BenefitBottomSheet
import com.sysarel.fleetapi.model.benefit.AvailableBenefit
import com.sysarel.fleetapi.model.benefit.CustomerBenefit

/**
 * The benefit screens' hand-overs: a tapped plan is kept in the activity-scoped BenefitViewModel
 * (where the detail and success screens read it) before its detail screen opens.
 */
internal fun membershipItemClickListener(fragment: BenefitOverviewFragment): (AvailableBenefit) -> Unit = { benefit ->
    ViewModelProvider(fragment.requireActivity())[BenefitViewModel::class.java].benefit = benefit
    fragment.findNavController().navigate(R.id.subscriptionDetail)
}

/**
 * The same hand-over for a plan the user already holds.
 */
internal fun customerItemClickListener(fragment: BenefitOverviewFragment): (CustomerBenefit) -> Unit = { benefit ->
    ViewModelProvider(fragment.requireActivity())[BenefitViewModel::class.java].benefit = benefit
    fragment.findNavController().navigate(R.id.subscriptionDetail)
}

/**
 * A purchase that needs a complete payment profile first: the sheet closes and the payment
 * profiles of the user open, with the profile the sheet named as the current one.
 */
internal fun completePaymentProfileClicked(
    fragment: BenefitDetailFragment,
    sheet: BenefitBottomSheet
): (PaymentProfileDTO?) -> Unit = { paymentProfileDTO ->
    sheet.dismiss()
    val email = fragment.userDataProvider.currentUser?.person?.emailAddress.orEmpty()
    ViewModelProvider(fragment.requireActivity())[PaymentProfileViewModel::class.java].apply {
        // Set before navigating, so the overview finds them when it opens; null means the sheet
        // named no profile.
        currentPaymentProfileDTO = paymentProfileDTO
        // Empty when the user has no e-mail; the same value goes in the nav args.
        userEmail = email
    }
    fragment.findNavController().navigate(
        R.id.paymentProfileOverviewFragment,
        PaymentProfileOverviewFragmentArgs(email).toBundle()
    )
}

/** A bought plan: the sheet closes and the success screen opens over the detail screen. */
internal fun customerBenefitCreated(sheet: BenefitBottomSheet): (CustomerBenefit?) -> Unit = {
    val detail = sheet.parentFragment
    sheet.dismiss()
    detail?.findNavController()?.navigate(R.id.subscriptionSuccessful)
}
