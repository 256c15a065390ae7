/*
 * Shows a non-dismissable bottom sheet where the user accepts the terms of service for a vehicle's
 * location before renting or reserving. showBottomSheet stores the vehicle and the follow-up
 * callbacks, then shows the sheet; onCreateView resolves the location, fetches its terms template
 * and fills the header. Once the template arrives, the terms link opens it in the web screen and
 * the accept button gets its listener. The checkbox enables the accept button. Acceptance posts
 * the template version to the API, updates the current user, runs onRent or onReserve as chosen by
 * onNext, and dismisses.
 */
package app.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation

import app.ActivityAccessor
import app.R
import app.databinding.SheetContentTermsOfServiceBinding
import app.fragment.BasePanelFragmentDirections
import app.fragment.WebFragment
import app.global.LocationDataProvider
import app.global.TextProvider
import app.global.UserDataProvider
import app.handler.TermsOfServiceHandler
import app.vehicle.VehicleBase

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.Template

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class TosBottomSheetDialogFragment : Hilt_TosBottomSheetDialogFragment() {
    /**
     * Chooses which callback runs after a successful acceptance; when null, neither runs but the
     * sheet still dismisses.
     */
    var onNext: OnNext? = null
    private lateinit var template: Template
    /**
     * Holds the in-flight accept call so onDestroyView can dispose it.
     */
    private var acceptTermsRequest: Disposable? = null
    var onRent: () -> Unit = {}
    var onReserve: () -> Unit = {}

    /**
     * Set by showBottomSheet before show; both onCreateView and the accept click resolve the
     * location from it.
     */
    private var vehicleBase: VehicleBase? = null
    private var icon: ImageView? = null

    @Inject
    lateinit var api: FleetAPI

    @Inject
    lateinit var textProvider: TextProvider

    @Inject
    lateinit var termsOfServiceHandler: TermsOfServiceHandler

    @Inject
    lateinit var userDataProvider: UserDataProvider

    @Inject
    lateinit var locationDataProvider: LocationDataProvider

    @Inject
    lateinit var activityAccessor: ActivityAccessor

    enum class OnNext {
        RESERVE, RENT
    }

    /**
     * Set in onCreateView; every view lookup goes through it as nullable.
     */
    private var _binding: SheetContentTermsOfServiceBinding? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Tapping outside is disabled here, and dragging is disabled in onStart, so neither
        // gesture closes the sheet.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onStart() {
        super.onStart()

        (dialog as? BottomSheetDialog)?.behavior?.apply { 
            isDraggable = false
        }
    }

    override fun onDestroyView() {
        // Disposing stops a late API response from updating the user, invoking callbacks or
        // dismissing after the view is gone.
        acceptTermsRequest?.dispose()
        acceptTermsRequest = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        _binding = SheetContentTermsOfServiceBinding.inflate(inflater, container, false)

        val locationCaption = _binding?.locationCaption
        val termsWrapper = _binding?.buttonTermsOfService
        val checkboxView = _binding?.checkbox
        val checkboxText= _binding?.checkboxText
        val acceptButton = _binding?.buttonAccept
        val termsOfServiceLocation =
            locationDataProvider.getVehicleLocation(locationDataProvider.locationsList, vehicleBase)

        // The resolved location's id wins; otherwise the vehicle's own id is used. If neither
        // exists, no terms are fetched and the accept button never gets a click listener.
        val locationId =
            termsOfServiceLocation?.locationId ?: vehicleBase?.locationId?.toInt()
        icon = _binding?.locationIcon

        locationId?.let {

            // The success callback supplies an object carrying the template; the error callback
            // only shows a banner.
            termsOfServiceHandler.getTermsOfServiceForLocation(it, {
                template = it.template
                termsWrapper?.setOnClickListener {

                    val activity = activityAccessor.currentActivity


                    activity?.let {
                        // Navigates through the panel host of the activity current at click time,
                        // then dismisses so the sheet does not stay over the web page.
                        val navController = Navigation.findNavController(it, R.id.nav_host_fragment_panel)

                        navController.navigate(BasePanelFragmentDirections.actionBasePanelFragmentToWebFragment(
                            null,
                            null,
                            template,
                            WebFragment.Destination.TERMS_OF_SERVICE
                        ))

                        dismiss()
                    }

                }


                // The listener is attached only after the template arrives, because acceptance
                // needs its templateVersionId.
                setupAcceptButton(acceptButton, template)

            }, { error ->
                val activity = activityAccessor.currentActivity

                // Falls back to the binding root when the fragment's view is not yet set; the
                // banner is shown only while the fragment is added and a parent exists.
                val parent = (view ?: _binding?.root) as? ViewGroup

                activity?.let {
                    if (isAdded && parent != null) {
                        it.showNotificationBanner(parent, it.getString(R.string.alert_error_title), it.getString(R.string.default_error_message), FleetBanner.BannerType.Error)
                    }
                }

            })
        }

        termsOfServiceLocation?.let {
            icon?.let { iconView ->
                Glide
                    .with(requireContext())
                    .load(it.imageURL)
                    .into(iconView)
            }

            locationCaption?.text = it.city
        }

        // With a resolved location, its image is loaded and the caption ends up as its title;
        // without one, the default caption is shown and the icon hidden.
        termsOfServiceLocation?.let {
            icon?.let { iconView ->
                Glide
                    .with(requireContext())
                    .load(it.imageURL)
                    .into(iconView)
            }

            locationCaption?.text = it.title
        } ?: run {
            locationCaption?.text = requireContext().getString(R.string.card_terms_of_service_default_title)
            icon?.hide()
        }


        // The string holds HTML markup, which is rendered as styled text.
        checkboxText?.text = Html.fromHtml(textProvider.getStr(R.string.card_terms_of_service_checkbox_info))

        // The accept button's enabled state follows the checkbox.
        checkboxView?.setOnCheckedChangeListener { _, isChecked ->
            acceptButton?.isEnabled = isChecked
        }


        return _binding?.root
    }

    private fun setupAcceptButton(
        acceptButton: FleetButton?,
        template: Template
    ) {
        acceptButton?.setOnClickListener {
            // Disabled at click so repeated taps cannot send duplicate requests; the error path
            // enables it again.
            acceptButton.isEnabled = false

            // The location is resolved again at click time, using the same fallback as
            // onCreateView.
            val termsOfServiceLocation = locationDataProvider.getVehicleLocation(locationDataProvider.locationsList, vehicleBase)

            val locationId =
                termsOfServiceLocation?.locationId ?: vehicleBase?.locationId?.toInt()
            // If either the location id or the template version is missing, no request is sent and
            // acceptTermsRequest becomes null.
            acceptTermsRequest = locationId?.let { locId ->
                template.templateVersionId?.let { templateVersionId ->
                    api.terms.acceptTerms(templateVersionId, locationId.toLong())
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The server returns the updated user, which replaces the cached
                                // one before the follow-up callback runs.
                                userDataProvider.updateCurrentUser(it)
                                when (onNext) {
                                    OnNext.RENT -> {
                                        onRent()
                                    }

                                    OnNext.RESERVE -> {
                                        onReserve()
                                    }

                                    null -> {}
                                }
                                dismiss()
                            }
                        ) { error ->
                            acceptButton.isEnabled = true

                            val activity = acceptButton.activity

                            activity.showNotificationBanner(view as ViewGroup, activity.getString(R.string.alert_error_title), activity.getString(R.string.default_error_message), FleetBanner.BannerType.Error)
                        }
                }
            }


        }
    }

    /**
     * Must be called before the sheet is created, since onCreateView reads vehicleBase; the
     * fragment is shown under the tag "ToS".
     */
    fun showBottomSheet(
        onNext: OnNext,
        vehicleBase: VehicleBase,
        fragmentManager: FragmentManager,
        onRent: () -> Unit,
        onReserve: () -> Unit
    ) {
        this.onRent = onRent
        this.onReserve = onReserve

        this.onNext = onNext
        this.vehicleBase = vehicleBase

        show(fragmentManager, "ToS")
    }
}
