/*
 * Provides a centered, single-line field for at most two digits. Its background is a selector
 * drawable with two GradientDrawable children: the focused-named properties recolor child 0 and
 * the unfocused-named ones recolor child 1. The XML constructor reads fill and stroke colors from
 * attributes only after the background is installed, because every color setter casts that
 * background. The caret is kept at the end of the text, the selection handle is swapped for an
 * empty drawable, and a paste from the context menu is reported through textPasteListener.
 */
package com.sysarel.customcomponents.edittext

import android.content.Context
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.setCursorDrawable

class CodeEditText : AppCompatEditText {
    //region Properties
    var textPasteListener: TextPasteListener? = null
    /**
     * The initializer does not run the setter, and setAttributes never assigns this, so the
     * unfocused stroke changes only when a caller sets it.
     */
    var unfocusedStrokeColor: Int = android.R.color.transparent
        set(value) {
            field = value
            // Requires background to still be a DrawableContainer with at least two children; a
            // replaced background makes the cast or the index fail.
            val containerShape =
                ((background.constantState)
                        as DrawableContainer.DrawableContainerState).run {
                    val shapes = children
                    shapes[1] as GradientDrawable
                }
            // The dimension is truncated to whole pixels, so 2.75px gives a 2px stroke.
            containerShape.setStroke(
                resources.getDimension(
                    R.dimen.code_edit_text_stroke_width
                ).toInt(),
                value
            )
        }

    var focusedStrokeColor: Int = 0
        set(value) {
            field = value
            val containerShape =
                ((background.constantState)
                        as DrawableContainer.DrawableContainerState).run {
                    val shapes = children
                    shapes[0] as GradientDrawable
                }
            containerShape.setStroke(
                resources.getDimension(
                    R.dimen.code_edit_text_stroke_width
                ).toInt(),
                value
            )
        }

    var fillColorUnfocused: Int = 0
        set(value) {
            field = value
            val containerShape =
                ((background.constantState)
                        as DrawableContainer.DrawableContainerState).run {
                    val shapes = children
                    shapes[1] as GradientDrawable
                }
            containerShape.setColor(value)
        }

    var fillColorFocused: Int = 0
        set(value) {
            field = value
            val containerShape =
                ((background.constantState)
                        as DrawableContainer.DrawableContainerState).run {
                    val shapes = children
                    shapes[0] as GradientDrawable
                }
            containerShape.setColor(value)
        }
    //endregion

    //region Lifecycle
    constructor(context: Context) : super(context) {
        inputType = InputType.TYPE_NULL
        // Only the characters 0 to 9 are accepted from the keyboard.
        keyListener = DigitsKeyListener.getInstance("0123456789")
        background = this.context.getDrawableFromResources(
            R.drawable.selector_code_edit_text
        )
        gravity = Gravity.CENTER
        setTextIsSelectable(false)
        setFont()
        setCharacterLimit()
        setCursorDrawable(R.drawable.cursor_code_edit_text)
        setTextSelectHandle()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inputType = InputType.TYPE_NULL
        keyListener = DigitsKeyListener.getInstance("0123456789")
        background = this.context.getDrawableFromResources(
            R.drawable.selector_code_edit_text
        )
        gravity = Gravity.CENTER
        setTextIsSelectable(false)
        setFont()
        setCharacterLimit()
        setCursorDrawable(R.drawable.cursor_code_edit_text)
        setTextSelectHandle()
        // Must come after the background assignment, because the color setters it triggers read
        // the children of that background.
        setAttributes(attrs)
    }
    //endregion

    //region Private functions
    private fun setAttributes(attrs: AttributeSet) {
        // With both default-style arguments set to 0, values come only from the XML attributes and
        // the theme, and missing ones fall back to the resource colors given below.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CodeEditText,
            0, 0
        )

        fillColorFocused = typedArray.getColor(
            R.styleable.CodeEditText_fillColorFocused,
            context.colorRes(android.R.color.white)
        )

        fillColorUnfocused = typedArray.getColor(
            R.styleable.CodeEditText_fillColorUnfocused,
            context.colorRes(R.color.code_edit_text_default_unfocused_color)
        )

        focusedStrokeColor = typedArray.getColor(
            R.styleable.CodeEditText_strokeColor,
            context.colorRes(R.color.wunder_light)
        )

        typedArray.recycle()
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // super runs first, so the pasted text is already in place when the listener is told;
        // super's result is returned unchanged.
        val consumed = super.onTextContextMenuItem(id)
        when (id) {
            android.R.id.paste -> {
                textPasteListener?.textPasted()
            }
        }
        return consumed
    }

    /**
     * Hides the text selection handle by replacing it with an empty drawable.
     */
    private fun setTextSelectHandle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android Q the handle is set through the private field by reflection; any
            // failure is swallowed and the default handle stays.
            try {
                TextView::class.java.getDeclaredField("mTextSelectHandleRes")
                    .also { it.isAccessible = true }
                    .set(this, R.drawable.empty_text_select_handle)
            } catch (ignored: Exception) {
            }
        } else {
            val emptyTextSelectHandle =
                context.getDrawableFromResources(R.drawable.empty_text_select_handle)
            // Throws if the empty-handle drawable cannot be loaded.
            textSelectHandle = emptyTextSelectHandle!!
        }
    }

    private fun setCharacterLimit() {
        // Input longer than two characters is cut, so pasting 1234 into an empty field keeps 12.
        filters = arrayOf(InputFilter.LengthFilter(2))
        maxLines = 1
    }

    private fun setFont() {
        typeface = ResourcesCompat.getFont(context, R.font.inter_bold)
    }
    //endregion

    //region Overrides
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val text = text
        // Every selection change moves the caret to the end, so tapping between the digits of 12
        // puts it at 2; a null text counts as length 0.
        setSelection(text?.length ?: 0)
    }
    //endregion

    //region Inner classes
    interface TextPasteListener {
        /**
         * Called after a paste chosen from the context menu has been applied.
         */
        fun textPasted()
    }
    //endregion
}
