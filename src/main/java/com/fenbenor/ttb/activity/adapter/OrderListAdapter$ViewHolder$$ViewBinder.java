/*
 * Connects an OrderListAdapter row holder to its layout views. bind runs once per holder, when a
 * row is first inflated. For each of the fifteen fields it finds the view by id in source and
 * casts it to the field's type, and the quoted field name is used in the error raised if the view
 * is missing or of the wrong type. unbind drops all fifteen references by setting them to null.
 */
package com.fenbenor.ttb.activity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fenbenor.ttb.customer.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so the row layout must contain each of these ids or bind
    // fails at the first missing one.
    view = finder.findRequiredView(source, R.id.order_num, "field 'mOrderNum'");
    target.mOrderNum = finder.castView(view, R.id.order_num, "field 'mOrderNum'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.mOrderTime = finder.castView(view, R.id.order_time, "field 'mOrderTime'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'mOrderMoney'");
    target.mOrderMoney = finder.castView(view, R.id.order_money, "field 'mOrderMoney'");
    view = finder.findRequiredView(source, R.id.order_content, "field 'mOrderContent'");
    target.mOrderContent = finder.castView(view, R.id.order_content, "field 'mOrderContent'");
    view = finder.findRequiredView(source, R.id.help_time, "field 'mHelpTime'");
    target.mHelpTime = finder.castView(view, R.id.help_time, "field 'mHelpTime'");
    view = finder.findRequiredView(source, R.id.help_distance, "field 'mHelpDistance'");
    target.mHelpDistance = finder.castView(view, R.id.help_distance, "field 'mHelpDistance'");
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon'");
    target.mHeadIcon = finder.castView(view, R.id.head_icon, "field 'mHeadIcon'");
    view = finder.findRequiredView(source, R.id.helper_name, "field 'mHelperName'");
    target.mHelperName = finder.castView(view, R.id.helper_name, "field 'mHelperName'");
    view = finder.findRequiredView(source, R.id.helper_sn, "field 'mHelperSn'");
    target.mHelperSn = finder.castView(view, R.id.helper_sn, "field 'mHelperSn'");
    view = finder.findRequiredView(source, R.id.help_count, "field 'mHelpCount'");
    target.mHelpCount = finder.castView(view, R.id.help_count, "field 'mHelpCount'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.rating_bar_layout, "field 'mRatingLayout'");
    target.mRatingLayout = finder.castView(view, R.id.rating_bar_layout, "field 'mRatingLayout'");
    // This uses com.fenbenor.ttb.R to match the annotation on mAudioPlayView, not the customer R
    // imported at the top.
    view = finder.findRequiredView(source, com.fenbenor.ttb.R.id.audio_play_layout, "field 'mAudioPlayView'");
    target.mAudioPlayView = finder.castView(view, com.fenbenor.ttb.R.id.audio_play_layout, "field 'mAudioPlayView'");
    // The delete views are bound for every row, although only the cancelled list shows them, so
    // the layout must contain them in all lists.
    view = finder.findRequiredView(source, R.id.delete_layout, "field 'mDeleteLayout'");
    target.mDeleteLayout = finder.castView(view, R.id.delete_layout, "field 'mDeleteLayout'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
    target.mDeleteBtn = finder.castView(view, R.id.delete_btn, "field 'mDeleteBtn'");
  }

  /**
   * Fields are cleared in the same order they were bound. The holder's mAudioPlayLayout and mData
   * are not handled by this binder and keep their values.
   */
  @Override public void unbind(T target) {
    target.mOrderNum = null;
    target.mOrderTime = null;
    target.mOrderMoney = null;
    target.mOrderContent = null;
    target.mHelpTime = null;
    target.mHelpDistance = null;
    target.mHeadIcon = null;
    target.mHelperName = null;
    target.mHelperSn = null;
    target.mHelpCount = null;
    target.mStatus = null;
    target.mRatingLayout = null;
    target.mAudioPlayView = null;
    target.mDeleteLayout = null;
    target.mDeleteBtn = null;
  }
}
