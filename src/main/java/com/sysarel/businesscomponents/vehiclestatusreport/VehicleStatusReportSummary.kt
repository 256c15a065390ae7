/*
 * A ConstraintLayout that lists the vehicle photos a report needs, holds a free-text field, and
 * lets the user either submit the status report or end the reservation. The host calls init with a
 * SummaryInfo, which copies the image list into the view model shared with the activity and binds
 * it to the RecyclerView; updateImage later swaps entries and refreshes the list. The submit and
 * cancel buttons start view-model requests whose LiveData results, observed in the init block,
 * drive loading state, host callbacks and retry alerts. The view is its own lifecycle owner,
 * calling onCreateCalled on attach and onDestroyCalled on detach.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import android.content.Context
import android.util.AttributeSet
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.CameraImageSummaryItemBinding
import com.sysarel.businesscomponents.databinding.VehicleStatusReportSummaryBinding
import com.sysarel.businesscomponents.extension.loadFileAsImage
import com.sysarel.customcomponents.edittext.FleetEditText
import com.sysarel.customcomponents.extension.activity
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.getStringIdentifier
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setItemPadding
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.extension.handleStatus

class VehicleStatusReportSummary: ConstraintLayout, LifecycleOwnerView {
	companion object {
		/**
		 * Joined with the error code to build a string resource name, e.g. code "X" gives
		 * "error_message_network_X"; fleetError.message is passed along with it to
		 * getStringIdentifier.
		 */
		private const val ERROR_MESSAGE_PREFIX = "error_message_network_"
	}

	/**
	 * Set only by init; sendReport and endReservation call onError instead of the view model while
	 * it is null.
	 */
	private var summaryInfo: SummaryInfo? = null

	override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

	// The view model is shared with the hosting activity
	@VisibleForTesting
	internal val viewModel: VehicleStatusReportViewModel by (activity as ComponentActivity).viewModels()

	private val itemSpace: Float = getDimension(R.dimen.recycler_view_item_space)

	@VisibleForTesting
	internal var isItemClickable = true

	/**
	 * Photo count required to enable submit; with the default -1 no non-negative count ever
	 * matches, so the host or the XML attribute must set it.
	 */
	var totalImages: Int = -1
	var onSubmitSuccessful: () -> Unit = {}
	var onClickItem: (SummaryItemInfo) -> Unit = {}
	var onSubmitCanceled: () -> Unit = {}
	var onError: () -> Unit = {}
	var onLoading: (Boolean) -> Unit = {}
	/**
	 * setAttributes applies the XML hasCancelButton value to the button directly without changing
	 * this property.
	 */
	var hasCancelButton: Boolean = true
		set(value) {
			field = value
			binding?.vehicleStatusReportButtonCancel?.apply {
				if (field.not()) hide() else show()
			}
		}

	@VisibleForTesting
	internal var binding: VehicleStatusReportSummaryBinding? = null

	constructor(context: Context) : super(context)
	/**
	 * The body runs after the init block, so binding already exists when setAttributes reads the
	 * attributes.
	 */
	constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
		setAttributes(attributeSet)
	}

	init {
		// Attaching the inflated layout to this view is what lets bind(this) find the child views.
		inflate(context, R.layout.vehicle_status_report_summary, this)
		binding = VehicleStatusReportSummaryBinding.bind(this)
		binding?.run {
			vehicleStatusReportList.setHasFixedSize(true)
			vehicleStatusReportRoot.setOnClickListener { vehicleStatusReportEditText.clearFocus() }
			vehicleStatusReportButtonCancel.setOnClickListener { showEndReservationAlert() }
			vehicleStatusReportButtonSubmit.setOnClickListener { sendReport() }

			// Prefilled so the field starts non-empty and submit depends only on the photo count.
			vehicleStatusReportEditText.text = context.getString(R.string.vehicle_status_report_summary_edit_text_placeholder)

			// Empty text marks the field as an error, and submit is re-evaluated with the last
			// known photo count.
			vehicleStatusReportEditText.onTextChangedListener = {
				vehicleStatusReportEditText.state = if (it.isEmpty()) FleetEditText.State.ERROR else FleetEditText.State.NORMAL
				viewModel.actualImageCount.value?.let { count -> updateStatusButtonSubmit(count) }
			}
		}

		// Skipped in the layout preview, which keeps the preview from touching the activity view
		// model.
		if (isInEditMode.not()) {
			// This request only reports loading and errors; success is delivered through
			// reportImagesLiveData. isItemClickable is restored here because sendReport cleared
			// it.
			viewModel.reportLiveData.observe(this) { resource ->
				resource.handleStatus(
						errorHandler = {
							onLoading(false)
							setupButtonsLoading(false)
							handleError(it)
							isItemClickable = true
						},
						handler = {
							onLoading(true)
							setupButtonsLoading()
						}
				)
			}

			viewModel.reportImagesLiveData.observe(this) { resource ->
				resource.handleStatus(
						dataHandler = {
							onLoading(false)
							setupButtonsLoading(false)
							onSubmitSuccessful()
						},
						errorHandler = {
							onLoading(false)
							setupButtonsLoading(false)
							handleError(it)
							isItemClickable = true
						}
				)
			}

			// On success the host is told through onSubmitCanceled; a non-null error shows a retry
			// alert, and any error re-enables item clicks.
			viewModel.endReservationLiveData.observe(this) { resource ->
				resource.handleStatus(
						dataHandler = {
							onLoading(false)
							onSubmitCanceled()
						},
						errorHandler = {
							onLoading(false)
							it?.run {
								val fleetError = ErrorHandler.handleResponse(
									this,
									context.getString(R.string.vehicle_status_report_summary_alert_end_ride_fail_title)
								)
								val errorIdentifier = context.getStringIdentifier(ERROR_MESSAGE_PREFIX + (fleetError.code
									?: ""), fleetError.message)
								context.run {
									showAlert(
										title = getString(R.string.vehicle_status_report_summary_alert_end_ride_fail_title),
										message = errorIdentifier,
										positiveButton = getString(R.string.vehicle_status_report_summary_alert_end_ride_fail_retry) to { endReservation() }
									)
								}
							}
							isItemClickable = true
						},
						handler = {
							onLoading(true)
						}
				)
			}

			viewModel.actualImageCount.observe(this) { count ->
				updateStatusButtonSubmit(count)
			}
		}
	}

	private fun setAttributes(attributes: AttributeSet) {
		context.theme.obtainStyledAttributes(
				attributes,
				R.styleable.VehicleStatusReportSummary,
				0, 0
		).apply {
			// The XML default is 0, unlike the property default of -1.
			this@VehicleStatusReportSummary.totalImages = getInt(R.styleable.VehicleStatusReportSummary_totalImages, 0)
			val isVisibleAttributeValue = getBoolean(R.styleable.VehicleStatusReportSummary_hasCancelButton, true)

			binding?.vehicleStatusReportButtonCancel?.apply {
				if (isVisibleAttributeValue.not()) hide() else show()
			}
		}
	}

	@VisibleForTesting
	internal fun updateStatusButtonSubmit(count: Int) {
		// With totalImages 4, a count of 4 and non-empty text enables submit; a count of 3 or
		// empty text disables it.
		binding?.vehicleStatusReportButtonSubmit?.isEnabled =
			count == totalImages && binding?.vehicleStatusReportEditText?.text.isNullOrEmpty().not()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		onCreateCalled()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		onDestroyCalled()
	}

	/**
	 * Must run before submit or cancel can reach the view model, since summaryInfo supplies the
	 * user, vehicle and reservation ids.
	 */
	fun init(info: SummaryInfo) {
		summaryInfo = info
		// Copied into the view model's own list, because updateImage replaces entries in that
		// list, which the adapter reads directly.
		viewModel.setImageItemList(info.imageItemList)

		setupRecyclerView()
	}

	fun updateImage(summaryItemInfo: SummaryItemInfo) {
		viewModel.updateImage(summaryItemInfo)
		// The whole list is refreshed because the changed position is not known here.
		binding?.vehicleStatusReportList?.adapter?.notifyDataSetChanged()
	}

	/**
	 * All updates are applied first, then the list is refreshed once.
	 */
	fun updateImage(summaryItemInfo: List<SummaryItemInfo>) {
		summaryItemInfo.forEach {
			viewModel.updateImage(it)
		}
		binding?.vehicleStatusReportList?.adapter?.notifyDataSetChanged()
	}

	private fun setupRecyclerView() {
		binding?.vehicleStatusReportList?.setItemPadding(itemSpace)
		binding?.vehicleStatusReportList?.setUp(
				items = viewModel.imageItemList,
				layoutId = { R.layout.camera_image_summary_item },
				bindData = { item, _ ->
					CameraImageSummaryItemBinding.bind(this).run {
						imageListItemTitle.text = item.title
						imageListItemThumbnail.loadFileAsImage(item.file)

						// The edit icon shows when the photo file exists on disk; a missing or
						// null file shows the camera icon.
						val drawable =
							context.getDrawableFromResources(
								when (item.file?.exists() == true) {
									true -> R.drawable.icon_action_edit
									false -> R.drawable.icon_detail_camera
								}
							)
						imageListItemActionButton.setImageDrawable(drawable)
					}
				},
				clickListener = { _, position ->
					binding?.vehicleStatusReportEditText?.clearFocus()
					if (isItemClickable) {
						// Position indexes the view model's list, the same list the adapter
						// renders; clicks are ignored while a request is in flight, though focus
						// is still cleared.
						onClickItem(viewModel.imageItemList[position])
					}
				}
		)
	}

	@VisibleForTesting
	internal fun setupButtonsLoading(loading: Boolean = true) {
		binding?.vehicleStatusReportButtonSubmit?.isLoading = loading
		binding?.vehicleStatusReportButtonCancel?.isEnabled = loading.not()
	}

	private fun sendReport() {
		// Blocks photo edits during the request; only the error handlers set it back to true.
		summaryInfo?.let { userInfo ->
			isItemClickable = false
			// A null binding or null text sends an empty string.
			val text = binding?.vehicleStatusReportEditText?.text ?: ""
			viewModel.sendReport(userInfo.userId, userInfo.vehicleId, userInfo.reservationId, text)
		} ?: onError()
	}

	@VisibleForTesting
	internal fun endReservation() {
		summaryInfo?.let {
			isItemClickable = false
			viewModel.endReservation(it.userId, it.reservationId, it.userPosition)
		} ?: onError()
	}

	/**
	 * Continue ends the reservation; the negative button only closes the alert.
	 */
	fun showEndReservationAlert() {
		showAlert(
			title = context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_title),
			message = context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_message),
			positiveButton =
			context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_continue) to { endReservation() },
			negativeButton =
			context.getString(R.string.vehicle_status_report_summary_alert_cancel_ride_cancel) to { }
		)
	}

	@VisibleForTesting
	internal fun handleError(error: Any?) {
		error?.let {
			val fleetError = ErrorHandler.handleResponse(
				error,
				context.getString(R.string.vehicle_status_report_summary_alert_upload_fail_title)
			)
			val errorIdentifier = context.getStringIdentifier(ERROR_MESSAGE_PREFIX + (fleetError.code
				?: ""), fleetError.message)
			context.run {
				showAlert(
					title = getString(R.string.vehicle_status_report_summary_alert_upload_fail_title),
					message = errorIdentifier,
					positiveButton = getString(R.string.vehicle_status_report_summary_alert_upload_fail_retry) to { sendReport() },
					negativeButton = getString(R.string.vehicle_status_report_summary_alert_upload_fail_cancel) to { }
				)
			}
		}
	}
}
