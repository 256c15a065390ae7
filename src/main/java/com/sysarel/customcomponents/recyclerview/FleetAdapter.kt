package com.sysarel.customcomponents.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of one list of items whose rows are made, filled and clicked through lambdas.
 * [defineViewType] gives the view type of a position. Without [createView] that view type is a
 * layout resource id, inflated for each new row; with it, [createView] builds the row for the
 * parent and view type. [bindRow] fills a row with its item and position, [itemClick] gets the
 * tapped item, its row and its position.
 */
class FleetAdapter<T>(
    private val createView: ((parent: ViewGroup, viewType: Int) -> View)?,
    private val defineViewType: (position: Int) -> Int,
    private val bindRow: (view: View, item: T, position: Int) -> Unit,
    private val itemClick: (item: T, view: View, position: Int) -> Unit = { _, _, _ -> }
) : RecyclerView.Adapter<FleetAdapter.ViewHolder>() {

    /**
     * Rows are layouts named by their view type; [bindHolder] gets the row, its item and that
     * view type.
     */
    constructor(
        defineViewType: (position: Int) -> Int,
        bindHolder: (view: View, item: T, viewType: Int) -> Unit,
        itemClick: (item: T, view: View, position: Int) -> Unit = { _, _, _ -> }
    ) : this(
        null,
        defineViewType,
        { view, item, position -> bindHolder(view, item, defineViewType(position)) },
        itemClick
    )

    private var items: List<T> = emptyList()

    /**
     * The items shown, in order. Changing an item's own fields shows only after a notify call.
     */
    val itemList: List<T>
        get() = items

    /**
     * Shows a copy of [items] in place of the current ones.
     */
    @Suppress("NotifyDataSetChanged")
    fun setItemList(items: List<T>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    /** A missing list (a load without data) empties the list. */
    fun updateItems(items: List<T>?) = setItemList(items.orEmpty())

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = defineViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = createView?.invoke(parent, viewType)
            ?: LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindRow(holder.itemView, items[position], position)
        holder.itemView.setOnClickListener { view ->
            // The position is read at tap time, so a row moved since binding reports its new one.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) itemClick(items[current], view, current)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
