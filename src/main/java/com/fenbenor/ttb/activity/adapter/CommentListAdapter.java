/*
 * Feeds a ListView with preset comment strings and marks one of them as chosen. The caller moves
 * the choice with setSelected, which redraws the rows, and reads it back with getSelectedIndex.
 * The index starts at 0, so the first comment shows as chosen until the caller changes it.
 */
package com.fenbenor.ttb.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenor.ttb.customer.R;

/**
 * Single-choice list of preset comments; the chosen row shows a check mark.
 */
public class CommentListAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mItems;
    /**
     * Defaults to 0, so row 0 carries the check mark before any choice is made.
     */
    private int mSelectedIndex;

    public CommentListAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    /**
     * The index is not range-checked. A value outside the array leaves every row unchecked.
     */
    public void setSelected(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int i) {
        return mItems[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id. It matches the index used by setSelected.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are recycled, so both the text and the icon are set on every call, to stop a reused
        // row from keeping another row's check mark.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, viewGroup, false);
        }
        ((TextView) convertView.findViewById(R.id.comment_text)).setText(mItems[i]);
        ((ImageView) convertView.findViewById(R.id.check_icon)).setImageResource(
                i == mSelectedIndex ? R.drawable.common_check : R.drawable.common_uncheck);
        return convertView;
    }
}
