/*
 * Shows a dialog on a clear window with a title, one row for each entry of actionList and a cancel
 * button. Each entry is a pair: its second value is the row label, and its first value goes to
 * onItemClick when the row is tapped, after which the dialog closes. All content comes from
 * constructor arguments, so none of it survives a recreation by the system, and onCreate handles
 * that case by dismissing.
 */
package com.sysarel.customcomponents.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.ActionDialogBinding
import com.sysarel.customcomponents.databinding.ActionDialogItemBinding
import com.sysarel.customcomponents.extension.setUp

class ActionDialog(
    private val title: String = "",
    private val cancelText: String = "",
    private val titleColor: Int = 0,
    private val actionColor: Int = 0,
    private val actionList: List<Pair<String, String>> = emptyList(),
) : DialogFragment() {

    /**
     * Defaults to a no-op and must be assigned before a row is tapped; the cancel button never
     * calls it.
     */
    var onItemClick: (identifier: String) -> Unit = {}
    private var binding: ActionDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog that the system recreates has lost its caller's data and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.action_dialog, container)
        binding = ActionDialogBinding.bind(view)

        binding?.actionDialogTitle?.apply {
            text = title
            setTextColor(titleColor)
        }

        binding?.actionDialogButtonList?.let { setupRecyclerView(it) }

        binding?.actionDialogCancelButton?.apply {
            text = cancelText
            setTextColor(actionColor)
            setOnClickListener {
                dialog?.dismiss()
            }
        }

        return view
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Each row binds its own view to show the pair's second value in actionColor. A tap first
        // passes the pair's first value to onItemClick and only then dismisses, so the callback
        // runs before the dismissal is requested.
        recyclerView.setUp(
            items = actionList.toList(),
            layoutId = { R.layout.action_dialog_item },
            bindData = { item, _ ->
                val binding = ActionDialogItemBinding.bind(this)
                binding.actionDialogButtonText.apply {
                    text = item.second
                    setTextColor(actionColor)
                }
            },
            clickListener = { _, _ ->
                onItemClick(first)
                dismiss()
            }
        )
    }
}
