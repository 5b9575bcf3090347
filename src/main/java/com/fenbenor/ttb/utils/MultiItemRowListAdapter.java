package com.fenbenor.ttb.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows another adapter's items several to a row. Each row is a horizontal LinearLayout of
 * itemsPerRow equal cells, cellSpacing px apart, with rowSpacing px above it; a short last row is
 * padded with empty cells.
 */
public class MultiItemRowListAdapter extends BaseAdapter {

    private Context mContext;
    private ListAdapter mAdapter;
    private int mItemsPerRow;
    private int mCellSpacing;
    private int mRowSpacing;

    public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow,
                                   int cellSpacing, int rowSpacing) {
        mContext = context;
        mAdapter = adapter;
        mItemsPerRow = itemsPerRow;
        mCellSpacing = cellSpacing;
        mRowSpacing = rowSpacing;
    }

    @Override
    public int getCount() {
        return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are built anew each time; the wrapped adapter gets no convert views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, mRowSpacing, 0, 0);
        for (int i = 0; i < mItemsPerRow; i++) {
            int index = position * mItemsPerRow + i;
            View cell = index < mAdapter.getCount() ? mAdapter.getView(index, null, row) : new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = i == 0 ? 0 : mCellSpacing;
            row.addView(cell, lp);
        }
        return row;
    }
}
