/*
 * Connects a HelpFrame to the views of its layout. bind looks up each id in source, casts the view
 * to the field's type where the field is not a plain View, and stores it on the target. For the
 * call, detail and operate views it adds a debounced listener that forwards to
 * target.onClick(View), and for the switch handler one that calls onSwitchClick(). unbind sets all
 * eighteen fields back to null. bind has to run before HelpFrame reads any of these fields.
 */
package com.fenbenor.ttb.activity.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class HelpFrame$$ViewBinder<T extends HelpFrame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error, so a layout missing any of these ids makes the whole bind fail.
    view = finder.findRequiredView(source, R.id.head_icon, "field 'mHeadIcon'");
    // castView checks that the view fits the field's declared type and fails with the same quoted
    // text when it does not.
    target.mHeadIcon = finder.castView(view, R.id.head_icon, "field 'mHeadIcon'");
    view = finder.findRequiredView(source, R.id.helper_name, "field 'mHelperName'");
    target.mHelperName = finder.castView(view, R.id.helper_name, "field 'mHelperName'");
    view = finder.findRequiredView(source, R.id.help_count, "field 'mHelpCount'");
    target.mHelpCount = finder.castView(view, R.id.help_count, "field 'mHelpCount'");
    view = finder.findRequiredView(source, R.id.call, "field 'mPhoneCall' and method 'onClick'");
    // The field is declared as View, so the view is stored without a cast; the two order info
    // fields below are stored the same way.
    target.mPhoneCall = view;
    // The debouncing listener drops further taps until the main thread has finished with the
    // current one, so a quick double tap does not start two calls or two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_bar_layout, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar_layout, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.order_info_line, "field 'mOrderInfoLine'");
    target.mOrderInfoLine = view;
    view = finder.findRequiredView(source, R.id.order_info_layout, "field 'mOrderInfoLayout'");
    target.mOrderInfoLayout = view;
    view = finder.findRequiredView(source, R.id.order_description, "field 'mOrderDesciption'");
    target.mOrderDesciption = finder.castView(view, R.id.order_description, "field 'mOrderDesciption'");
    // This id comes from com.fenbenor.ttb.R rather than the customer R used everywhere else, so it
    // must exist in that class.
    view = finder.findRequiredView(source, com.fenbenor.ttb.R.id.audio_play_layout, "field 'mAudioPlayView'");
    target.mAudioPlayView = finder.castView(view, com.fenbenor.ttb.R.id.audio_play_layout, "field 'mAudioPlayView'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.total_money, "field 'mTotalMoney'");
    view = finder.findRequiredView(source, R.id.prompt_text, "field 'mPromptText'");
    target.mPromptText = finder.castView(view, R.id.prompt_text, "field 'mPromptText'");
    view = finder.findRequiredView(source, R.id.detail_layout, "field 'mDetailLayout'");
    target.mDetailLayout = finder.castView(view, R.id.detail_layout, "field 'mDetailLayout'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'mTimeText'");
    target.mTimeText = finder.castView(view, R.id.time_text, "field 'mTimeText'");
    view = finder.findRequiredView(source, R.id.distance_text, "field 'mDistanceText'");
    target.mDistanceText = finder.castView(view, R.id.distance_text, "field 'mDistanceText'");
    view = finder.findRequiredView(source, R.id.btn_detail, "field 'mDetailBtn' and method 'onClick'");
    target.mDetailBtn = finder.castView(view, R.id.btn_detail, "field 'mDetailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // onSwitchClick takes no argument, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.switch_handler, "field 'mSwitchHandler' and method 'onSwitchClick'");
    target.mSwitchHandler = finder.castView(view, R.id.switch_handler, "field 'mSwitchHandler'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
    // Three of HelpFrame's status handlers later call setOnClickListener on this button, which
    // replaces this forwarding listener, and HelpFrame's onClick has no case for this id.
    view = finder.findRequiredView(source, R.id.operate_btn, "field 'mOperateBtn' and method 'onClick'");
    target.mOperateBtn = finder.castView(view, R.id.operate_btn, "field 'mOperateBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.operate_layout, "field 'mOperateLayout'");
    target.mOperateLayout = finder.castView(view, R.id.operate_layout, "field 'mOperateLayout'");
  }

  /**
   * Only the references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mHeadIcon = null;
    target.mHelperName = null;
    target.mHelpCount = null;
    target.mPhoneCall = null;
    target.mRatingBar = null;
    target.mOrderInfoLine = null;
    target.mOrderInfoLayout = null;
    target.mOrderDesciption = null;
    target.mAudioPlayView = null;
    target.mTotalMoney = null;
    target.mPromptText = null;
    target.mDetailLayout = null;
    target.mTimeText = null;
    target.mDistanceText = null;
    target.mDetailBtn = null;
    target.mSwitchHandler = null;
    target.mOperateBtn = null;
    target.mOperateLayout = null;
  }
}
