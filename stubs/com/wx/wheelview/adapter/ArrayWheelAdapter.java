// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter of the wx wheelview library, which no
// registry serves. app/cardview/CardWidgetDurationPicker hands one to its WheelView, whose
// items it then sets with WheelView.setWheelData.
package com.wx.wheelview.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The items of a WheelView, each shown as its String.valueOf text. */
public class ArrayWheelAdapter<T> {

    private final List<T> items = new ArrayList<>();

    /** The context of the wheel; the items are drawn as text, so it is only checked. */
    public ArrayWheelAdapter(@NonNull Context context) {
        // The library's adapter keeps the context to build a row view for each item; this stub
        // only checks it, since its wheel draws the item text itself.
        if (context == null) throw new NullPointerException("context must not be null");
    }

    /** Replaces the items (WheelView.setWheelData calls this). */
    public void setData(@Nullable List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** The text shown for the item at position. */
    @NonNull
    public String getItemText(int position) {
        return String.valueOf(items.get(position));
    }
}
