/*
 * Binds one search row holder. bind finds the name and description text views inside the given row
 * view and stores them on the holder, and unbind sets both back to null.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenbenor.ttb.customer.R;

public class SearchActivity$SearchAdapter$ViewHolder$$ViewBinder<T extends SearchActivity.SearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemName, "field 'mItemName'");
    // castView checks that the found view fits the field's declared type, so a layout whose
    // itemName is not a TextView fails here.
    target.mItemName = finder.castView(view, R.id.itemName, "field 'mItemName'");
    view = finder.findRequiredView(source, R.id.itemDesc, "field 'mItemDesc'");
    target.mItemDesc = finder.castView(view, R.id.itemDesc, "field 'mItemDesc'");
  }

  @Override public void unbind(T target) {
    target.mItemName = null;
    target.mItemDesc = null;
  }
}
