/*
 * Shows a title above a row of single-character boxes for entering a code of numberOfElements
 * characters. The constructors load defaults or XML attributes into the properties. setLayout then
 * creates one CodeEditText per index, tags it EDIT_TEXT_TAG plus the index, and hooks every box to
 * one MultiTextWatcher. That watcher's callback advances focus, swaps a retyped digit and calls
 * lastDigitTyped when every box has text. All later lookups find a box by its tag, and the owner
 * reads the code with getText and reports the outcome with setResponse, which restyles the title
 * and boxes.
 */
package com.sysarel.customcomponents.otpview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.OtpViewLayoutBinding
import com.sysarel.customcomponents.edittext.CodeEditText
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.pasteText

class OtpView : ConstraintLayout {

    private val binding: OtpViewLayoutBinding

    /**
     * Total horizontal space between neighbouring boxes; generateLayoutParams puts half of it on
     * each side of every box. Once isInitialized is true, the size and count setters rebuild all
     * boxes, which discards any typed text.
     */
    var itemGap: Float = 0f
        set(value) {
            field = value
            if (isInitialized) refreshLayout()
        }
    var itemWidth: Float = 0f
        set(value) {
            field = value
            if (isInitialized) refreshLayout()
        }
    var itemHeight: Float = 0f
        set(value) {
            field = value
            if (isInitialized) refreshLayout()
        }
    /**
     * Read only when boxes are created in setupEditTextItem, so a later change reaches only boxes
     * built by the next rebuild.
     */
    var fillColorFocused: Int = 0
    var fillColorUnfocused: Int = 0
    var strokeColor: Int = 0
    var textColor: Int = 0
        set(value) {
            field = value
            // The value is an already resolved color, as the constructors assign it; it is applied
            // directly, as in setupEditTextItem.
            if (isInitialized) iterateEditTextFields { codeEditText ->
                codeEditText.setTextColor(value)
            }
        }

    @FontRes var textFont: Int = 0
    /**
     * Used for both the success title and the stroke of every box on success.
     */
    private var successColor: Int = 0
    private var failColor: Int = 0
    private var titleTextColorFail: Int = 0
    private var titleTextColorSuccess: Int = 0

    /**
     * Callbacks recover a box's index from the last character of its tag, which holds only while
     * indexes stay single-digit, that is, at most 10 boxes.
     */
    var numberOfElements: Int = DEFAULT_ELEMENTS_COUNT
        set(value) {
            field = value
            if (isInitialized) refreshLayout()
        }

    var failText: String = ""
    var successText: String = ""

    /**
     * Writes the title at once, so binding must already be set; both constructors bind before
     * assigning this.
     */
    var neutralText: String = ""
        set(value) {
            field = value
            binding.otpTitle.text = neutralText
        }

    /**
     * Stays false while the constructors assign properties, so the setters above do not build
     * boxes during construction; setLayout then builds them once.
     */
    private var isInitialized: Boolean = false

    /**
     * Called after every edit that leaves all boxes non-empty, so it can run more than once, for
     * example when the last box's digit is replaced.
     */
    var lastDigitTyped : () -> Unit = {}

    /**
     * Applies the same defaults that setAttributes falls back to, then builds the boxes.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.otp_view_layout, this)
        binding = OtpViewLayoutBinding.bind(this)
        itemGap = resources.getDimension(R.dimen.otp_view_default_item_gap)
        itemWidth = resources.getDimension(R.dimen.otp_view_default_item_width)
        // MATCH_PARENT is -1, so this stores -1f, which generateLayoutParams turns back into -1,
        // meaning match parent.
        itemHeight = ConstraintLayout.LayoutParams.MATCH_PARENT.toFloat()
        fillColorFocused = context.colorRes(android.R.color.white)
        fillColorUnfocused = context.colorRes(R.color.code_edit_text_default_unfocused_color)
        strokeColor = context.colorRes(R.color.wunder_light)
        textColor = context.colorRes(R.color.code_text_color)
        textFont = R.font.inter_regular
        successColor = context.colorRes(R.color.code_color_success)
        failColor = context.colorRes(android.R.color.white)
        titleTextColorFail = context.colorRes(R.color.code_color_fail)
        titleTextColorSuccess = context.colorRes(R.color.code_color_success)
        failText = resources.getString(R.string.two_factor_authentication_invalid_code)
        successText = resources.getString(R.string.two_factor_authentication_code_confirmed)
        neutralText = resources.getString(R.string.two_factor_authentication_enter_code_label)

        isInitialized = true
        setLayout()
    }

    /**
     * Default sizing:
     * [itemGap] - @dimen/otp_view_default_item_gap
     * [itemWidth] - @dimen/otp_view_default_item_width
     * [itemHeight] - match parent
     * [numberOfElements] - 6 elements in default OptView
     * [fillColorFocused] - @android:color/white
     * [fillColorUnfocused] - @color/code_edit_text_default_unfocused_color
     * [strokeColor] - @color/wunder_light
     * [textColor] - @color/code_text_color
     * [textFont] - @font/inter_regular
     * [successColor] - @color/code_color_success
     * [failColor] - @android:color/white
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.otp_view_layout, this)
        binding = OtpViewLayoutBinding.bind(this)


        // Must run before isInitialized is set, so that these assignments do not rebuild the
        // layout.
        setAttributes(attrs)
        isInitialized = true
        setLayout()
    }

    /**
     * Falls back, for each missing attribute, to the same resources the programmatic constructor
     * uses; the typed array is recycled at the end and must not be touched afterwards.
     */
    private fun setAttributes(attrs: AttributeSet) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OtpView,
            0, 0
        )

        numberOfElements = attributes.getInt(R.styleable.OtpView_numberOfElements,
                                             DEFAULT_ELEMENTS_COUNT)

        val defaultItemGap = resources.getDimension(R.dimen.otp_view_default_item_gap)
        itemGap = attributes.getDimension(R.styleable.OtpView_itemGap, defaultItemGap)
        val defaultItemWidth = resources.getDimension(R.dimen.otp_view_default_item_width)
        itemWidth = attributes.getDimension(R.styleable.OtpView_itemWidth, defaultItemWidth)
        val defaultItemHeight = ConstraintLayout.LayoutParams.MATCH_PARENT.toFloat()
        itemHeight = attributes.getDimension(R.styleable.OtpView_itemHeight, defaultItemHeight)

        fillColorFocused = attributes.getColor(R.styleable.OtpView_editFillColorFocused,
                                               context.colorRes(android.R.color.white))
        fillColorUnfocused = attributes.getColor(R.styleable.OtpView_editFillColorUnfocused,
                                                 context.colorRes(R.color.code_edit_text_default_unfocused_color))
        strokeColor = attributes.getColor(R.styleable.OtpView_editStrokeColor,
                                          context.colorRes(R.color.wunder_light))

        textColor = attributes.getColor(R.styleable.OtpView_textColor,
                                        context.colorRes(R.color.code_text_color))
        textFont = attributes.getInt(R.styleable.OtpView_textTypeface, R.font.inter_regular)
        successColor = attributes.getColor(R.styleable.OtpView_successColor, context.colorRes(R.color.code_color_success))
        failColor = attributes.getColor(R.styleable.OtpView_failColor,
                                        context.colorRes(android.R.color.white))
        titleTextColorFail = attributes.getColor(R.styleable.OtpView_titleTextColorFail, context.colorRes(R.color.code_color_fail))
        titleTextColorSuccess = attributes.getColor(R.styleable.OtpView_titleTextColorSuccess, context.colorRes(R.color.code_color_success))
        // getString gives null when the attribute is absent, so the fallback resource string is
        // used.
        failText = attributes.getString(R.styleable.OtpView_titleTextFail)
            ?: resources.getString(R.string.two_factor_authentication_invalid_code)
        successText = attributes.getString(R.styleable.OtpView_titleTextSuccess)
            ?: resources.getString(R.string.two_factor_authentication_code_confirmed)
        neutralText = attributes.getString(R.styleable.OtpView_titleTextNeutral)
            ?: resources.getString(R.string.two_factor_authentication_enter_code_label)
        attributes.recycle()
    }

    /**
     * Expects editContainer to be empty, which refreshLayout ensures. The callback is set after
     * all boxes are registered, which works because the watcher reads it only at event time.
     */
    private fun setLayout() {
        binding.otpTitle.text = neutralText
        val layoutParams: ViewGroup.LayoutParams = generateLayoutParams()
        val multiTextWatcher = MultiTextWatcher()

        // With numberOfElements of 0 or less, no boxes are added.
        for (index in 0 until numberOfElements) {
            val editText: EditText = setupEditTextItem(index)

            binding.editContainer.addView(editText, layoutParams)
            multiTextWatcher.registerEditText(editText)
        }

        setupTextWatcherCallback(multiTextWatcher)
    }

    /**
     * Example: itemGap 16f gives 8 px margins on each side, so neighbours end up 16 px apart. The
     * conversion to Int truncates, so a gap of 5f gives 2 px per side.
     */
    private fun generateLayoutParams(): ViewGroup.LayoutParams {
        val layoutParams = LayoutParams(itemWidth.toInt(), itemHeight.toInt())
        layoutParams.setMargins((itemGap / 2).toInt(), 0, (itemGap / 2).toInt(), 0)

        return layoutParams
    }

    /**
     * Drops every box, along with its text and listeners, and builds new ones from the current
     * properties.
     */
    private fun refreshLayout() {
        binding.editContainer.removeAllViews()
        setLayout()
    }

    /**
     * Writes one character per box from the first box onward and ignores characters past
     * numberOfElements. Only a string made entirely of digits is written; otherwise each box the
     * string's length reaches is cleared and the first box is focused. Example: with 6 boxes,
     * "12345678" fills all six, while "ab12" clears boxes 0 to 3. An empty string changes nothing.
     */
    fun pasteToEditText(pasteData: String) {
        val matchesNumeric: Boolean = pasteData.matches(Regex("[0-9]+"))

        for (index in pasteData.indices) {
            if (index < numberOfElements) {
                val editText = findViewWithTag<EditText>("$EDIT_TEXT_TAG$index")
                // Each setText fires the watcher, so focus advances box by box and lastDigitTyped
                // runs once the last box is filled.
                if (matchesNumeric) editText.setText(pasteData[index].toString())
                else {
                    editText.text.clear()
                    findViewWithTag<EditText>("${EDIT_TEXT_TAG}0").requestFocus()
                }
            }
        }
    }

    /**
     * The tag, for example "editText3", is what every lookup by index relies on.
     */
    private fun setupEditTextItem(index: Int): EditText {
        val editText = CodeEditText(context)
        editText.fillColorFocused = fillColorFocused
        editText.fillColorUnfocused = fillColorUnfocused
        editText.focusedStrokeColor = strokeColor
        editText.setTextColor(textColor)
        editText.tag = "$EDIT_TEXT_TAG$index"
        // When an empty box gains focus, its delete listener is reinstalled, which resets that
        // listener's press counter.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && editText.text.toString()
                    .isEmpty()) setupDeleteEvent(editText)
        }
        // A paste into any box spreads the text returned by context.pasteText(), when it is not
        // null, across the boxes starting from the first.
        editText.textPasteListener = object : CodeEditText.TextPasteListener {
            override fun textPasted() {
                context.pasteText()?.let { pasteToEditText(it) }
            }
        }
        return editText
    }

    /**
     * valueBefore is shared by all boxes through this closure. It holds the text of whichever box
     * last fired beforeTextChanged, which is the box whose afterTextChanged follows.
     */
    private fun setupTextWatcherCallback(textWatcher: MultiTextWatcher) {
        var valueBefore = ""
        textWatcher.callback = object : MultiTextWatcher.TextWatcherWithInstance {
            override fun beforeTextChanged(
                editText: EditText?,
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                valueBefore = s.toString()
            }

            override fun onTextChanged(
                editText: EditText?,
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editText: EditText?, editable: Editable?) {
                // Example: "editText4" gives index 4.
                val index: Int = editText?.tag.toString().takeLast(1).toInt()
                // A setText inside the swap re-enters this callback for the same box, now holding
                // the single remaining digit.
                setupNumberSwap(editText, valueBefore)
                // Any non-empty result moves focus to the next box, except in the last box.
                if (index != numberOfElements - 1 && editText?.text.toString().isNotEmpty())
                    findViewWithTag<EditText>("$EDIT_TEXT_TAG${index + 1}").requestFocus()
                if (isLastItemTyped()) lastDigitTyped()

                // Reinstalls the delete listener after every edit, which resets its counter.
                setupDeleteEvent(editText)
            }
        }
    }

    /**
     * True only when every box has text, whichever box was edited last; with no boxes it returns
     * true.
     */
    private fun isLastItemTyped(): Boolean {
        var success = true
        iterateEditTextFields { codeEditText ->
            if (codeEditText.text.toString().isEmpty()) {
                success = false
            }
        }

        return success
    }

    @VisibleForTesting
    internal fun setupNumberSwap(editText: EditText?, valueBefore: String) {
        if (editText?.text.toString().length == 2 && valueBefore.isNotEmpty()) {
            val value = editText?.text?.toString()?.replace(valueBefore, "")
            if (value.isNullOrEmpty()) editText?.setText(valueBefore)
            else editText?.setText(value)
        }
    }

    @VisibleForTesting
    internal fun setupDeleteEvent(editText: EditText?) {
        var counter = 0
        val index = editText?.tag.toString().takeLast(1).toInt()
        editText?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                counter++
                if (counter == 2 && index > 0 && editText.text.toString().isEmpty()) {
                    findViewWithTag<EditText>("$EDIT_TEXT_TAG${index - 1}").requestFocus()
                }
            }
            false
        }
    }

    fun setResponse(success: Boolean) {
        if (success) setSuccessView()
        else setFailView()
    }

    /**
     * Paints the title and every box's stroke in successColor, then disables the boxes and clears
     * focus; nothing in this class sets isEnabled back to true.
     */
    private fun setSuccessView() {
        binding.otpTitle.setText(successText)
        binding.otpTitle.setTextColor(successColor)
        changeItemsStrokeColor(successColor)
        clearAllFocuses()
    }

    /**
     * Clearing fires the watcher for each box, but empty text does not move focus, so the first
     * box keeps focus while the whole row shakes. Box strokes are left unchanged.
     */
    private fun setFailView() {
        binding.otpTitle.setText(failText)
        binding.otpTitle.setTextColor(titleTextColorFail)
        clearAllInputsAndRequestFocus()

        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.otp_shake_animation)
        binding.editContainer.startAnimation(shakeAnimation)
    }

    /**
     * Restores only the title text and colour; the box strokes and disabled state set on success
     * stay as they are.
     */
    fun setNeutralTitle() {
        binding.otpTitle.text = neutralText
        binding.otpTitle.setTextColor(context.colorRes(R.color.verification_code_text_color))
    }

    /**
     * The stroke, 2 px wide, is changed only when the background is a GradientDrawable; the
     * disabling steps apply in every case.
     */
    private fun changeItemsStrokeColor(@ColorInt color: Int) {
        iterateEditTextFields { codeEditText ->
            (codeEditText.background as? GradientDrawable)?.setStroke(2, color)

            codeEditText.isEnabled = false
            codeEditText.isCursorVisible = false
            codeEditText.isSelected = false
        }
    }

    private fun clearAllFocuses() {
        iterateEditTextFields { codeEditText ->
            codeEditText.clearFocus()
        }
    }

    private fun clearAllInputsAndRequestFocus() {
        // Looked up before clearing; it can be null when there are no boxes.
        val firstElement: EditText? = findViewWithTag<EditText>("${EDIT_TEXT_TAG}0")

        iterateEditTextFields { codeEditText ->
            codeEditText.text?.clear()
        }

        firstElement?.requestFocus()
    }

    /**
     * Joins box texts in index order, so empty boxes leave no gap: boxes holding 1, 2, nothing and
     * 4 give "124".
     */
    fun getText(): String {
        var text = ""
        iterateEditTextFields { item -> text += item.text.toString() }
        return text
    }

    /**
     * Finds each box by its tag in index order, so callers always see boxes from first to last.
     */
    private fun iterateEditTextFields(callback: (CodeEditText) -> Unit) {
        for (index in 0 until numberOfElements) {
            val codeEditText = findViewWithTag<CodeEditText>("$EDIT_TEXT_TAG$index")
            callback(codeEditText)
        }
    }

    /**
     * Box tags are EDIT_TEXT_TAG followed by the index.
     */
    companion object {
        private const val EDIT_TEXT_TAG = "editText"
        private const val DEFAULT_ELEMENTS_COUNT = 6
    }
}
