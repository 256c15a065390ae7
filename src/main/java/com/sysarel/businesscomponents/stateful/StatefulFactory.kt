package com.sysarel.businesscomponents.stateful

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes

/**
 * The empty message is read once here, in the parent's context, and is not looked up again.
 */
object StatefulFactory {

    /**
     * The state holder of [content], a child of [parent]; [emptyMessage] is shown when a load
     * brings nothing.
     */
    @JvmStatic
    fun getStateful(parent: ViewGroup, content: View, @StringRes emptyMessage: Int): StatefulObject =
        StatefulObject(parent, content, parent.context.getString(emptyMessage))
}
