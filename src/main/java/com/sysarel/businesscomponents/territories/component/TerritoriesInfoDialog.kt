/*
 * Shows a bottom-sheet card that describes one map territory. Both constructors inflate and bind
 * the layout, set the side margins, wire the close button and start hidden. showInfoDialog asks
 * the shared TerritoriesViewModel for the territory's area type and tints the circle icon. It then
 * fills the title, description, button and icon according to that type, and enqueues the card
 * through showDialogQueue. Attaching to and detaching from the window drive this view's own
 * lifecycle.
 */
package com.sysarel.businesscomponents.territories.component

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleRegistry
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.TerritorriesBottomSheetBinding
import com.sysarel.businesscomponents.extension.hideDialogQueue
import com.sysarel.businesscomponents.extension.loadImage
import com.sysarel.businesscomponents.extension.showDialogQueue
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel.AreaType.CustomArea
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel.AreaType.LowSpeedArea
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel.AreaType.NoParkingArea
import com.sysarel.customcomponents.bottomdialog.BottomDialogContainer
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setMargins
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.lifecycler.LifecycleOwnerView
import com.sysarel.fleetapi.model.Territory

class TerritoriesInfoDialog : BottomDialogContainer, LifecycleOwnerView {

    private var binding: TerritorriesBottomSheetBinding? = null
    /**
     * The activity cast is evaluated while the view is constructed, so the context must resolve to
     * a ComponentActivity. The ViewModel is the activity-scoped instance, obtained on first use.
     */
    private val viewModel: TerritoriesViewModel by (getActivity() as ComponentActivity).viewModels()

    constructor(context: Context) : super(context) {
        // The root is inflated without a parent and then added as a child before binding, so
        // binding always points at this container's child.
        View.inflate(context, R.layout.territorries_bottom_sheet, null).also { root ->
            addView(root)
            binding = TerritorriesBottomSheetBinding.bind(root)
        }
        setMargins(
            marginLeft = getDimension(R.dimen.territories_dialog_side_margin).toInt(),
            marginRight = getDimension(R.dimen.territories_dialog_side_margin).toInt()
        )
        // Closing goes through the dialog queue rather than hide(), so queued dialogs stay
        // consistent.
        binding?.buttonClose?.setOnClickListener {
            hideDialogQueue()
        }
        // The card stays hidden until showDialogQueue displays it.
        hide()
    }

    /**
     * The XML path repeats the setup of the first constructor, so any change must be made in both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.territorries_bottom_sheet, null).also { root ->
            addView(root)
            binding = TerritorriesBottomSheetBinding.bind(root)
        }
        setMargins(
            marginLeft = getDimension(R.dimen.territories_dialog_side_margin).toInt(),
            marginRight = getDimension(R.dimen.territories_dialog_side_margin).toInt()
        )
        binding?.buttonClose?.setOnClickListener {
            hideDialogQueue()
        }
        hide()
    }

    @JvmOverloads
    fun showInfoDialog(territory: Territory, confirmListener: () -> Unit = {}) {
        val areaType = viewModel.getAreaType(territory)
        setIconColor(territory)
        // The view is reused between territories, so the icon state is reset to the tinted circle
        // before each type decides otherwise.
        binding?.dialogIconCircle?.show()
        binding?.dialogIcon?.hide()
        // Custom areas hide the fee text and always use the fixed OK label.
        if (areaType is CustomArea) {
            binding?.feeValueText?.hide()
            binding?.dialogTitle?.text = territory.title
            binding?.dialogDescription?.text = territory.descLong
            binding?.dialogDescription?.also {
                if (territory.descLong.isNullOrEmpty())
                    it.hide()
                else
                    it.show()
            }
            binding?.buttonConfirm?.text =
                resources.getString(R.string.card_territory_info_button_ok)
        } else {
            binding?.dialogTitle?.text = territory.title
            binding?.dialogDescription?.also {
                if (territory.descLong.isNullOrEmpty())
                    it.hide()
                else
                    it.show()
            }
            binding?.dialogDescription?.text = territory.descLong
            // If getAreaType returns null, the button text is set to null.
            binding?.buttonConfirm?.text =
                areaType?.buttonText?.let { resources.getString(it) }
            // Only these two types swap the tinted circle for a remote icon; other types show
            // the circle with no remote icon.
            if (areaType is LowSpeedArea || areaType is NoParkingArea) {
                binding?.dialogIconCircle?.hide()
                binding?.dialogIcon?.also {
                    if (territory.iconUrl.isNullOrEmpty())
                        it.hide()
                    else
                        it.show()
                }
                // loadImage is still called when the URL is empty, although the icon has just been
                // hidden.
                binding?.dialogIcon?.loadImage(territory.iconUrl)
            }
        }
        // Setting the listener replaces the previous one, so only the latest confirmListener runs.
        // The card is dismissed before that listener is invoked.
        binding?.buttonConfirm?.setOnClickListener {
            hideDialogQueue()
            confirmListener.invoke()
        }
        // The territory id, as a string, is the key for this entry in the dialog queue.
        showDialogQueue(territory.territoryId.toString())
    }

    private fun setIconColor(territory: Territory) {
        // A null, empty or bare "#" colour falls back to the primary colour. A value such as
        // "#FF0000" is parsed, and an unparseable string makes Color.parseColor throw.
        val color = if (territory.color.isNullOrEmpty() || territory.color.equals("#")) {
            //set default FleetColor
            context.colorRes(R.color.primary)
        } else {
            Color.parseColor(territory.color)
        }
        // Without a binding, the tint lands on a throwaway VectorDrawable.
        val drawableCircle = binding?.dialogIconCircle?.drawable ?: VectorDrawable()
        drawableCircle.let {
            DrawableCompat.setTint(DrawableCompat.wrap(it), color)
        }
        (binding?.dialogIconCircle?.drawable ?: VectorDrawable()).let {
            // SRC_IN keeps the circle's shape and alpha but replaces its colour with the tint.
            DrawableCompat.setTintMode(DrawableCompat.wrap(it), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * The registry is created lazily on first access by the LifecycleOwnerView callbacks.
     */
    override val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching ends this view's lifecycle, so observers registered against it stop.
        onDestroyCalled()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts the lifecycle again, so re-added views resume observing.
        onCreateCalled()
    }
}
