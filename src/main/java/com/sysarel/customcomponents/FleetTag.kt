/*
 * Compound tag view that shows text with an optional leading icon or close button on a rounded,
 * tinted background. Each property setter pushes its value into the inflated binding. The type
 * setter toggles which icons are visible and what a click does. The backgroundType, hasBorder and
 * tagBackgroundColor setters all rebuild the background through setupBackground. When the view is
 * built from XML, setAttributes routes every styled attribute through those setters.
 */
package com.sysarel.customcomponents

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import com.sysarel.customcomponents.databinding.FleetTagBinding
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import kotlin.math.roundToInt

class FleetTag: ConstraintLayout {

	/**
	 * This stays null until a constructor inflates the layout. Property initializers run before
	 * that and bypass the setters, so their values reach the views only when a setter runs later.
	 */
	private var binding: FleetTagBinding? = null

	var type = 0
		set(value) {
			field = value
			updateType(value)
		}

	var backgroundType = 0
		set(value) {
			field = value
			setupBackground()
		}

	var hasBorder = true
		set(value) {
			field = value
			setupBackground()
		}

	var tagBackgroundColor = context.colorRes(R.color.foreground_primary)
		set(value) {
			field = value
			setupBackground()
		}

	var text: String = ""
		set(value) {
			field = value
			binding?.fleetTagText?.text = value
		}

	var itemColor = context.colorRes(R.color.foreground_primary)
		set(value) {
			field = value
			binding?.fleetTagIcon?.setColorFilter(field)
			binding?.fleetTagClose?.setColorFilter(field)
			binding?.fleetTagText?.setTextColor(field)
		}

	var icon: Drawable? = null
		set(value) {
			field = value
			binding?.fleetTagIcon?.setImageDrawable(value)
		}

	var closeIcon: Drawable? = context.getDrawableFromResources(R.drawable.icon_navigation_close_plain)
		set(value) {
			field = value
			binding?.fleetTagClose?.setImageDrawable(field)
		}

	/**
	 * A tag created in code applies its defaults by hand: assigning itemColor and closeIcon to
	 * themselves runs their setters now that binding exists.
	 */
	constructor(context: Context): super(context) {
		binding = FleetTagBinding.inflate(LayoutInflater.from(context), this, true)
		updateType(type)
		setupBackground()
		itemColor = itemColor
		closeIcon = closeIcon
	}

	constructor(context : Context, attrs: AttributeSet) : super (context, attrs) {
		binding = FleetTagBinding.inflate(LayoutInflater.from(context), this, true)
		setAttributes(attrs)
	}

	private fun setAttributes(attrs: AttributeSet) {
		val typeArray = context.theme.obtainStyledAttributes(
			attrs,
			R.styleable.FleetTag,
			0,
			0
		)

		// Every assignment goes through its setter, so setupBackground runs three times here. Only
		// the last call, made after tagBackgroundColor is set, sees all three final values.
		type = typeArray.getInt(R.styleable.FleetTag_tagType, TYPE_TEXT)
		backgroundType = typeArray.getInt(R.styleable.FleetTag_tagBackground, BACKGROUND_LIGHT)
		hasBorder = typeArray.getBoolean(R.styleable.FleetTag_hasBorder, true)
		tagBackgroundColor = typeArray.getColor(R.styleable.FleetTag_tagBackgroundColor, context.colorRes(R.color.foreground_primary))
		text = typeArray.getString(R.styleable.FleetTag_tagText) ?: ""
		itemColor = typeArray.getColor(R.styleable.FleetTag_tagItemColor, context.colorRes(R.color.foreground_primary))
		icon = typeArray.getDrawable(R.styleable.FleetTag_tagIcon)
		closeIcon = typeArray.getDrawable(R.styleable.FleetTag_tagCloseButton) ?: context.getDrawableFromResources(R.drawable.icon_navigation_close_plain)
	}

	/**
	 * Any value other than the three types changes nothing, and the views keep their current
	 * state.
	 */
	private fun updateType(value: Int) {
		when(value) {
			TYPE_TEXT -> {
				binding?.fleetTagClose?.hide()
				binding?.fleetTagIcon?.hide()
				// Even an empty listener makes the view clickable, so taps are consumed without
				// any effect.
				setOnClickListener {  }
			}
			TYPE_ICON -> {
				binding?.fleetTagClose?.hide()
				binding?.fleetTagIcon?.show()
				setOnClickListener { }
			}
			TYPE_FILTER -> {
				binding?.fleetTagClose?.show()
				binding?.fleetTagIcon?.hide()
				// A filter tag removes itself from the layout when it is tapped.
				setOnClickListener { visibility = GONE }
			}
		}
	}

	private fun setupBackground() {
		binding?.apply {
			// The cast requires background_fleet_tag to be a GradientDrawable; any other drawable
			// throws ClassCastException.
			val background = context.getDrawableFromResources(R.drawable.background_fleet_tag) as GradientDrawable

			when(backgroundType) {
				BACKGROUND_LIGHT -> {
					// An alpha of 25 out of 255 is about 10%. For example, 0xFF2781FF becomes
					// 0x192781FF.
					background.setColor(ColorUtils.setAlphaComponent(tagBackgroundColor, ALPHA_10_PERCENT))
				}
				BACKGROUND_FULL -> background.setColor(tagBackgroundColor)
				else -> {
					// This branch handles BACKGROUND_TRANSPARENT and any other backgroundType
					// value.
					background.setColor(context.colorRes(android.R.color.transparent))
				}
			}

			if(hasBorder) {
				// The stroke always uses the opaque tagBackgroundColor, so a light tag keeps a
				// full-strength outline around its faded fill.
				background.setStroke(context.resources.getDimension(R.dimen.fleet_tag_stroke_width).roundToInt(), tagBackgroundColor)
				// The binding has no tag member, so this sets the FleetTag view's own tag, which
				// lets the border state be read back.
				tag = HAS_BORDER_TAG
			} else {
				background.setStroke(0, tagBackgroundColor)
				tag = NO_BORDER_TAG
			}

			root.background = background
		}
	}

	companion object {
		const val TYPE_TEXT = 0
		const val TYPE_ICON = 1
		const val TYPE_FILTER = 2
		const val BACKGROUND_LIGHT = 0
		const val BACKGROUND_TRANSPARENT = 1
		const val BACKGROUND_FULL = 2
		private const val ALPHA_10_PERCENT = 25
		private const val HAS_BORDER_TAG = "withBorder"
		private const val NO_BORDER_TAG = "withoutBorder"
	}
}
