/*
 * Works on one DamageReportHandler from the navigation arguments, which holds the vehicle, the
 * description, the cached photo files and the reservation id; submit hands it to
 * ApiAdapter.sendDamageReport. Photos arrive by two paths, the camera callback in takePhoto and
 * the gallery result in onActivityResult, and both redraw the thumbnails through showAttachments.
 * The known-damage count is drawn twice: first from the handler's vehicle, then from a fresh
 * getVehicle reply. The submit subscription is held in a CompositeDisposable that is cleared in
 * onDestroy.
 */
package app.fragment.damagereport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ChooserPopup
import app.R
import app.api.ApiAdapter
import app.databinding.FragmentDamageReportBinding
import app.fragment.BasePanelFragment
import app.global.ReservationDataProvider
import app.handler.CameraHandler
import app.handler.DamageReportHandler
import app.topbar.TopBarView
import app.vehicle.VehicleTypeBase
import com.bumptech.glide.Glide
import com.sysarel.businesscomponents.camera.CameraMedia
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.api.FleetAPI
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import javax.inject.Inject

/**
 * Report a damage of the vehicle: a description and photos (camera or gallery), sent to the
 * backend with the current reservation. Shows the vehicle (picture, type, plate) and how many
 * damages are known already, with a link to their list.
 */
@AndroidEntryPoint(BasePanelFragment::class)
class DamageReportFragment : Hilt_DamageReportFragment(R.layout.fragment_damage_report) {

    @Inject
    lateinit var api: ApiAdapter

    @Inject
    lateinit var fleetAPI: FleetAPI

    @Inject
    lateinit var reservationDataProvider: ReservationDataProvider

    private val args by navArgs<DamageReportFragmentArgs>()
    private lateinit var handler: DamageReportHandler
    private var binding: FragmentDamageReportBinding? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handler is taken in onCreate rather than with the view, so its description and
        // photos outlast a recreated view. An active reservation, when there is one, replaces the
        // reservation id the handler came with.
        handler = args.handler
        reservationDataProvider.activeReservation?.let { handler.reservationId = it.id }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.apply {
            barStyle = TopBarView.BarStyle.PLAIN
            setButtonLeft(TopBarView.ButtonType.BACK)
            setButtonRight(TopBarView.ButtonType.NONE)
            logoEnabled = false
        }
        addPadding()
        analytics.trackScreen("Damage Report")

        val binding = FragmentDamageReportBinding.bind(view)
        this.binding = binding

        // vehicle
        val vehicle = handler.vehicleBase
        val vehicleType: VehicleTypeBase? = api.getVehicleType(vehicle.vehicleTypeId)
        // The title falls back from the vehicle type's title to the vehicle's own title, then to
        // an empty text.
        binding.damageReportVehicleType.text = vehicleType?.title ?: vehicle.title ?: ""
        binding.damageReportVehicleLicensePlace.text = vehicle.licensePlate ?: ""
        // No picture is loaded when the type is unknown or has no detail image URL.
        vehicleType?.getImageUrl(VehicleTypeBase.ImageType.DETAIL)?.let { url ->
            Glide.with(this).load(url).into(binding.damageReportVehicleImage)
        }

        // known damages: the card's vehicle, then the vehicle as the backend has it now
        showKnownDamages(binding, handler)
        // The reply is drawn only while a view exists. It is wrapped in a new DamageReportHandler
        // with the same user, so the list screen gets the fresh damages.
        api.getVehicle(vehicle.vehicleId) { fresh -> this.binding?.let { showKnownDamages(it, DamageReportHandler(fresh, handler.user)) } }

        // description
        binding.damageReportComment.setText(handler.damageDescription)
        binding.damageReportComment.doAfterTextChanged {
            // Every edit goes straight into the handler, and the field's text is restored from the
            // handler when the view is built again.
            handler.damageDescription = it?.toString() ?: ""
        }
        binding.damageReportClickLayer.setOnClickListener { binding.damageReportComment.requestFocus() }

        // photos
        binding.damageReportLayoutAddPhoto.setOnClickListener { choosePhotoSource() }
        binding.damageReportButtonImage.setOnClickListener { choosePhotoSource() }
        showAttachments()

        binding.damageReportBtnSubmit.setOnClickListener { submit() }
        setLoading(false)
    }

    private fun showKnownDamages(binding: FragmentDamageReportBinding, damages: DamageReportHandler) {
        val damageCount = damages.vehicleBase.damages.size
        binding.damageReportDamageCount.text = resources.getQuantityString(R.plurals.damage_report_known_damages, damageCount, damageCount)
        // With 0 damages the arrow is hidden and the button disabled; with 3 damages both are
        // active and a tap opens the list.
        binding.damageReportDamageCountNavigateImage.visibility = if (damageCount > 0) View.VISIBLE else View.GONE
        binding.damageReportButtonNavigateReports.isEnabled = damageCount > 0
        // Each call replaces the listener, so after the fresh reply a tap opens the list with the
        // fresh handler's damages. The count check guards the tap as well.
        binding.damageReportButtonNavigateReports.setOnClickListener {
            if (damageCount > 0) {
                findNavController().navigate(
                    DamageReportFragmentDirections.actionDamageReportFragmentToDamageListFragment(damages)
                )
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cleared in onDestroy, not onDestroyView, so a submit reply that arrives after the view
        // is gone still runs; it touches the binding only null-safely.
        disposables.clear()
        super.onDestroy()
    }

    private fun choosePhotoSource() {
        val popup = ChooserPopup(this)
        // Only the camera choice is wired here; a gallery pick comes back through
        // onActivityResult.
        popup.cameraPermissionCallback = { takePhoto() }
        popup.show()
    }

    private fun takePhoto() {
        val activity = activity as? AppCompatActivity ?: return
        // The media id is one more than the number of attached photos; for example, 2 photos give
        // id 3. Every returned item that has a media file is added, then the thumbnails are
        // redrawn.
        CameraHandler.openCamera(activity, CameraMedia(id = handler.imageCacheFiles.size + 1)) { mediaList ->
            mediaList.mapNotNull { it.media }.forEach { handler.addImage(it.absolutePath) }
            showAttachments()
        }
    }

    @Deprecated("Gallery results of ChooserPopup arrive here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored, and a result without a URI is
        // dropped too.
        if (requestCode != ChooserPopup.REQUEST_CODE_PICK_PHOTO || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        // When the copy fails nothing is added, but the thumbnails are still redrawn.
        copyToCache(uri)?.let { handler.addImage(it.absolutePath) }
        showAttachments()
    }

    /**
     * Copies a picked picture into the cache so it can be sent as a file.
     */
    private fun copyToCache(uri: Uri): File? {
        val context = context ?: return null
        return try {
            val file = File(context.cacheDir, "damage_report_${System.currentTimeMillis()}.jpg")
            // A null input stream returns null before the file is opened for writing, so no empty
            // file is created.
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            } ?: return null
            file
        } catch (e: Exception) {
            // Any failure while copying is logged and yields null, which the caller treats as no
            // picture.
            log.error(e)
            null
        }
    }

    /**
     * One thumbnail per attached photo; a tap on one removes it.
     */
    private fun showAttachments() {
        val binding = binding ?: return
        val list = binding.damageReportLayoutAttachmentList
        // The row is rebuilt from scratch on each call, so it matches the handler's file list at
        // that moment.
        list.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.damage_report_attachment_size)
        // Iterates a copy of the list; a tap removes that file from the handler and rebuilds the
        // row.
        handler.imageCacheFiles.toList().forEach { file ->
            val image = ImageView(requireContext())
            // Thumbnails are square, with an eighth of the side as the gap; for example, 80 px
            // thumbnails get 10 px.
            image.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 8 }
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(this).load(file).into(image)
            image.setOnClickListener {
                handler.removeImage(file.absolutePath)
                showAttachments()
            }
            list.addView(image)
        }
        list.visibility = if (handler.imageCacheFiles.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setLoading(loading: Boolean) {
        binding?.apply {
            damageReportLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
            damageReportBtnSubmit.isLoading = loading
        }
    }

    private fun submit() {
        setLoading(true)
        api.sendDamageReport(handler, fleetAPI)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                setLoading(false)
                // Only a true reply counts as sent; a false reply and an error both show the same
                // error banner.
                if (success) {
                    showBanner(R.string.damage_report_sent_title, R.string.damage_report_sent_message, FleetBanner.BannerType.Success)
                    handler.clear()
                    back()
                } else {
                    showBanner(R.string.alert_error_title, R.string.damage_report_error_message, FleetBanner.BannerType.Error)
                }
            }, { error ->
                log.error(error)
                setLoading(false)
                showBanner(R.string.alert_error_title, R.string.damage_report_error_message, FleetBanner.BannerType.Error)
            })
            .let { disposables.add(it) }
    }

    private fun showBanner(title: Int, message: Int, type: FleetBanner.BannerType) {
        val activity = activity ?: return
        activity.showNotificationBanner(
            title = getString(title),
            message = getString(message),
            type = type
        )
    }
}
