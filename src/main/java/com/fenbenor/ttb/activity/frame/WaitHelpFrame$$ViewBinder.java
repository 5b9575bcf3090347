/*
 * Connects WaitHelpFrame's annotated view fields and click handlers to a layout. bind looks up
 * each view by id in the given source through the finder, stores it in the matching target field
 * (via castView when the field is narrower than View), and attaches click listeners that forward
 * to the target's handler methods. unbind clears the same seventeen fields afterwards so the frame
 * stops referencing the views. bind must run before any frame code reads these fields.
 */
package com.fenbenor.ttb.activity.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class WaitHelpFrame$$ViewBinder<T extends WaitHelpFrame> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a view missing from the layout makes findRequiredView fail, and
   * the quoted string names the field and handler for that error. The local view is reused for
   * each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = view;
    view = finder.findRequiredView(source, R.id.notify_num, "field 'mNotifyNum'");
    target.mNotifyNum = finder.castView(view, R.id.notify_num, "field 'mNotifyNum'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'mWaitTime'");
    target.mWaitTime = finder.castView(view, R.id.wait_time, "field 'mWaitTime'");
    view = finder.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
    target.mResultLayout = view;
    view = finder.findRequiredView(source, R.id.reject_reason, "field 'mRejcetReason'");
    target.mRejcetReason = finder.castView(view, R.id.reject_reason, "field 'mRejcetReason'");
    // When a view has both a field and a handler, the same reference is first stored in the field
    // and then given the listener, so both refer to one view.
    view = finder.findRequiredView(source, R.id.add_fee_prompt, "field 'mAddFeePrompt' and method 'onAddFeePromptClick'");
    target.mAddFeePrompt = finder.castView(view, R.id.add_fee_prompt, "field 'mAddFeePrompt'");
    // DebouncingOnClickListener routes clicks through doClick and debounces rapid repeat taps, so
    // a quick double tap does not run the fee handlers twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFeePromptClick();
        }
      });
    view = finder.findRequiredView(source, R.id.add_fee_select_layout, "field 'mAddFeeSelectLayout'");
    target.mAddFeeSelectLayout = view;
    view = finder.findRequiredView(source, R.id.add_fee_back, "field 'mAddFeeBack' and method 'onAddFeeBackClick'");
    target.mAddFeeBack = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFeeBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.add_fee_20, "field 'mAddFee20' and method 'onAddFee20Click'");
    target.mAddFee20 = finder.castView(view, R.id.add_fee_20, "field 'mAddFee20'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFee20Click();
        }
      });
    view = finder.findRequiredView(source, R.id.add_fee_100, "field 'mAddFee100' and method 'onAddFee100Click'");
    target.mAddFee100 = finder.castView(view, R.id.add_fee_100, "field 'mAddFee100'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFee100Click();
        }
      });
    // mAddFeeInput is kept as a plain View because only its visibility and clicks are used, so it
    // needs no cast.
    view = finder.findRequiredView(source, R.id.add_fee_input, "field 'mAddFeeInput' and method 'onAddFeeInputClick'");
    target.mAddFeeInput = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAddFeeInputClick();
        }
      });
    view = finder.findRequiredView(source, R.id.input_fee_layout, "field 'mInputFeeLayout'");
    target.mInputFeeLayout = view;
    view = finder.findRequiredView(source, R.id.input_fee_back, "field 'mInputFeeBack' and method 'onInputFeeBack'");
    target.mInputFeeBack = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onInputFeeBack();
        }
      });
    view = finder.findRequiredView(source, R.id.input_fee, "field 'mInputFee'");
    target.mInputFee = finder.castView(view, R.id.input_fee, "field 'mInputFee'");
    view = finder.findRequiredView(source, R.id.input_fee_confirm, "field 'mInputFeeConfirm' and method 'onInputFeeConfirm'");
    target.mInputFeeConfirm = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onInputFeeConfirm();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_num, "field 'mFeeNum' and method 'onFeeNumClick'");
    target.mFeeNum = finder.castView(view, R.id.fee_num, "field 'mFeeNum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFeeNumClick();
        }
      });
    // mOperateBtn gets no listener here because WaitHelpFrame swaps its click listener itself,
    // depending on whether the button currently sends a fee or resends the order.
    view = finder.findRequiredView(source, R.id.operate_btn, "field 'mOperateBtn'");
    target.mOperateBtn = finder.castView(view, R.id.operate_btn, "field 'mOperateBtn'");
  }

  /**
   * Sets each field bound above back to null. The listeners attached in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mInfoLayout = null;
    target.mNotifyNum = null;
    target.mWaitTime = null;
    target.mResultLayout = null;
    target.mRejcetReason = null;
    target.mAddFeePrompt = null;
    target.mAddFeeSelectLayout = null;
    target.mAddFeeBack = null;
    target.mAddFee20 = null;
    target.mAddFee100 = null;
    target.mAddFeeInput = null;
    target.mInputFeeLayout = null;
    target.mInputFeeBack = null;
    target.mInputFee = null;
    target.mInputFeeConfirm = null;
    target.mFeeNum = null;
    target.mOperateBtn = null;
  }
}
