package com.sysarel.customcomponents.util

import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sysarel.customcomponents.extension.getRootView
import com.sysarel.customcomponents.extension.isKeyboardOpen

/**
 * Tells [callback] whether the soft keyboard of [activity] is open: once at creation, then on
 * each change seen after a layout pass, until the activity is destroyed.
 */
class KeyboardEventListener(
    private val activity: ComponentActivity,
    private val callback: (isOpen: Boolean) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Taken at construction, so a later layout pass reports only a real change.
     */
    private var isOpen = activity.isKeyboardOpen()
    private val rootView = activity.getRootView()
    /**
     * Layout passes are frequent, so the callback fires only when the open state flips.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val open = activity.isKeyboardOpen()
        if (open != isOpen) {
            isOpen = open
            callback(open)
        }
    }

    init {
        // Reported before listening, so the caller gets a value even if no layout pass ever
        // follows.
        callback(isOpen)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val observer = rootView.viewTreeObserver
        // Removing a listener from a dead observer throws, hence the isAlive check.
        if (observer.isAlive) observer.removeOnGlobalLayoutListener(layoutListener)
    }
}
