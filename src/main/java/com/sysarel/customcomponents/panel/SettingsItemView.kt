/*
 * A settings row with a title, subtitle and switch, inflated and bound in the init block before
 * either constructor body sets its colours. Switch changes, whether tapped or set through
 * isChecked, flow through one checked-change listener that syncs isChecked and calls
 * toggleListener.
 */
package com.sysarel.customcomponents.panel

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.WidgetSettingsItemBinding
import com.sysarel.customcomponents.extension.colorRes

class SettingsItemView : ConstraintLayout {
    /**
     * Without attributes, the title and subtitle use darker_gray and the switch uses
     * R.color.primary, matching the defaults in setAttributes.
     */
    constructor(context: Context) : super(context) {
        val (defaultTextColor, defaultSwitchColor) = Pair(
            context.colorRes(android.R.color.darker_gray),
            context.colorRes(R.color.primary)
        )
        setColors(defaultTextColor, defaultTextColor, defaultSwitchColor)
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setAttributes(attributeSet)
    }

    /**
     * Writing the switch first fires the checked-change listener only when the state changes, so
     * setting true on an unchecked row calls toggleListener(true), while setting the current value
     * calls nothing.
     */
    var isChecked = false
        set(value) {
            binding.itemSwitch.isChecked = value
            field = value
        }
    var toggleListener: (checked: Boolean) -> Unit = {}
    /**
     * Disabling blocks user taps, but isChecked can still be set in code.
     */
    var isSettingEnabled = true
        set(value) {
            binding.itemSwitch.isEnabled = value
            binding.itemSwitch.isClickable = value
            field = value
        }
    private val binding: WidgetSettingsItemBinding

    init {
        inflate(context, R.layout.widget_settings_item, this)

        binding = WidgetSettingsItemBinding.bind(this)
        binding.itemSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            this@SettingsItemView.isChecked = isChecked
            toggleListener(isChecked)
        }
    }

    fun initView(
        title: String,
        subtitle: String
    ) {
        binding.itemTitle.text = title
        binding.itemSubtitle.text = subtitle
    }

    /**
     * Both arguments are string resource ids; an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    fun initView(title: Int, subtitle: Int) {
        val titleString: String = context.resources.getString(title)
        val subtitleString: String = context.resources.getString(subtitle)
        this.initView(titleString, subtitleString)
    }

    private fun setAttributes(attrs: AttributeSet) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingsItemView, 0, 0)

        val (defaultTextColor, defaultSwitchColor) = Pair(
            context.colorRes(android.R.color.darker_gray),
            context.colorRes(R.color.primary)
        )

        // Each colour falls back to its default when the attribute is absent from the XML.
        val titleColor = ta.getColor(R.styleable.SettingsItemView_titleFontColor, defaultTextColor)
        val subtitleColor = ta.getColor((R.styleable.SettingsItemView_subtitleFontColor), defaultTextColor)
        val switchColor = ta.getColor((R.styleable.SettingsItemView_switchColor), defaultSwitchColor)
        setColors(titleColor, subtitleColor, switchColor)
        ta.recycle()
    }
    private fun setColors(titleColor: Int, subtitleColor: Int, switchColor: Int) {
        binding.itemTitle.setTextColor(titleColor)
        binding.itemSubtitle.setTextColor(subtitleColor)
        binding.itemSwitch.setTrackColor(switchColor)
    }
}
