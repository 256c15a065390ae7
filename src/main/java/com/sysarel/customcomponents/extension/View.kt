/*
 * Kotlin extension helpers for views: dp-to-pixel conversion, margin updates, inflation, image
 * tinting, visibility toggles, activity lookup, themed alert dialogs and snackbars. showIf and
 * hideIf both call show and hide, and differ only in which one a true condition picks. showAlert
 * and showSnackBar build their UI, show it, and recolor parts of the shown result.
 * findSuitableParent walks up the parent chain and prefers a CoordinatorLayout, then the content
 * frame, then the last other FrameLayout it passed.
 */
package com.sysarel.customcomponents.extension

import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.sysarel.customcomponents.R

/**
 * Uses the system density rather than the view's context, so 16 at density 2.0 gives 32f.
 */
fun Int.dpToPixel(): Float {
    return this.toFloat() * Resources.getSystem().displayMetrics.density
}

/**
 * Each default reads the current margin, so any side left out keeps its value. layoutParams must
 * be a MarginLayoutParams, or the cast throws ClassCastException.
 */
fun ViewGroup.setMargins(
        marginLeft: Int = (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin,
        marginTop: Int = (this.layoutParams as ViewGroup.MarginLayoutParams).topMargin,
        marginRight: Int = (this.layoutParams as ViewGroup.MarginLayoutParams).rightMargin,
        marginBottom: Int = (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
) {
    (this.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            marginLeft,
            marginTop,
            marginRight,
            marginBottom
    )
}

/**
 * Passes this as root with attachToRoot false, so the layout params are built for this parent, but
 * the caller still has to add the view.
 */
fun ViewGroup.inflate(resId: Int): View {
    return LayoutInflater.from(context).inflate(resId, this, false)
}

/**
 * The color resource is resolved against the view's context. The default SRC_IN keeps the image's
 * alpha and replaces its colors.
 */
fun ImageView.tint(@ColorRes colorId: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
    val color = ContextCompat.getColor(context, colorId)
    colorFilter = PorterDuffColorFilter(color, mode)
}

fun View.show() = run { visibility = View.VISIBLE }

fun View.hide() = run { visibility = View.GONE }

fun View.invisible() = run { visibility = View.INVISIBLE }

/**
 * condition runs with the view as its receiver. The view is returned so that calls can be chained.
 */
fun <T : View> T.showIf(condition: T.() -> Boolean): T {
    if (condition.invoke(this))
        show()
    else
        hide()
    return this
}

fun <T : View> T.hideIf(condition: T.() -> Boolean): T {
    if (condition.invoke(this))
        hide()
    else
        show()
    return this
}

/**
 * Unwraps ContextWrapper layers through baseContext until a FragmentActivity is found. If it
 * reaches a context that is not a wrapper, the loop ends and the method throws.
 */
fun View.getActivity(): FragmentActivity {
    var context = this.context
    while (context is ContextWrapper) {
        if (context is FragmentActivity)
            return context
        context = context.baseContext
    }
    throw Exception("Parent Activity not found. Activity should extend FragmentActivity")
}

fun View.getDimension(resource: Int) = this.resources.getDimension(resource)

@JvmOverloads
fun View.showAlert(
    title: String,
    message: String,
    positiveButton: Pair<String, ((DialogInterface) -> Unit)>? = null,
    isDismissible: Boolean = true,
    negativeButton: Pair<String, ((DialogInterface) -> Unit)>? = null,
    isDestructiveAction: Boolean = false,
    onDismissListener: (DialogInterface) -> Unit = {}
): AlertDialog {
    val builder = AlertDialog.Builder(context, R.style.FleetDialogLight)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(isDismissible)

    // The caller's callback runs first. The dialog is dismissed afterwards, and only when
    // isDismissible is true.
    positiveButton?.apply {
        builder.setPositiveButton(first) { di, _ ->
            second.invoke(di)
            if (isDismissible)
                di.dismiss()
        }
    }

    negativeButton?.apply {
        builder.setNegativeButton(negativeButton.first) { di, i ->
            second.invoke(di)
            if (isDismissible)
                di.dismiss()
        }
    }

    // Button colors are set after show() because getButton reaches the button views through the
    // shown dialog.
    val dialog = builder.setOnDismissListener(onDismissListener).show()

    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        .setTextColor(ContextCompat.getColor(dialog.context, R.color.info_dialog_text_color))

    // When isDestructiveAction is true, the positive button text uses the adversary color instead
    // of primary.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        .setTextColor(
            ContextCompat.getColor(
                dialog.context,
                if (isDestructiveAction) R.color.adversary else R.color.primary
            )
        )

    return dialog
}

@JvmOverloads
fun View.showSnackBar(
    message: String,
    actionText: String? = null,
    action: () -> Unit = {}
) {
    // Any action text makes the snackbar indefinite so the action stays reachable. With no action
    // text it uses LENGTH_LONG.
    val duration = actionText?.let { Snackbar.LENGTH_INDEFINITE } ?: Snackbar.LENGTH_LONG

    Snackbar.make(this, message, duration).apply {
        actionText?.let { setAction(it) { action.invoke() } }
        view.setBackgroundColor(this@showSnackBar.context.colorRes(R.color.snackbar_background_lightmode))
        setTextColor(this@showSnackBar.context.colorRes(R.color.snackbar_foreground_lightmode))
        // The action text uses primary only when isLightColor accepts it; otherwise it uses the
        // snackbar foreground color.
        setActionTextColor(
            this@showSnackBar.context.colorRes(R.color.primary)
                .takeIf { color -> color.isLightColor() }
                ?: this@showSnackBar.context.colorRes(R.color.snackbar_foreground_lightmode)
        )
    }.show()
}

/**
 * Returns null only when no FrameLayout or CoordinatorLayout lies on the path to the top of the
 * hierarchy.
 */
fun View.findSuitableParent(): ViewGroup? {
    var view: View? = this
    var fallback: ViewGroup? = null
    do {
        if (view is CoordinatorLayout) {
            // We've found a CoordinatorLayout, use it
            return view
        } else if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                // If we've hit the decor content view, then we didn't find a CoL in the
                // hierarchy, so use it.
                return view
            } else {
                // It's not the content view but we'll use it as our fallback
                fallback = view
            }
        }

        if (view != null) {
            // Else, we will loop and crawl up the view hierarchy and try to find a parent
            val parent = view.parent
            // A parent that is not a View, as at the top of the hierarchy, ends the walk.
            view = if (parent is View) parent else null
        }
    } while (view != null)

    // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
    return fallback
}
