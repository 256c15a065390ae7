/*
 * A custom button view built from an inflated layout that holds an inner clickable view, a text
 * label, a middle icon, a right icon and a loading animation. Each constructor inflates and binds
 * the layout, sets the side padding and then calls setupButton. setupButton picks a background
 * drawable and text colour from the button type and stores a background colour in the view's tag.
 * tint and shouldLoad read that tag later: enabling restores the tag colour on the background, and
 * loading picks an animation that contrasts with it. Click listeners and the enabled state are
 * forwarded to the inner view.
 */
package com.sysarel.customcomponents.button

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.FleetButtonBinding
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.isLightColor
import com.sysarel.customcomponents.extension.setColorFilter
import com.sysarel.customcomponents.extension.show
import kotlin.math.roundToInt

class FleetButton : ConstraintLayout {

    companion object {
        /**
         * These integer values are still what the buttonType attribute is read as and what
         * setupButton matches on.
         */
        @Deprecated("just primary, secondary, tertiary, quaternary and destructive are possible", ReplaceWith("FleetButtonType.PRIMARY"))
        const val TYPE_PRIMARY = 0
        @Deprecated("just primary, secondary, tertiary, quaternary and destructive are possible", ReplaceWith("FleetButtonType.SECONDARY"))
        const val TYPE_SECONDARY = 1
        @Deprecated("just primary, secondary, tertiary, quaternary and destructive are possible", ReplaceWith("FleetButtonType.TERTIARY"))
        const val TYPE_TEXT = 2
        @Deprecated("just primary, secondary, tertiary, quaternary and destructive are possible", ReplaceWith("FleetButtonType.QUATERNARY"))
        const val TYPE_TEXT_BORDER = 3
        @Deprecated("just primary, secondary, tertiary, quaternary and destructive are possible", ReplaceWith("FleetButtonType.DESTRUCTIVE"))
        const val TYPE_DESTRUCTIVE = 4

        /**
         * These are written to the loading animation's tag to record which animation asset is
         * currently set.
         */
        private const val TAG_DARK = "dark"
        private const val TAG_LIGHT = "light"
        private const val LOADING_DARK = "loading_dark.json"
        private const val LOADING_LIGHT = "loading_light.json"
    }

    val binding: FleetButtonBinding
    /**
     * True disables the inner view and swaps text and icons for the playing animation. False
     * reverses this.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            shouldLoad(value)
        }

    /**
     * The getter reads the label itself rather than the backing field, so it reflects whatever
     * text the label currently shows.
     */
    var text: String? = null
        get() {
            return binding.fleetButtonText.text.toString()
        }
        set(value) {
            field = value
            binding.fleetButtonText.text = value
        }
    /**
     * Kept so that tint can restore the label colour after a disabled state has greyed it.
     */
    var textColor: Int = context.colorRes(R.color.foreground_secondary)
        set(value) {
            field = value
            binding.fleetButtonText.setTextColor(value)
        }

    /**
     * A button created in code is primary and enabled, with no icons, text or custom text colour.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.fleet_button, this)
        binding = FleetButtonBinding.bind(this)
        val padding = resources.getDimension(R.dimen.fleet_button_padding_sides_inside).roundToInt()
        this.setPadding(
            padding, 0, padding, 0
        )
        isClickable = true
        isFocusable = true
        setupButton(TYPE_PRIMARY, true, null, null, null, null)
    }

    /**
     * A button inflated from XML takes its type, enabled state, icons, text and text colour from
     * the FleetButton styleable attributes.
     */
    constructor(context: Context, attrs: AttributeSet) :
            super(context, attrs) {
        inflate(getContext(), R.layout.fleet_button, this)
        binding = FleetButtonBinding.bind(this)
        val padding = resources.getDimension(R.dimen.fleet_button_padding_sides_inside).roundToInt()
        this.setPadding(
            padding, 0, padding, 0
        )
        isClickable = true
        isFocusable = true
        setAttributes(attrs)
    }

    /**
     * The listener is attached to the inner view, so it fires when that child is clicked, not this
     * layout.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.fleetButtonButton.setOnClickListener(l)
    }

    /**
     * The inner view is clicked first so that listeners set through setOnClickListener run. Then
     * this layout's own click handling runs.
     */
    override fun performClick(): Boolean {
        binding.fleetButtonButton.performClick()
        return super.performClick()
    }

    /**
     * Disabling also removes focusability from the inner view. tint then greys the background,
     * text and icons.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.fleetButtonButton.isEnabled = enabled
        binding.fleetButtonButton.isFocusable = enabled
        super.setEnabled(enabled)
        tint(enabled)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Replaces wrap_content with the current width once drawn
        if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            // Once the width is fixed, later text or loading-state changes no longer resize the
            // button horizontally.
            layoutParams.width = width
        }
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        val typedArray =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.FleetButton, 0, 0)

        // A missing buttonType falls back to primary. An unknown value matches no branch in
        // setupButton, so the background and tag stay as they were.
        val buttonType = typedArray.getInt(R.styleable.FleetButton_buttonType, TYPE_PRIMARY)
        val buttonEnabled = typedArray.getBoolean(R.styleable.FleetButton_buttonEnabled, true)
        val buttonIconMiddle = typedArray.getDrawable(R.styleable.FleetButton_buttonIconMiddle)
        val buttonIconRight = typedArray.getDrawable(R.styleable.FleetButton_buttonIconRight)
        val buttonText = typedArray.getString(R.styleable.FleetButton_buttonText)
        // A colour of 0 counts as unset, so an explicit fully transparent text colour also falls
        // back to the type's default.
        val buttonTextColor = typedArray.getColor(R.styleable.FleetButton_buttonTextColor, 0)

        setupButton(
            buttonType,
            buttonEnabled,
            buttonIconMiddle,
            buttonIconRight,
            buttonText,
            buttonTextColor.takeIf { it != 0 })
    }

    /**
     * When enabled, the tag colour is put back as the background filter; for text and bordered
     * types the tag is null. When disabled, fixed grey-out colours are used for everything.
     */
    private fun tint(enabled: Boolean) {
        if (enabled) {
            this.background?.setColorFilter(tag as Int?)
            binding.fleetButtonText.setTextColor(textColor)

            binding.fleetButtonMiddleIcon.drawable?.apply { this.clearColorFilter() }
            binding.fleetButtonRightIcon.drawable?.apply { this.clearColorFilter() }
        } else {
            this.background?.setColorFilter(context.colorRes(R.color.gray_out_background))
            val foregroundColor = context.colorRes(R.color.gray_out_foreground)
            binding.fleetButtonText.setTextColor(foregroundColor)

            binding.fleetButtonMiddleIcon.drawable?.apply { this.setColorFilter(foregroundColor) }
            binding.fleetButtonRightIcon.drawable?.apply { this.setColorFilter(foregroundColor) }
        }
    }

    /**
     * This must run after binding is assigned, because the textColor and text setters write to the
     * bound label.
     */
    private fun setupButton(
        buttonType: Int,
        buttonEnabled: Boolean,
        buttonIconMiddle: Drawable?,
        buttonIconRight: Drawable?,
        buttonText: String?,
        buttonTextColor: Int?
    ) {
        // The inner view's own background is removed so that only this layout's background
        // drawable shows.
        binding.fleetButtonButton.background = null
        when (buttonType) {
            // The background tint is derived from the text colour and stored in the tag, which
            // tint and shouldLoad rely on.
            TYPE_SECONDARY -> {
                background = getContext().getDrawableFromResources(R.drawable.background_fleet_button)
                textColor = buttonTextColor ?: context.colorRes(R.color.foreground_primary)
                textColor.let { iconColor ->
                    val backgroundColor = getComplimentaryBackgroundColor(iconColor)
                    this.background?.setColorFilter(backgroundColor)
                    tag = backgroundColor
                }
            }
            // The text type has no background and no tag colour, so shouldLoad falls back to the
            // dark animation.
            TYPE_TEXT -> {
                this.background = null
                textColor = buttonTextColor ?: getContext().colorRes(R.color.foreground_secondary)
                tag = null
            }
            // The border stroke and the text use the same colour: the given text colour, or
            // primary if none was given. The cast assumes the border drawable is a
            // GradientDrawable.
            TYPE_TEXT_BORDER -> {
                background = getContext().getDrawableFromResources(R.drawable.background_fleet_button_border) as GradientDrawable
                background.clearColorFilter()
                val borderWidth = resources.getDimension(R.dimen.fleet_button_transparent_stroke_width).roundToInt()
                (background as GradientDrawable).setStroke(borderWidth, buttonTextColor ?: context.colorRes(R.color.primary))
                textColor = buttonTextColor ?: context.colorRes(R.color.primary)
                tag = null
            }
            // The destructive type tints the background with a fixed surface colour and colours
            // only the text.
            TYPE_DESTRUCTIVE -> {
                background = getContext().getDrawableFromResources(R.drawable.background_fleet_button)
                textColor = buttonTextColor ?: context.colorRes(R.color.adversary)
                val tintColor = context.colorRes(R.color.secondary_surface)
                this.background?.setColorFilter(tintColor)
                tag = tintColor
            }
            // The primary type clears any tint and records primary in the tag. Its default text
            // colour is picked to contrast with primary.
            TYPE_PRIMARY -> {
                background = getContext().getDrawableFromResources(R.drawable.background_fleet_button)
                this.background.clearColorFilter()
                textColor = buttonTextColor ?: getComplimentaryForegroundColor(getContext().colorRes(R.color.primary))
                tag = getContext().colorRes(R.color.primary)
            }
        }

        binding.fleetButtonRightIcon.setImageDrawable(buttonIconRight)

        binding.fleetButtonMiddleIcon.setImageDrawable(buttonIconMiddle)

        text = buttonText

        // This is set last so that tint sees the final tag, text colour and icons.
        this.isEnabled = buttonEnabled
    }

    private fun getComplimentaryForegroundColor(color: Int): Int {
        return context.colorRes(if (color.isLightColor()) R.color.foreground_primary else R.color.foreground_secondary)
    }

    /**
     * Both helpers choose between two colour resources depending on whether the input counts as
     * light under isLightColor.
     */
    private fun getComplimentaryBackgroundColor(color: Int): Int {
        return context.colorRes(if (color.isLightColor()) R.color.foreground_primary else R.color.middleground_primary)
    }

    /**
     * Only the inner view's enabled and focusable flags change here. The outer view's enabled
     * state and tint stay untouched.
     */
    private fun shouldLoad(isLoading: Boolean) {
        binding.fleetButtonButton.isEnabled = !isLoading
        binding.fleetButtonButton.isFocusable = !isLoading
        // The tag holds the background colour; pick an animation that contrasts with it
        (this.tag as Int?)?.let { colorInt ->
            if (colorInt.isLightColor()) {
                binding.fleetButtonLoadingAnimation.setAnimation(LOADING_DARK)
                binding.fleetButtonLoadingAnimation.tag = TAG_DARK
            } else {
                binding.fleetButtonLoadingAnimation.setAnimation(LOADING_LIGHT)
                binding.fleetButtonLoadingAnimation.tag = TAG_LIGHT
            }
        } ?: run {
            // With no tag colour, as for the text and bordered types, the dark animation is used.
            binding.fleetButtonLoadingAnimation.setAnimation(LOADING_DARK)
            binding.fleetButtonLoadingAnimation.tag = TAG_DARK
        }

        // While loading, the text and both icons are hidden and only the animation shows.
        binding.fleetButtonText.apply { if (isLoading) hide() else show() }
        binding.fleetButtonRightIcon.apply { if (isLoading) hide() else show() }
        binding.fleetButtonMiddleIcon.apply { if (isLoading) hide() else show() }
        binding.fleetButtonLoadingAnimation.apply { if (isLoading) show() else hide() }

        if (isLoading) {
            binding.fleetButtonLoadingAnimation.playAnimation()
        } else {
            binding.fleetButtonLoadingAnimation.cancelAnimation()
        }
    }
}
