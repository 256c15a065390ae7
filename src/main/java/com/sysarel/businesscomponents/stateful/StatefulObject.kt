package com.sysarel.businesscomponents.stateful

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.sysarel.businesscomponents.databinding.LayoutErrorBinding
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.loadingview.FleetLoadingView

/**
 * The state of a content view that shows loaded data: the content itself, a loading veil over it,
 * or a message in its place when there is nothing to show (the empty message) or the load failed.
 * The veil and the message view are added to the content's parent.
 */
class StatefulObject internal constructor(
    parent: ViewGroup,
    private val content: View,
    private val emptyMessage: String
) {
    enum class State { CONTENT, LOADING, EMPTY, ERROR }

    /**
     * Starts as CONTENT with the content untouched; only the added views are hidden.
     */
    var state: State = State.CONTENT
        private set

    private val messageBinding =
        LayoutErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    private val loadingView = FleetLoadingView(parent.context)

    init {
        // The loading view is added after the message view, so in a parent that stacks its
        // children it lies above both.
        parent.addView(messageBinding.root, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        parent.addView(loadingView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Both start hidden, so the content stays in view until another state is set.
        messageBinding.root.hide()
        loadingView.hideProgress()
    }

    /** The veil goes over whatever is shown, so a reload keeps the old content visible below. */
    fun showLoading() {
        state = State.LOADING
        loadingView.showProgress()
    }

    fun showContent() {
        state = State.CONTENT
        loadingView.hideProgress()
        messageBinding.root.hide()
        content.show()
    }

    /**
     * No reload icon, since nothing failed.
     */
    fun showEmpty() = showMessage(State.EMPTY, emptyMessage, false)

    /** A failed load: the error's text, or the empty message when it has none. */
    fun showError(message: String?) = showMessage(State.ERROR, message?.takeIf { it.isNotBlank() } ?: emptyMessage, true)

    private fun showMessage(state: State, message: String, reloadIcon: Boolean) {
        this.state = state
        loadingView.hideProgress()
        // The content is hidden, not removed, so showContent can bring it back.
        content.hide()
        messageBinding.loadErrorMessage.text = message
        messageBinding.icReload.visibility = if (reloadIcon) View.VISIBLE else View.GONE
        messageBinding.root.show()
    }
}
