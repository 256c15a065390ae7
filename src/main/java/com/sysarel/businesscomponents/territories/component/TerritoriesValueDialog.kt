package com.sysarel.businesscomponents.territories.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.databinding.TerritorriesBottomSheetBinding
import com.sysarel.businesscomponents.extension.loadImage
import com.sysarel.businesscomponents.territories.data.ValueType
import com.sysarel.businesscomponents.territories.dto.TerritoriesDto
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel
import com.sysarel.customcomponents.bottomdialog.BottomDialogContainer
import com.sysarel.customcomponents.extension.getActivity
import com.sysarel.customcomponents.extension.getDimension
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setMargins
import com.sysarel.customcomponents.extension.show
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Trigger

/**
 * Tells the user, before an action (start a rental, return or park the vehicle), that the vehicle
 * stands in an incentive territory with a fee, credit or discount for that action, and lets them
 * go on or cancel. Outside any such territory it says nothing.
 */
class TerritoriesValueDialog : BottomDialogContainer {

    private val binding: TerritorriesBottomSheetBinding
    /**
     * The activity's instance is shared with other views of the activity. The view's context must
     * lead to a ComponentActivity, and the cast runs when the dialog is built.
     */
    private val viewModel: TerritoriesViewModel by (getActivity() as ComponentActivity).viewModels()
    private var replacedView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        val root = View.inflate(context, R.layout.territorries_bottom_sheet, null)
        addView(root)
        binding = TerritorriesBottomSheetBinding.bind(root)
        setMargins(
            marginLeft = getDimension(R.dimen.territories_dialog_side_margin).toInt(),
            marginRight = getDimension(R.dimen.territories_dialog_side_margin).toInt()
        )
        // Hidden until a lookup finds a territory.
        hide()
    }

    /**
     * Looks up the incentive territory at the DTO's position with a trigger of its type: if there
     * is one, the dialog shows its value and [onConfirm] or [onCancel] follows the user's choice;
     * if there is none (or the lookup fails), [onNotInArea] runs and nothing is shown. The texts are
     * taken in the user's language ([languageId]) where the territory has them.
     */
    @JvmOverloads
    fun showValueDialogIfIsInArea(
        territoriesDto: TerritoriesDto,
        onConfirm: () -> Unit,
        onNotInArea: () -> Unit,
        onCancel: () -> Unit,
        languageId: String? = null
    ) {
        val liveData = viewModel.respectableTerritoryLiveData
        // The live data is shared in the activity, so the answer to an earlier question is skipped.
        val earlier = liveData.value
        val observer = object : Observer<Resource<TerritoriesViewModel.State>> {
            override fun onChanged(value: Resource<TerritoriesViewModel.State>) {
                // observeForever hands over the current value at once, so the earlier answer is
                // matched by identity and skipped. A new answer equal in content still counts.
                if (value === earlier) return
                // Removed before anything else, so one lookup runs the callbacks once.
                liveData.removeObserver(this)
                val success = value.data as? TerritoriesViewModel.State.Success
                val trigger = success?.data
                // A failed lookup, or a success without a trigger, counts as outside any
                // territory.
                if (value.status == Resource.Status.SUCCESS && trigger != null) {
                    showValue(territoriesDto, success, trigger, languageId, onConfirm, onCancel)
                } else {
                    onNotInArea()
                }
            }
        }
        // Not tied to a lifecycle: the observer stays until an answer arrives.
        liveData.observeForever(observer)
        viewModel.getRespectableTerritory(territoriesDto.trigger, territoriesDto.position)
    }

    private fun showValue(
        territoriesDto: TerritoriesDto,
        success: TerritoriesViewModel.State.Success,
        trigger: Trigger,
        languageId: String?,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val territory = success.territory
        val templates = trigger.templates.orEmpty()
        // The language is picked only when there are templates and a languageId. Otherwise the
        // first template is used, and the territory's long description when there is none.
        val description = if (templates.isNotEmpty() && languageId != null) {
            viewModel.getLanguageForTrigger(templates, languageId).content
        } else {
            templates.firstOrNull()?.content ?: territory?.descLong
        }
        binding.dialogTitle.text = territory?.title
        binding.dialogDescription.text = description
        // Hidden when empty, so no blank text view takes room.
        if (description.isNullOrEmpty()) binding.dialogDescription.hide() else binding.dialogDescription.show()
        binding.feeValueText.text = valueText(trigger, territoriesDto.currency)
        binding.feeValueText.show()
        binding.dialogIcon.loadImage(territory?.iconUrl)
        if (territory?.iconUrl.isNullOrEmpty()) binding.dialogIcon.hide() else binding.dialogIcon.show()
        binding.buttonConfirm.text = resources.getString(R.string.territories_value_dialog_button_continue)
        // Confirm leaves the dialog shown; hiding it is up to the caller through hideDialog.
        binding.buttonConfirm.setOnClickListener { onConfirm() }
        binding.buttonClose.setOnClickListener {
            // Hiding first shows the replaced view again before onCancel runs.
            hideDialog()
            onCancel()
        }
        // INVISIBLE keeps the view's space, so the layout does not move. It is remembered for
        // hideDialog.
        replacedView = territoriesDto.viewToReplace?.also { it.visibility = View.INVISIBLE }
        show()
    }

    /**
     * "Fee: 2.00 EUR", "Credit: 1.50 EUR" or "Discount: 10%", after the trigger's value type.
     */
    private fun valueText(trigger: Trigger, currency: String): String {
        // A value of "2.00" with "EUR" gives "2.00 EUR". With no value, trim leaves "EUR"; with no
        // currency, "2.00". A discount of "10" gives "10%". An unknown type shows the value alone.
        val value = trigger.value.orEmpty()
        return when (trigger.valueType) {
            ValueType.FEE.type -> resources.getString(R.string.territories_value_dialog_fee, "$value $currency".trim())
            ValueType.CREDIT.type -> resources.getString(R.string.territories_value_dialog_credit, "$value $currency".trim())
            ValueType.DISCOUNT.type -> resources.getString(R.string.territories_value_dialog_discount, "$value%")
            else -> value
        }
    }

    /**
     * Hides the dialog and shows again the view it stood in for.
     */
    fun hideDialog() {
        hide()
        replacedView?.visibility = View.VISIBLE
        // Cleared so a second hideDialog does not touch the view of an earlier showing.
        replacedView = null
    }
}
