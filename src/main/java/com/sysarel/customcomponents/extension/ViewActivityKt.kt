@file:JvmName("ViewActivityKt")

package com.sysarel.customcomponents.extension

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * The activity that hosts this view; throws like getActivity when there is none.
 */
val View.activity: FragmentActivity
    get() = getActivity()
