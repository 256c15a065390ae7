/*
 * A form field that inflates its own layout holding a label, an optional label, a hint line and an
 * inner EditText, and restyles them by focus and by a NORMAL/ERROR state. XML attributes fill
 * private fields, and setupEditText copies them into the child views. It also registers a watcher
 * that forwards each text change to onTextChangedListener, plus a focus listener. Every restyle
 * goes through onEditTextFocusChanged: gaining focus applies focused styling, and losing it picks
 * normal or error styling from state. The public setters for mask, length, digits and input type
 * act directly on the inner EditText.
 */
package com.sysarel.customcomponents.edittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.sysarel.common.extension.disableCopyPaste
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.FleetEditTextBinding
import com.sysarel.customcomponents.extension.getDrawableFromResources
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.hideKeyboard
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show

class FleetEditText : ConstraintLayout {

    private val binding: FleetEditTextBinding

    enum class State {
        NORMAL, ERROR
    }

    private var icon: Drawable? = null
    private var iconError: Drawable? = null
    private var label: String = ""
    private var placeholderText: String = ""
    private var fleetHint: String = ""
    private var hintError: String = ""

    /**
     * Read once at construction. It is applied only in focused mode; normal and error modes reset
     * elevation to 0.
     */
    private var elevationOnFocused = context.resources.getDimension(R.dimen.edit_text_focus_elevation)

    var optionalLabel: String = ""
        private set

    /**
     * Reapplies styling using the current focus. Because the focused path ignores state, ERROR
     * styling only shows while this view has no focus.
     */
    var state = State.NORMAL
        set(value) {
            field = value
            onEditTextFocusChanged(hasFocus())
        }

    /**
     * The getter reads the live EditText, so typed input is always returned. setText also fires
     * the text watcher, so onTextChangedListener runs for values set from code too.
     */
    var text: String = ""
        get() = binding.fleetEditTextEditText.text.toString()
        set(value) {
            binding.fleetEditTextEditText.setText(value)
            field = value
        }

    /**
     * Receives the whole current text after every change, including setText calls and mask
     * reformatting.
     */
    var onTextChangedListener: (String) -> Unit = {}

    /**
     * With no attributes, the label, hint and icon stay empty or null. The inner EditText is
     * hidden after setup here, unlike in the XML constructor.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.fleet_edit_text, this)
        binding = FleetEditTextBinding.bind(this)
        clipToPadding = false
        isFocusableInTouchMode = true
        isFocusable = true
        setupEditText()
        binding.fleetEditTextEditText.hide()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.fleet_edit_text, this)
        binding = FleetEditTextBinding.bind(this)
        clipToPadding = false
        isFocusableInTouchMode = true
        isFocusable = true
        // Must run after binding is assigned, because it ends by calling setupEditText, which
        // writes into the bound views.
        setAttributes(attrs)
        // The hint line starts visible only when an error message was given in XML, even if a
        // normal hint is set.
        binding.fleetEditTextHint.apply { if (hintError.isEmpty()) hide() else show() }
    }


    /**
     * Clearing focus on the direct children makes the EditText's focus listener fire and restyle
     * for the cleared-focus case before the keyboard is hidden.
     */
    override fun clearFocus() {
        super.clearFocus()
        children.forEach { view ->
            view.clearFocus()
        }
        context.hideKeyboard(this)
    }

    private fun setAttributes(attrs: AttributeSet) {
        // Default style attribute and resource are 0, so values come only from the XML attributes
        // and the theme.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FleetEditText,
            0,
            0
        )
        label = typedArray.getString(R.styleable.FleetEditText_editTextLabel).orEmpty()
        optionalLabel = typedArray.getString(R.styleable.FleetEditText_editTextOptionalLabel).orEmpty()
        placeholderText = typedArray.getString(R.styleable.FleetEditText_editTextPlaceholderText).orEmpty()
        icon = typedArray.getDrawable(R.styleable.FleetEditText_editTextIcon)
        iconError = typedArray.getDrawable(R.styleable.FleetEditText_editTextIconError)
        fleetHint = typedArray.getString(R.styleable.FleetEditText_editTextHint).orEmpty()
        hintError = typedArray.getString(R.styleable.FleetEditText_editTextHintError).orEmpty()
        // The values are already copied into fields, so the array can be recycled before
        // setupEditText uses them.
        typedArray.recycle()
        setupEditText()
    }

    private fun onEditTextFocusChanged(gainFocus: Boolean) {
        if (gainFocus) setFocusMode()
        else setClearedFocusMode()
    }

    private fun setupEditText() {
        binding.apply {
            fleetEditTextLabel.text = label
            fleetEditTextOptionalLabel.text = optionalLabel
            fleetEditTextHint.text = fleetHint
            fleetEditTextEditText.apply {
                hint = placeholderText
                setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                // setupEditText runs once per constructor, so exactly one forwarding watcher is
                // attached.
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        onTextChangedListener(text.toString())
                    }
                })
                setOnFocusChangeListener { v, hasFocus ->
                    onEditTextFocusChanged(hasFocus)
                }
            }
        }
    }

    /**
     * Each call adds another formatting listener, so calling it twice stacks two masks on the same
     * field.
     */
    fun addTextMask(mask: String) {
        binding.fleetEditTextEditText.apply {
            val listener = MaskedTextChangedListener(mask, this)
            addTextChangedListener(listener)
        }
    }

    fun setMaxLength(length: Int) {
        binding.fleetEditTextEditText.apply {
            // Replaces every existing input filter. For example, setMaxLength(5) leaves a single
            // filter that caps the text at 5 characters.
            filters = arrayOf(InputFilter.LengthFilter(length))
        }
    }

    fun setDigits(digits: String) {
        binding.fleetEditTextEditText.apply {
            // Only characters in digits are accepted. For example, "0123456789" blocks letters and
            // signs.
            keyListener = DigitsKeyListener.getInstance(digits)
        }
    }

    /**
     * Focused styling always shows the normal icon and fleetHint, even in ERROR state. The hint's
     * visibility is left as it was.
     */
    private fun setFocusMode() {
        binding.apply {
            fleetEditTextEditText.apply {
                requestFocus()
                setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                background = context.getDrawableFromResources(
                    R.drawable.background_fleet_edit_text_focused
                )
                elevation = elevationOnFocused
            }
            fleetEditTextLabel.setTextColor(context.colorRes(R.color.foreground_primary))
            fleetEditTextOptionalLabel.setTextColor(context.colorRes(R.color.foreground_primary))
            fleetEditTextHint.apply {
                setTextColor(context.colorRes(R.color.foreground_primary))
                text = fleetHint
            }
        }
    }

    private fun setClearedFocusMode() {
        binding.fleetEditTextHint.apply {
            // Visibility depends on hintError alone. With hintError "" and fleetHint "Plate", the
            // hint is hidden after blur even in NORMAL state.
            if (hintError.isNotEmpty()) show() else hide()
        }
        when (state) {
            State.NORMAL -> setNormalMode()
            State.ERROR -> setErrorMode()
        }
    }

    private fun setNormalMode() {
        binding.apply {
            fleetEditTextEditText.apply {
                // On the focus-lost path the EditText is already unfocused, so this call matters
                // mainly when state is set while focused.
                clearFocus()
            }
            fleetEditTextLabel.apply {
                setTextColor(context.colorRes(R.color.foreground_primary))
            }
            fleetEditTextOptionalLabel.apply {
                setTextColor(context.colorRes(R.color.foreground_primary))
            }
            fleetEditTextEditText.apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            }
            fleetEditTextHint.apply {
                setTextColor(context.colorRes(R.color.foreground_primary))
                text = fleetHint
            }
            fleetEditTextEditText.apply {
                background = context.getDrawableFromResources(
                    R.drawable.background_fleet_edit_text_enabled
                )
                elevation = 0.0f
            }
        }
    }

    /**
     * Label colors are not touched, so they keep the color from the previous mode. A null
     * iconError leaves no end drawable.
     */
    private fun setErrorMode() {
        binding.apply {
            fleetEditTextHint.apply {
                setTextColor(context.colorRes(R.color.fleet_edit_text_error))
                text = hintError
            }
            fleetEditTextEditText.apply {
                elevation = 0.0f
                setCompoundDrawablesWithIntrinsicBounds(null, null, iconError, null)
                background = context.getDrawableFromResources(
                    R.drawable.background_fleet_edit_text_error
                )
            }
        }
    }

    fun disableCopyPaste() {
        binding.fleetEditTextEditText.disableCopyPaste()
    }

    fun setInputType(inputType: Int) {
        binding.fleetEditTextEditText.setInputType(inputType)
    }

    /**
     * This stores the message and toggles visibility only. The hint text changes at the next
     * cleared-focus restyle, such as setting state to ERROR.
     */
    fun setErrorMessage(error: String) {
        hintError = error
        binding.fleetEditTextHint.apply { if (hintError.isNotEmpty()) show() else hide() }
    }

    /**
     * Used only the next time error styling is applied.
     */
    fun setErrorIcon(icon: Drawable?) {
        this.iconError = icon
    }
}
