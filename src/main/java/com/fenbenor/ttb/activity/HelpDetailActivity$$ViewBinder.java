/*
 * Assigns the seven header TextViews of HelpDetailActivity by view id and clears them again. bind
 * looks each id up in source with findRequiredView, whose description string names the field if
 * the view is absent, and castView converts the view to the field's type. unbind sets every field
 * back to null so the views are no longer held.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenbenor.ttb.customer.R;

public class HelpDetailActivity$$ViewBinder<T extends HelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the inflated header view passed from HelpDetailActivity, so the ids must exist
   * in that layout rather than in the activity's content.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.start_name, "field 'mStartName'");
    target.mStartName = finder.castView(view, R.id.start_name, "field 'mStartName'");
    view = finder.findRequiredView(source, R.id.start_address, "field 'mStartAddress'");
    target.mStartAddress = finder.castView(view, R.id.start_address, "field 'mStartAddress'");
    view = finder.findRequiredView(source, R.id.end_name, "field 'mEndName'");
    target.mEndName = finder.castView(view, R.id.end_name, "field 'mEndName'");
    view = finder.findRequiredView(source, R.id.end_address, "field 'mEndAddress'");
    target.mEndAddress = finder.castView(view, R.id.end_address, "field 'mEndAddress'");
    view = finder.findRequiredView(source, R.id.picture_num, "field 'mPictureNum'");
    target.mPictureNum = finder.castView(view, R.id.picture_num, "field 'mPictureNum'");
  }

  @Override public void unbind(T target) {
    target.mTime = null;
    target.mDistance = null;
    target.mStartName = null;
    target.mStartAddress = null;
    target.mEndName = null;
    target.mEndAddress = null;
    target.mPictureNum = null;
  }
}
