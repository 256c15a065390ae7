/*
 * Displays a title, a message, a button and an optional main icon, all inflated from one layout
 * and filled in through load. Each constructor inflates the layout into this view and then binds
 * it, so the binding exists before load can be called. Calling load again overwrites the texts and
 * the click handler.
 */
package com.sysarel.customcomponents.emptyerror

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.FleetEmptyErrorBinding
import com.sysarel.customcomponents.extension.loadImage
import com.sysarel.customcomponents.util.Image

class FleetEmptyErrorView : ConstraintLayout {

    private val binding: FleetEmptyErrorBinding

    constructor(context: Context) : super(context) {
        // inflate adds the layout's views as children of this view, so bind(this) on the next line
        // can find them by id.
        inflate(context, R.layout.fleet_empty_error, this)
        binding = FleetEmptyErrorBinding.bind(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.fleet_empty_error, this)
        binding = FleetEmptyErrorBinding.bind(this)
    }

    fun load(title: String,
             message: String,
             buttonText: String,
             mainIconDrawable: Image? = null,
             buttonIconDrawable: Image? = null,
             onButtonClickCallback: () -> Unit = {}) = with(binding){
        emptyErrorTitle.text = title
        emptyErrorMessage.text = message
        emptyErrorButton.text = buttonText
        if (mainIconDrawable != null) {
            mainIcon.visibility = View.VISIBLE
            mainIcon.loadImage(mainIconDrawable)
        } else {
            // GONE rather than INVISIBLE, so a missing icon takes up no space in the layout.
            mainIcon.visibility = View.GONE
        }
        // With no button icon, the middle icon is left as it was, including an icon set by an
        // earlier load call.
        if(buttonIconDrawable != null){
            emptyErrorButton.binding.fleetButtonMiddleIcon.loadImage(buttonIconDrawable)
        }
        // Replaces any listener from an earlier load; each tap sets the button's isLoading to true
        // before the callback runs.
        emptyErrorButton.setOnClickListener {
            emptyErrorButton.isLoading = true
            onButtonClickCallback()
        }
    }
}
