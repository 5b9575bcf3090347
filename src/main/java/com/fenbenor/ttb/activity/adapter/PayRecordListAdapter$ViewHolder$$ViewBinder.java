/*
 * Connects a PayRecordListAdapter row holder to its six views. bind finds each view by id in
 * source and casts it to the field's type, failing with the quoted field name if the view is
 * absent or of the wrong type. unbind sets all six fields back to null.
 */
package com.fenbenor.ttb.activity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fenbenor.ttb.customer.R;

public class PayRecordListAdapter$ViewHolder$$ViewBinder<T extends PayRecordListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemName, "field 'mItemName'");
    target.mItemName = finder.castView(view, R.id.itemName, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.itemTag, "field 'mItemTag'");
    target.mItemTag = finder.castView(view, R.id.itemTag, "field 'mItemTag'");
    view = finder.findRequiredView(source, R.id.itemTime, "field 'mItemTime'");
    target.mItemTime = finder.castView(view, R.id.itemTime, "field 'mItemTime'");
    view = finder.findRequiredView(source, R.id.itemNum, "field 'mItemNum'");
    target.mItemNum = finder.castView(view, R.id.itemNum, "field 'mItemNum'");
    view = finder.findRequiredView(source, R.id.itemMoney, "field 'mItemMoney'");
    target.mItemMoney = finder.castView(view, R.id.itemMoney, "field 'mItemMoney'");
    // mItemRefresh is cast to an ImageView, the holder's field type, unlike the five text fields.
    view = finder.findRequiredView(source, R.id.itemRefresh, "field 'mItemRefresh'");
    target.mItemRefresh = finder.castView(view, R.id.itemRefresh, "field 'mItemRefresh'");
  }

  @Override public void unbind(T target) {
    target.mItemName = null;
    target.mItemTag = null;
    target.mItemTime = null;
    target.mItemNum = null;
    target.mItemMoney = null;
    target.mItemRefresh = null;
  }
}
