/*
 * Shows a title, optional info and tag text, and optional left and right icons in an inflated
 * layout. Each property setter updates its bound child view at once, hiding that view for null or
 * empty values. XML attributes go through the same setters, and hasError switches the left icon
 * and the info text colour between an error look and a normal look.
 */
package com.sysarel.customcomponents.panel

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.ActionTileBinding
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show

class ActionTile : ConstraintLayout {

    constructor(context: Context) : super(context)

    /**
     * The setters called from setAttributes can use binding because Kotlin runs all property
     * initializers before a secondary constructor body.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setAttributes(attrs)
    }

    var title: String = ""
        set(value) {
            field = value
            binding.actionTileTitle.text = value
        }

    var info: String? = null
        set(value) {
            field = value
            // The title's layout params are changed in place and then assigned back, so the new
            // bias triggers a relayout; for example, info "Due soon" gives bias 0.0, while null or
            // "" gives 0.5.
            val paramsTitleView = binding.actionTileTitle.layoutParams as ConstraintLayout.LayoutParams

            if (value.isNullOrEmpty()) {
                binding.actionTileInfo.hide()
                paramsTitleView.verticalBias = centered
            } else {
                binding.actionTileInfo.show()
                binding.actionTileInfo.text = value
                paramsTitleView.verticalBias = topAligned
            }
            binding.actionTileTitle.layoutParams = paramsTitleView
        }

    // Named getTag_2 on the JVM so it does not clash with View.getTag()
    @get:JvmName("getTag_2")
    var tag: String? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) {
                binding.actionTileTag.hide()
            } else {
                binding.actionTileTag.show()
                binding.actionTileTag.text = value
            }
        }

    var iconLeft: Drawable? = null
        set(value) {
            field = value
            binding.actionTileIconLeft.setImageDrawable(value)
            if (value != null) {
                binding.actionTileIconLeft.show()
            } else {
                binding.actionTileIconLeft.hide()
            }
        }

    var iconRight: Drawable? = null
        set(value) {
            field = value
            binding.actionTileIconRight.setImageDrawable(value)
            if (value != null) {
                binding.actionTileIconRight.show()
            } else {
                binding.actionTileIconRight.hide()
            }
        }

    var hasError = false
        set(value) {
            field = value
            setErrorLayout(value)
        }

    /**
     * Default error icon; replacing it later does not refresh the left icon until hasError is set
     * again.
     */
    var iconError: Drawable? = context.getDrawableFromResources(R.drawable.icon_detail_warning)

    /**
     * Inflating with this as the root attaches the layout to the tile and returns the tile itself,
     * which is what bind receives.
     */
    private val binding: ActionTileBinding = ActionTileBinding.bind(View.inflate(context, R.layout.action_tile, this))

    private fun setAttributes(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ActionTile, 0, 0)

        iconLeft = typedArray.getDrawable(R.styleable.ActionTile_actionTileIconLeft)
        title = typedArray.getString(R.styleable.ActionTile_actionTileTitle) ?: ""
        // A missing info attribute becomes "", so the info view starts hidden and the title starts
        // centred.
        info = typedArray.getString(R.styleable.ActionTile_actionTileInfo) ?: ""
        tag = typedArray.getString(R.styleable.ActionTile_actionTileTag)
        iconRight = typedArray.getDrawable(R.styleable.ActionTile_actionTileIconRight)
        iconError = typedArray.getDrawable(R.styleable.ActionTile_actionTileIconError) ?: iconError
    }

    /**
     * Only the image is swapped, never visibility, so the error icon appears only while iconLeft
     * is non-null; setting iconLeft while hasError is true shows iconLeft instead.
     */
    private fun setErrorLayout(hasError: Boolean) {
        if (hasError) {
            binding.actionTileIconLeft.setImageDrawable(iconError)
            binding.actionTileInfo.setTextColor(context.colorRes(R.color.adversary))
        } else {
            binding.actionTileIconLeft.setImageDrawable(iconLeft)
            binding.actionTileInfo.setTextColor(context.colorRes(R.color.foreground_primary))
        }
    }

    // Vertical bias of the title: top-aligned when info text is shown, centred otherwise
    private var topAligned = 0.0f
    /**
     * verticalBias runs from 0 at the top constraint to 1 at the bottom, so 0.5 sits midway.
     */
    private val centered = 0.5f
}
