/*
 * Robolectric tests that build the library's custom views inside a plain activity and check how
 * attributes, setters, focus, typed text and clicks change their child views. Each test starts
 * from setUp's fresh activity and vertical container. The show helper adds a view and drains the
 * main looper so posted work has run before any assertion. Views are probed through child ids and
 * view tags. The dialog test builds its own activity because it must recreate it, and the pattern
 * test needs no view at all.
 */
package com.sysarel.customcomponents

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.customcomponents.button.FleetButton
import com.sysarel.customcomponents.dialog.ActionDialog
import com.sysarel.customcomponents.edittext.FleetEditText
import com.sysarel.customcomponents.extension.formatFleetPattern
import com.sysarel.customcomponents.infodialog.InfoDialog
import com.sysarel.customcomponents.optionview.OptionItem
import com.sysarel.customcomponents.optionview.OptionType
import com.sysarel.customcomponents.optionview.OptionView
import com.sysarel.customcomponents.otpview.OtpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomComponentsTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var container: LinearLayout

    @Before
    fun setUp() {
        // setup() drives the activity through create, start and resume, so views added later
        // attach to a live, resumed window.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        container = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // Takes the focus that a view gives up, so no custom view gets it back by itself.
        container.addView(View(activity).apply { isFocusable = true; isFocusableInTouchMode = true })
        activity.setContentView(container)
    }

    private fun color(id: Int) = ContextCompat.getColor(activity, id)

    /**
     * Returns the same view so a test can build, attach and keep it in one expression; tests call
     * idle again themselves after a change that posts work, as isLoading does.
     */
    private fun <T : View> show(view: T): T = view.also {
        container.addView(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds an AttributeSet from raw strings, as XML inflation would supply them, so constructors
     * parse values such as "false" or "#FFFF0000" exactly as they would from a layout.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) = Robolectric.buildAttributeSet()
        .apply { pairs.forEach { (attr, value) -> addAttribute(attr, value) } }.build()

    @Test
    fun fleetButtonTakesItsTypeAndEnabledStateFromAttributes() {
        // Built as secondary and disabled, with its text set from attributes.
        val button = show(FleetButton(activity, attrs(
            R.attr.buttonType to "secondary", R.attr.buttonEnabled to "false", R.attr.buttonText to "Go")))
        val inner = button.findViewById<View>(R.id.fleetButtonButton)
        val text = button.findViewById<TextView>(R.id.fleetButtonText)
        var clicks = 0
        button.setOnClickListener { clicks++ }

        assertEquals("Go", button.text)
        // A disabled button disables its inner view and draws the text in the gray-out color.
        assertFalse(inner.isEnabled)
        assertEquals(color(R.color.gray_out_foreground), text.currentTextColor)

        button.isEnabled = true
        assertTrue(inner.isEnabled)
        // A secondary button writes in the primary foreground on the light middle-ground tint.
        assertEquals(color(R.color.foreground_primary), text.currentTextColor)
        // The tag is compared to the middle-ground color, so the test reads the chosen background
        // through it.
        assertEquals(color(R.color.middleground_primary), button.tag)
        button.performClick()
        assertEquals(1, clicks)

        // Showing the animation needs a looper pass, hence the idle below.
        button.isLoading = true
        shadowOf(Looper.getMainLooper()).idle()
        val animation = button.findViewById<View>(R.id.fleetButtonLoadingAnimation)
        assertEquals(View.GONE, text.visibility)
        assertEquals(View.VISIBLE, animation.visibility)
        // The secondary type uses the animation tagged "dark".
        assertEquals("dark", animation.tag)
        // Loading disables the inner view even though the button itself is enabled.
        assertFalse(inner.isEnabled)
        button.isLoading = false
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals(View.GONE, animation.visibility)
    }

    @Test
    fun fleetTagShowsItsTypeBorderAndBackground() {
        val tag = show(FleetTag(activity, attrs(
            R.attr.tagType to "filter", R.attr.tagText to "Cars", R.attr.hasBorder to "false",
            R.attr.tagBackground to "full", R.attr.tagBackgroundColor to "#FFFF0000")))
        val icon = tag.findViewById<View>(R.id.fleetTagIcon)
        val close = tag.findViewById<View>(R.id.fleetTagClose)
        // Re-reads the first child's GradientDrawable fill on each call, so it reflects later
        // setter changes.
        val background = { (tag.getChildAt(0).background as GradientDrawable).color!!.defaultColor }

        assertEquals("Cars", tag.findViewById<TextView>(R.id.fleetTagText).text.toString())
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(View.GONE, icon.visibility)
        assertEquals("withoutBorder", tag.tag)
        assertEquals(0xFFFF0000.toInt(), background())
        // A filter tag takes itself away when tapped.
        tag.performClick()
        assertEquals(View.GONE, tag.visibility)

        tag.visibility = View.VISIBLE
        // Switching type, background and border after construction must redraw without a new
        // instance.
        tag.type = FleetTag.TYPE_ICON
        tag.backgroundType = FleetTag.BACKGROUND_LIGHT
        tag.hasBorder = true
        assertEquals(View.VISIBLE, icon.visibility)
        assertEquals(View.GONE, close.visibility)
        assertEquals("withBorder", tag.tag)
        // The light background keeps the red channels of 0xFFFF0000 but drops alpha from 0xFF to
        // 0x19, which is 25 of 255, about a tenth.
        assertEquals(0x19FF0000, background())
        // An icon tag ignores the tap and stays visible.
        tag.performClick()
        assertEquals(View.VISIBLE, tag.visibility)
    }

    @Test
    fun fleetEditTextShowsTheErrorHintOnlyWhileUnfocused() {
        val editText = show(FleetEditText(activity, attrs(
            R.attr.editTextLabel to "IBAN", R.attr.editTextHint to "Your account",
            R.attr.editTextHintError to "Not an IBAN")))
        val field = editText.findViewById<EditText>(R.id.fleetEditTextEditText)
        val hint = editText.findViewById<TextView>(R.id.fleetEditTextHint)
        // Hands focus to setUp's placeholder view, so the field starts unfocused.
        editText.clearFocus()

        editText.state = FleetEditText.State.ERROR
        assertEquals("Not an IBAN", hint.text.toString())
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(color(R.color.fleet_edit_text_error), hint.currentTextColor)

        // Focus replaces the error hint with the normal hint in the primary color and raises the
        // field's elevation.
        field.requestFocus()
        assertEquals("Your account", hint.text.toString())
        assertEquals(color(R.color.foreground_primary), hint.currentTextColor)
        assertTrue(field.elevation > 0f)

        // The error set earlier shows again once the field lets go of the focus.
        editText.clearFocus()
        assertFalse(field.hasFocus())
        assertEquals("Not an IBAN", hint.text.toString())
        assertEquals(0f, field.elevation)

        // Back to NORMAL, the plain hint returns in the primary color.
        editText.state = FleetEditText.State.NORMAL
        assertEquals("Your account", hint.text.toString())
        assertEquals(color(R.color.foreground_primary), hint.currentTextColor)
    }

    @Test
    fun textMaskFormatsTypedCharacters() {
        val editText = show(FleetEditText(activity))
        val field = editText.findViewById<EditText>(R.id.fleetEditTextEditText)
        var reported = ""
        editText.onTextChangedListener = { reported = it }
        // In this mask each 0 slot takes a digit, and the space is inserted as a separator between
        // the bracketed groups.
        editText.addTextMask("[0000] [0000]")

        "12a3456789".forEach { field.text.append(it) }
        // The separator comes with the fifth digit, the letter is dropped, the ninth digit too.
        assertEquals("1234 5678", editText.text)
        assertEquals("1234 5678", reported)
        // Deleting "5678" leaves "1234 ", yet text reports "1234", so a trailing separator is
        // dropped.
        field.text.delete(5, 9)
        assertEquals("1234", editText.text)

        val iban = show(FleetEditText(activity)).apply { addTextMask("[AA00] [----] [--]") }
        // Text set in code passes through the mask too: 12 characters go in, and the 4+4+2 slots
        // keep the first 10 with two separators.
        iban.text = "DE8937040044"
        assertEquals("DE89 3704 00", iban.text)
    }

    @Test
    fun otpViewMovesThroughItsFieldsAndShowsTheResult() {
        val otp = show(OtpView(activity))
        // Fields are found by the tag "editText" plus a zero-based index.
        val field = { index: Int -> otp.findViewWithTag<EditText>("editText$index") }
        var completions = 0
        otp.lastDigitTyped = { completions++ }

        field(0).requestFocus()
        // One digit in a field moves focus to the next field.
        field(0).setText("1")
        assertTrue(field(1).hasFocus())
        (2..6).forEach { digit -> field(digit - 1).setText(digit.toString()) }
        assertEquals("123456", otp.getText())
        assertEquals(1, completions)
        // Typing into a filled field keeps only the new digit.
        field(2).append("9")
        assertEquals("129456", otp.getText())
        assertTrue(completions > 1)

        // A positive response shows the confirmed title in the success color and disables all six
        // fields.
        otp.setResponse(true)
        val title = otp.findViewById<TextView>(R.id.otpTitle)
        assertEquals(activity.getString(R.string.two_factor_authentication_code_confirmed), title.text.toString())
        assertEquals(color(R.color.code_color_success), title.currentTextColor)
        assertTrue((0 until 6).none { field(it).isEnabled })

        // Setting numberOfElements rebuilds the view with three fields, tagged editText0 to
        // editText2.
        val failing = show(OtpView(activity)).apply { numberOfElements = 3 }
        val failField = { index: Int -> failing.findViewWithTag<EditText>("editText$index") }
        (0 until 3).forEach { failField(it).setText("7") }
        // A negative response clears every field, focuses the first one and shows the invalid-code
        // title.
        failing.setResponse(false)
        assertEquals("", failing.getText())
        assertTrue(failField(0).hasFocus())
        assertEquals(activity.getString(R.string.two_factor_authentication_invalid_code),
            failing.findViewById<TextView>(R.id.otpTitle).text.toString())
    }

    @Test
    fun dialogsThatTheSystemRecreatesCloseInsteadOfCrashing() {
        // This test uses its own controller because it has to recreate the activity.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        InfoDialog("Pictures", "Take them all").show(controller.get().supportFragmentManager, InfoDialog.ActionButton("OK"))
        ActionDialog("Support", "Cancel", Color.BLACK, Color.BLUE, listOf("call" to "Call us"))
            .show(controller.get().supportFragmentManager, "actions")
        shadowOf(Looper.getMainLooper()).idle()
        // Both dialogs are attached as fragments of that activity.
        assertEquals(2, controller.get().supportFragmentManager.fragments.size)

        // After recreation the restored fragment manager holds no fragments, so neither dialog is
        // still open.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun singleChoiceOptionViewKeepsOneOptionChecked() {
        // item returns the title, so selectedItemsTransformed<String> yields the titles of the
        // checked options.
        class Option(override var titleLeft: String) : OptionItem {
            override var subtitleLeft = ""
            override var titleRight = ""
            override var subtitleRight = ""
            override var checked = false
            override var item: Any? = titleLeft
        }
        val options = show(OptionView(activity))
        val clicked = mutableListOf<String>()
        options.itemClick = { clicked += it.titleLeft }
        options.initOptions("Extras", listOf(Option("Helmet"), Option("Basket"), Option("Lock")), OptionType.SINGLE)
        val list = options.findViewById<RecyclerView>(R.id.recyclerItems)
        // A RecyclerView binds view holders only during layout, so each lookup measures with
        // unspecified specs and lays out a 1000×1000 box first.
        val row = { position: Int ->
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        row(0).findViewById<RadioButton>(R.id.radioButtonItem).performClick()
        // In SINGLE mode, checking the third option unchecks the first.
        row(2).findViewById<RadioButton>(R.id.radioButtonItem).performClick()
        assertEquals(listOf("Lock"), options.selectedItemsTransformed<String>())
        assertFalse(row(0).findViewById<RadioButton>(R.id.radioButtonItem).isChecked)
        assertTrue(row(2).findViewById<RadioButton>(R.id.radioButtonItem).isChecked)
        assertEquals("Basket", row(1).findViewById<TextView>(R.id.titleInfoLeft).text.toString())

        // Only a tap on the row itself reaches itemClick; the radio taps above added nothing to
        // clicked.
        row(1).performClick()
        assertEquals(listOf("Basket"), clicked)
    }

    @Test
    fun fleetPatternPlacesBoldAfterAnUnderline() {
        // Underscores mark an underline and asterisks mark bold; the markers are removed from the
        // resulting text.
        val text = "_Terms_ and *Privacy*".formatFleetPattern()
        assertEquals("Terms and Privacy", text.toString())
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals("Privacy", text.substring(text.getSpanStart(bold), text.getSpanEnd(bold)))
        val underline = text.getSpans(0, text.length, UnderlineSpan::class.java).single()
        assertEquals("Terms", text.substring(text.getSpanStart(underline), text.getSpanEnd(underline)))
    }

    @Test
    fun multipleChoiceTakesALongerAndAnEmptyListOfAnswers() {
        val choice = show(MultipleChoice(activity))
        val picker = choice.findViewById<NumberPicker>(R.id.multipleChoiceAnswerPicker)
        choice.answers = listOf("Walk", "Bus")
        // NumberPicker rejects displayed values shorter than its min-to-max range, so going from
        // two to four answers and then to none tests the order in which the view updates its range
        // and values.
        choice.answers = listOf("Walk", "Bus", "Bike", "Car")
        assertEquals(3, picker.maxValue)
        assertEquals("Car", picker.displayedValues[3])
        choice.answers = emptyList()
        // An empty list leaves a single-slot range with no displayed values.
        assertEquals(0, picker.maxValue)
        assertNull(picker.displayedValues)
    }
}
