/*
 * Wires a RechargeActivity to its layout. bind finds the phone number text, the amount field and
 * the currency icon by id and casts them into the activity's fields. It routes clicks on the back,
 * Alipay and WeChat Pay buttons through debouncing listeners to target.onClick. unbind clears the
 * three fields but leaves the listeners on the views.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the layout, so bind must run after the
    // content view is set.
    view = finder.findRequiredView(source, R.id.phone_num_text, "field 'mPhoneNumText'");
    target.mPhoneNumText = finder.castView(view, R.id.phone_num_text, "field 'mPhoneNumText'");
    view = finder.findRequiredView(source, R.id.edit_money, "field 'mEditMoney'");
    target.mEditMoney = finder.castView(view, R.id.edit_money, "field 'mEditMoney'");
    view = finder.findRequiredView(source, R.id.money_icon, "field 'mMoneyIcon'");
    target.mMoneyIcon = finder.castView(view, R.id.money_icon, "field 'mMoneyIcon'");
    // These three views are click targets only and are not kept in fields.
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxpay_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPhoneNumText = null;
    target.mEditMoney = null;
    target.mMoneyIcon = null;
  }
}
