package com.sysarel.customcomponents.lifecycler

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleRegistry

/**
 * A ConstraintLayout that is its own lifecycle owner: its lifecycle is resumed while the view is
 * attached to a window and ends when it is detached.
 */
open class LifecycleOwnerConstraintView : ConstraintLayout, LifecycleOwnerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val lifecycleRegistry: LifecycleRegistry by lazy { createLifecycleRegistry() }

    protected fun createLifecycleRegistry(): LifecycleRegistry = LifecycleRegistry(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onCreateCalled()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyCalled()
    }
}
