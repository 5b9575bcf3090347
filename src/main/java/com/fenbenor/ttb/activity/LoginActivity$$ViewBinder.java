/*
 * Connects LoginActivity to its layout: bind looks up seven views by id in the given source, casts
 * them into the activity's fields, and sends clicks on the clear, get-code, login and
 * agreement-checkbox views to the activity's single onClick(View), which tells them apart by id.
 * unbind only nulls those fields, so the click listeners stay attached to the views.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.phone_num_text, "field 'mPhoneNumText'");
    target.mPhoneNumText = finder.castView(view, R.id.phone_num_text, "field 'mPhoneNumText'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onClick'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so one quick double tap cannot start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.code_text, "field 'mCodeText'");
    target.mCodeText = finder.castView(view, R.id.code_text, "field 'mCodeText'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.login_btn, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tip_check_btn, "field 'mTipCheckBtn' and method 'onClick'");
    // The field is declared as plain View, so the found view is stored without a cast.
    target.mTipCheckBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tip_text, "field 'mTipText'");
    target.mTipText = finder.castView(view, R.id.tip_text, "field 'mTipText'");
  }

  @Override public void unbind(T target) {
    target.mPhoneNumText = null;
    target.mBtnClear = null;
    target.mCodeText = null;
    target.mBtnGetCode = null;
    target.mBtnLogin = null;
    target.mTipCheckBtn = null;
    target.mTipText = null;
  }
}
