/*
 * Renders a titled list of OptionItem rows, either as a single-choice radio list or as a
 * multiple-choice checkbox list, with an optional info icon in the header. Construction inflates
 * the panel layout and binds it before any XML attributes are read, so the setters for the icon
 * and its visibility can reach the binding. Callers must call initOptions before selectedItems,
 * because initOptions creates the adapter whose itemList holds the checked state. Each check
 * change updates the OptionItem in that list, redraws all rows and publishes the item on
 * itemCheckChangeSubject, while row clicks go to itemClick.
 */
package com.sysarel.customcomponents.optionview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.WidgetOptionMultichoiceItemBinding
import com.sysarel.customcomponents.databinding.WidgetOptionPanelBinding
import com.sysarel.customcomponents.databinding.WidgetOptionSinglechoiceItemBinding
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.setUp
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.recyclerview.FleetAdapter
import io.reactivex.subjects.PublishSubject

class OptionView : ConstraintLayout {

    /**
     * Assigned only by initOptions, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FleetAdapter<OptionItem>
    /**
     * Set from the choiceType XML attribute and used as the default mode of initOptions; stays
     * SINGLE for views built in code.
     */
    var optionType = OptionType.SINGLE
        private set
    var itemClick: (OptionItem) -> Unit = {}
    var infoClick: () -> Unit = {}

    /**
     * The initial value is stored directly in the field, so the setter and the binding are only
     * involved on later assignments.
     */
    var infoButtonIcon = ContextCompat.getDrawable(context, R.drawable.ic_info_outline)
        set(value) {
            field = value
            binding.imageViewOptionInformation.setImageDrawable(field)
        }

    var showInfoButton: Boolean = true
        set(value) {
            field = value
            if (field) binding.imageViewOptionInformation.show()
            else binding.imageViewOptionInformation.hide()
        }


    private val itemClickSubject: PublishSubject<OptionItem> = PublishSubject.create()
    /**
     * Emits the OptionItem whose checked flag just changed, after the adapter's list has already
     * been updated.
     */
    val itemCheckChangeSubject: PublishSubject<OptionItem> = PublishSubject.create()
    private val binding: WidgetOptionPanelBinding

    // Constructor which is called when the view is created programmatically
    constructor(context: Context) : super(context)

    // Secondary Constructor which is called when the view is created from xml
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setAttributes(attributeSet)
    }

    /**
     * Runs before the body of the XML constructor, so binding is ready when setAttributes assigns
     * the icon and visibility properties.
     */
    init {
        inflate(context, R.layout.widget_option_panel, this)
        binding = WidgetOptionPanelBinding.bind(this)
        binding.imageViewOptionInformation.setOnClickListener {
            infoClick()
        }
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.OptionView, 0, 0)
        // An absent attribute yields SINGLE.id, which is 1, and getById also maps any unknown
        // value back to SINGLE.
        val choiceType = typedArray.getInt(R.styleable.OptionView_choiceType, OptionType.SINGLE.id)
        // Assigning through the property runs its setter, which shows or hides the icon; an absent
        // attribute keeps the value true.
        showInfoButton = typedArray.getBoolean(R.styleable.OptionView_hasInfoButton, showInfoButton)
        val infoResource =
            typedArray.getResourceId(R.styleable.OptionView_infoButtonIcon, R.drawable.ic_info_outline)
        infoButtonIcon = ContextCompat.getDrawable(context, infoResource)
        optionType = OptionType.getById(choiceType)
        typedArray.recycle()
    }


    fun initOptions(
        title: String,
        items: List<OptionItem>,
        type: OptionType = optionType
    ) {
        binding.textViewOptionTitle.text = title
        // The mode is fixed for each call: all rows use one layout, and the bind lambda branches
        // on this same flag.
        val isSingleSelection = type == OptionType.SINGLE
        val optionLayout = if (isSingleSelection) R.layout.widget_option_singlechoice_item
        else R.layout.widget_option_multichoice_item

        adapter = binding.recyclerItems.setUp(
            items,
            { optionLayout },
            { item: OptionItem, pos: Int ->

                if (isSingleSelection) {
                    // The lambda's receiver is the row view, so the generated binding attaches to
                    // whichever recycled view is being filled.
                    val itemBinding = WidgetOptionSinglechoiceItemBinding.bind(this)
                    itemBinding.radioButtonItem.setOnClickListener {
                        // Unchecks every item and then checks the tapped one; for example, tapping
                        // row 2 while row 0 is checked leaves only row 2 true.
                        adapter.itemList.forEach { item -> item.checked = false }
                        adapter.itemList[pos].checked = true
                        adapter.notifyDataSetChanged()
                        itemCheckChangeSubject.onNext(adapter.itemList[pos])
                    }

                    itemBinding.radioButtonItem.isChecked =
                        item.checked
                    itemBinding.titleInfoLeft.text = item.titleLeft
                    itemBinding.subtitleInfoLeft.text = item.subtitleLeft
                    itemBinding.titleInfoRight.text = item.titleRight
                    itemBinding.subtitleInfoRight.text = item.subtitleRight
                } else {
                    val itemBinding = WidgetOptionMultichoiceItemBinding.bind(this)
                    // Detaches the previous listener first, because otherwise setting isChecked on
                    // a recycled row would fire it and write this state into the old row's
                    // position.
                    itemBinding.checkBoxItem.setOnCheckedChangeListener(null)
                    itemBinding.checkBoxItem.isChecked =
                        item.checked
                    itemBinding.checkBoxItem.setOnCheckedChangeListener { _, isChecked ->
                        adapter.itemList[pos].checked = isChecked
                        adapter.notifyDataSetChanged()
                        itemCheckChangeSubject.onNext(adapter.itemList[pos])
                    }
                    itemBinding.titleInfoLeft.text = item.titleLeft
                    itemBinding.subtitleInfoLeft.text = item.subtitleLeft
                    itemBinding.titleInfoRight.text = item.titleRight
                    itemBinding.subtitleInfoRight.text = item.subtitleRight
                }
            },
            { _: View, _: Int ->
                itemClick(this)
                itemClickSubject.onNext(this)
            }
        )
    }

    /**
     * Reads the checked flags from the adapter's list, which the row listeners above change in
     * place.
     */
    fun selectedItems(): List<OptionItem> = adapter.itemList.filter { item -> item.checked }
    /**
     * The cast to T is unchecked, so a wrong T only shows up where the returned elements are used.
     */
    fun <T> selectedItemsTransformed(): List<T> = selectedItems().map { optionItem -> optionItem.item as T }

}
