/*
 * Fills the same layout and binding class as the empty-error view with a title, a message, button
 * text, optional icons and a click callback. The view is inflated and bound in each constructor
 * before load can run. Here the main icon is toggled through the show and hide extensions instead
 * of setting visibility directly.
 */
package com.sysarel.customcomponents.emptyerror

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.FleetEmptyErrorBinding
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.loadImage
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.util.Image

class FleetInfoView : ConstraintLayout {

    /**
     * Bound once in whichever constructor runs; every load call reads its views from here.
     */
    private val binding: FleetEmptyErrorBinding

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.fleet_empty_error, this)
        binding = FleetEmptyErrorBinding.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.fleet_empty_error, this)
        binding = FleetEmptyErrorBinding.bind(this)
    }

    fun load(
        title: String,
        message: String,
        buttonText: String,
        mainIconDrawable: Image? = null,
        buttonIconDrawable: Image? = null,
        onButtonClickCallback: () -> Unit = {}
    ) = with(binding) {
        emptyErrorTitle.text = title
        emptyErrorMessage.text = message
        emptyErrorButton.text = buttonText
        // The main icon is shown and loaded only when a drawable is given; otherwise it is hidden,
        // so a later call without an icon clears an earlier one.
        if (mainIconDrawable != null) {
            mainIcon.show()
            mainIcon.loadImage(mainIconDrawable)
        } else {
            mainIcon.hide()
        }
        // A null button icon keeps whatever middle icon the button already has.
        if (buttonIconDrawable != null) {
            emptyErrorButton.binding.fleetButtonMiddleIcon.loadImage(buttonIconDrawable)
        }
        // Each load call replaces the previous listener; a tap sets isLoading to true before
        // invoking the callback.
        emptyErrorButton.setOnClickListener {
            emptyErrorButton.isLoading = true
            onButtonClickCallback()
        }
    }
}
