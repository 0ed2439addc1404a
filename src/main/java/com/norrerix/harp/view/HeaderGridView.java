/*
 * Shows a flat adapter's items as a grid inside a ListView, so ListView features such as
 * addHeaderView still work. Each list row is a horizontal LinearLayout that holds `columns` cells
 * taken from the wrapped adapter. The column count is read once from android:numColumns.
 * setAdapter wraps any non-null adapter in RowAdapter, which maps row positions to item indices.
 * Data-set observers are registered straight on the wrapped adapter, so its change notices reach
 * this list unchanged.
 */
package com.norrerix.harp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带整行头部的网格：ListView 的每行放 android:numColumns 个格子，头部用 ListView 自己的 addHeaderView。
 * 原 adapter 的 notifyDataSetChanged 直接传到本控件。
 */
public class HeaderGridView extends ListView {

    private final int columns;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
        // The default is 1 when the attribute is absent, and Math.max turns 0 or a negative value
        // into 1, so getCount never divides by zero.
        columns = Math.max(a.getInt(0, 1), 1);
        a.recycle();
        setDivider(null);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through as is, so clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    private class RowAdapter implements ListAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and 0 items give 0 rows.
            return (adapter.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int position) {
            // A row stands for several items, so item lookups by row position return null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With a single view type, a recycled row handed back here is one this method built,
            // which makes the cast hold.
            LinearLayout row = convertView != null ? (LinearLayout) convertView : new LinearLayout(getContext());
            // Old cells are dropped, and every cell is fetched again with a null convertView, so
            // the wrapped adapter builds fresh cell views on each bind.
            row.removeAllViews();
            for (int i = 0; i < columns; i++) {
                // Row 2 with 3 columns reads items 6, 7 and 8.
                int index = position * columns + i;
                // Slots past the last item get an empty View, so cells in a short last row keep
                // the same width as the cells above: 7 items in 3 columns put item 6 and two
                // blanks in row 2.
                View cell = index < adapter.getCount() ? adapter.getView(index, null, row) : new View(getContext());
                // Zero width with weight 1 splits the row into equal columns.
                row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            return row;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are never enabled as list items, so clicks have to be handled by the cell views
            // themselves.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
