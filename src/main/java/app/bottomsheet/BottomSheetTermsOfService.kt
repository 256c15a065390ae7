/*
 * Shows the terms of service for the location of a vehicle and lets the user accept them before
 * renting or reserving. getContentView inflates the layout and resolves the booking location. It
 * then asks TermsOfServiceHandler for that location's template, and wires the terms link and the
 * accept button only once the template arrives. A checked box enables the accept button, and a
 * click sends the acceptance to FleetAPI, stores the returned user, runs the Listener method
 * chosen by onNext and closes the sheet through BottomSheetManager. needsToShow is a separate
 * check that callers run to decide whether the sheet has to appear at all.
 */
package app.bottomsheet

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.Navigation

import app.ActivityAccessor
import app.R
import app.dto.LocationDTO
import app.fragment.BasePanelFragmentDirections
import app.fragment.WebFragment
import app.global.LocationDataProvider
import app.global.TextProvider
import app.global.UserDataProvider
import app.handler.TermsOfServiceHandler
import app.injection.ApplicationModule
import app.model.UserAccount
import app.vehicle.VehicleBase

import com.bumptech.glide.Glide
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.Template

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

@Deprecated("This class is deprecated and it will be removed from redesign release, for now use TosBottomSheetDialogFragment")
class BottomSheetTermsOfService(
    private val onNext: OnNext,
    private val vehicleBase: VehicleBase,
    private val identifier: String,
) : BottomSheet() {
    /**
     * Chooses which Listener callback runs after an acceptance succeeds.
     */
    enum class OnNext {
        RESERVE, RENT
    }

    interface Listener {
        fun onNextReserve()
        fun onNextRent()
    }

    /**
     * Must be set before an acceptance succeeds, because both success branches read it with !! and
     * throw when it is null.
     */
    var listener: Listener? = null

    /**
     * Holds the latest accept subscription so onDestroy can dispose it; each click replaces the
     * previous value.
     */
    private var acceptTermsRequest: Disposable? = null
    /**
     * Kept as a field so onDestroy can clear the Glide load into it.
     */
    private var icon: ImageView? = null
    @Inject
    lateinit var textProvider: TextProvider
    @Inject
    lateinit var locationDataProvider: LocationDataProvider
    @Inject
    lateinit var userDataProvider: UserDataProvider
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var api: FleetAPI
    @Inject
    lateinit var bottomSheetManager: BottomSheetManager
    @Inject
    lateinit var activityAccessor: ActivityAccessor

    init {
        ApplicationModule.getAggregatorEntryPoint().inject(this)
    }

    /**
     * Assigned only in the success callback of the template fetch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var template: Template

    @Inject
    lateinit var termsOfServiceHandler: TermsOfServiceHandler

    /**
     * The error banners cast this to ViewGroup and attach to it.
     */
    lateinit var view: View
    override fun getContentView(context: Context, parent: ViewGroup): View {
        view = LayoutInflater.from(context).inflate(R.layout.sheet_content_terms_of_service, parent, false)
        val locationTv = view.findViewById<TextView>(R.id.location_caption)
        val termsOfServiceBtn = view.findViewById<LinearLayout>(R.id.button_terms_of_service)
        val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
        val checkBoxTv = view.findViewById<TextView>(R.id.checkbox_text)
        val acceptBtn: FleetButton = view.findViewById(R.id.button_accept)
        // Resolved from the cached locations list; it is null when the vehicle matches no listed
        // location.
        val bookingLocation: LocationDTO? =
            locationDataProvider.getVehicleLocation(
                locationDataProvider.getLocationsList(),
                vehicleBase,
            )
        // Without a matched location, the vehicle's own locationId is converted with toInt().
        // setupAcceptButton and needsToShow derive it the same way, so all three use the same
        // location.
        val locationId =
            bookingLocation?.locationId
                ?: vehicleBase.locationId.toInt()
        icon = view.findViewById(R.id.location_icon)

        // Click listeners are attached only on success, so until the template loads, the terms
        // link and the accept button do nothing when tapped.
        termsOfServiceHandler.getTermsOfServiceForLocation(
            locationId,
            { templateDTO ->
                this.template = templateDTO!!.template

                termsOfServiceBtn.setOnClickListener {
                    activityAccessor.currentActivity?.let { activity ->
                        Navigation.findNavController(activity, R.id.nav_host_fragment_panel).navigate(
                            BasePanelFragmentDirections.actionBasePanelFragmentToWebFragment(
                                null,
                                null,
                                this.template,
                                WebFragment.Destination.TERMS_OF_SERVICE,
                            ),
                        )
                    }
                }
                // The template passed in supplies the templateVersionId that the accept request
                // sends.
                setupAcceptButton(acceptBtn, this.template)
            },
            {
                // Shows the error banner only while an activity is current; otherwise the failure
                // passes silently.
                activityAccessor.currentActivity?.apply {
                    showNotificationBanner(
                        view as ViewGroup,
                        title = this.getString(R.string.alert_error_title),
                        message = this.getString(R.string.default_error_message),
                        type = FleetBanner.BannerType.Error,
                    )
                }
            },
        )

        // Sets the city text and starts an image load; the block below runs afterwards and
        // replaces both.
        bookingLocation?.let { vehicleLocation ->
            icon?.let {
                Glide.with(context)
                    .load(vehicleLocation.imageURL)
                    .into(it)
            }
            if (bookingLocation != null) {
                locationTv?.text = bookingLocation.city
            }
        }
        // Runs last, so a matched location ends up showing its title rather than its city. With no
        // match, the default title shows and the icon is hidden.
        if (bookingLocation != null) {
            icon?.let {
                Glide.with(context)
                    .load(bookingLocation.imageURL)
                    .into(it)
            }
            locationTv?.text = bookingLocation.title
        } else {
            locationTv?.text = context.getString(R.string.card_terms_of_service_default_title)
            icon?.hide()
        }
        // The checkbox caption is HTML text from TextProvider, rendered with Html.fromHtml.
        checkBoxTv.text = Html.fromHtml(textProvider.getStr(R.string.card_terms_of_service_checkbox_info))

        // The accept button's enabled state follows the checkbox, so unchecking disables it again.
        checkBox.setOnCheckedChangeListener { _, b ->
            acceptBtn.isEnabled = b
        }

        return view
    }

    /**
     * Clears glide and disposes the pending accept request
     */
    override fun onDestroy() {
        super.onDestroy()
        icon?.let {
            Glide.with(context).clear(it)
        }
        // The safe call covers the case where the accept button was never clicked.
        acceptTermsRequest?.dispose()
    }

    /**
     * Sets up the accept button
     */
    private fun setupAcceptButton(
        buttonAccept: FleetButton,
        template: Template,
    ) {
        buttonAccept.setOnClickListener {
            // Disabled while the request runs to prevent repeated submissions; only the error path
            // enables it again.
            buttonAccept.isEnabled = false
            // The location is resolved again at click time, using the same fallback as
            // getContentView.
            val bookingLocation =
                locationDataProvider.getVehicleLocation(
                    locationDataProvider.getLocationsList(),
                    vehicleBase,
                )
            val locationId =
                bookingLocation?.locationId
                    ?: vehicleBase.locationId.toInt()
            // When templateVersionId is null the let yields null, no request is made,
            // acceptTermsRequest becomes null and the button stays disabled.
            acceptTermsRequest =
                template.templateVersionId?.let { templateVersionId ->
                    api.terms
                        .acceptTerms(templateVersionId, locationId)
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // The response becomes the current user before the listener runs
                                // and the sheet closes.
                                userDataProvider.updateCurrentUser(it)
                                when (onNext) {
                                    OnNext.RENT -> listener!!.onNextRent()
                                    OnNext.RESERVE -> listener!!.onNextReserve()
                                }
                                bottomSheetManager.close()
                            },
                            {
                                // Enabled again so the user can retry after a failure.
                                buttonAccept.isEnabled = true
                                // The banner attaches to the sheet's inflated view, found through
                                // the button's activity.
                                buttonAccept.getActivity().apply {
                                    showNotificationBanner(
                                        view as ViewGroup,
                                        title = this.getString(R.string.alert_error_title),
                                        message = this.getString(R.string.default_error_message),
                                        type = FleetBanner.BannerType.Error,
                                    )
                                }
                            },
                        )
                }
        }
    }

    /**
     * Checks if terms needs to be shown
     * @param needsToShow Receives whether the terms need to be shown
     */
    fun needsToShow(needsToShow: (needsToShow: Boolean) -> Unit) {
        // Resolves the location and the current user the same way as the accept path, then decides
        // in two stages: a local flag first, then the fetched template.
        val bookingLocation =
            locationDataProvider.getVehicleLocation(
                locationDataProvider.getLocationsList(),
                vehicleBase,
            )
        val user: UserAccount = userDataProvider.getCurrentUser()
        val locationId = bookingLocation?.locationId ?: run { vehicleBase.locationId.toInt() }

        bookingLocation?.let {
            // A matched location that does not require acceptance answers false with no fetch.
            // With no matched location, this check is skipped.
            if (!it.acceptTermsRequired) {
                needsToShow.invoke(false)
                return
            }
        }
        termsOfServiceHandler.getTermsOfServiceForLocation(
            locationId,
            { templateWithConsents ->
                user?.let {
                    // Counts as accepted only when one of the user's consents matches this template
                    // version and was given for this same location; an acceptance made at another
                    // location does not count.
                    val containsValidAcceptance =
                        user.customerConsents.orEmpty().any { acceptance ->
                                acceptance.templateVersionId.toLong() == templateWithConsents?.template!!.templateVersionId &&
                                    locationId == acceptance.customerConsentLocationId
                            }
                    // Example: a consent with version 7 at location 3 against template version 7
                    // and locationId 3 gives false. The same consent given at location 5 gives
                    // true.
                    if (containsValidAcceptance) {
                        return@let needsToShow.invoke(false)
                    }
                    // This non-local return ends the success lambda, so the user is asked to
                    // accept when no consent matched.
                    return@getTermsOfServiceForLocation needsToShow.invoke(true)
                } ?: run {
                    // With no current user, the sheet is always requested.
                    return@getTermsOfServiceForLocation needsToShow.invoke(true)
                }
            },
            { needsToShow.invoke(true) },
        )
    }

    /**
     * Returns the identifier passed to the constructor.
     */
    override fun getIdentifier(): String = identifier
}
