@file:JvmName("RecyclerViewKt")

package com.sysarel.customcomponents.extension

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.customcomponents.recyclerview.FleetAdapter
import kotlin.math.roundToInt

/**
 * Always installs a new LinearLayoutManager, replacing any existing one. Returns the adapter so
 * the caller can change the items later.
 */
public fun <T> RecyclerView.setUp(items: List<T>,
                                  defineViewType: (Int) -> Int,
                                  bindHolder: (view: View, item: T, viewType: Int) -> Unit,
                                  itemClick: (T, View, Int) -> Unit = { _, _, _ -> })
        : FleetAdapter<T> {
    // The lazy value is read on the next line but one, so the adapter is built once, during this
    // call.
    val fleetAdapter by lazy {
        FleetAdapter(
                defineViewType,
                { view: View, item: T, viewType: Int -> bindHolder(view, item, viewType) },
                itemClick
        )
    }
    layoutManager = LinearLayoutManager(context)
    fleetAdapter.setItemList(items)
    adapter = fleetAdapter
    return fleetAdapter
}

/**
 * Lists [items] with one kind of row. [layoutId] gives the row for the list: a layout resource
 * id, inflated into it, or a view it builds itself. [bindData] fills a row (its receiver) with an
 * item and its position, [clickListener] runs on the tapped item with its row and position. Like
 * the overload above it installs a new LinearLayoutManager and returns the adapter. Its JVM name
 * differs, since both overloads erase to the same signature.
 */
@JvmName("setUpRows")
public fun <T> RecyclerView.setUp(items: List<T>,
                                  layoutId: (parent: ViewGroup) -> Any,
                                  bindData: View.(item: T, position: Int) -> Unit,
                                  clickListener: T.(view: View, position: Int) -> Unit = { _, _ -> })
        : FleetAdapter<T> {
    val fleetAdapter = FleetAdapter(
            createView = { parent: ViewGroup, _: Int ->
                when (val row = layoutId(parent)) {
                    is View -> row
                    is Int -> LayoutInflater.from(parent.context).inflate(row, parent, false)
                    else -> throw IllegalArgumentException("A row is a layout id or a View, not $row")
                }
            },
            defineViewType = { 0 },
            bindRow = { view: View, item: T, position: Int -> view.bindData(item, position) },
            itemClick = { item: T, view: View, position: Int -> item.clickListener(view, position) }
    )
    layoutManager = LinearLayoutManager(context)
    fleetAdapter.setItemList(items)
    adapter = fleetAdapter
    return fleetAdapter
}

public fun RecyclerView.setDivider(drawable: Drawable?,
                                   orientation: Int) {
    val dividerItemDecoration = object : DividerItemDecoration(context, orientation) {
        override fun getItemOffsets(outRect: Rect,
                                    view: View,
                                    parent: RecyclerView,
                                    state: RecyclerView.State) {
            // No divider offset after the last item
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1)
                outRect.setEmpty()
            else
                super.getItemOffsets(outRect, view, parent, state)
        }
    }
    // With a null drawable the decoration keeps its default divider from the theme.
    if (drawable != null) dividerItemDecoration.setDrawable(drawable)
    addItemDecoration(dividerItemDecoration)
}

public fun RecyclerView.setItemPadding(padding: Float) {
    val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The position can be RecyclerView.NO_POSITION (-1), for example while a view is being
            // removed; both offsets then apply.
            val itemPosition = parent.getChildAdapterPosition(view)
            // Neighbouring items each give half, so the gap between them is the full padding. The
            // first item has no top offset and the last no bottom offset. Padding 10f gives 5 + 5
            // = 10; padding 11f rounds each half to 6, so the gap is 12.
            val halfPadding = padding / 2
            if (itemPosition != 0) outRect.top = halfPadding.roundToInt()
            if (itemPosition != state.itemCount - 1) outRect.bottom = halfPadding.roundToInt()
        }
    }
    addItemDecoration(itemDecoration)
}
