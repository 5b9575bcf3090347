/*
 * Binds UserInfoActivity to its layout. bind stores the name field and the two gender options as
 * fields. It routes clicks on both gender options, the back button and the right-hand button to
 * the one target.onClick(View), which branches on the view id. Each click goes through a
 * debouncing listener, and unbind nulls only the three fields.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    // A gender option is both stored as a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.icon_man, "field 'mIconMan' and method 'onClick'");
    target.mIconMan = finder.castView(view, R.id.icon_man, "field 'mIconMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_woman, "field 'mIconWoman' and method 'onClick'");
    target.mIconWoman = finder.castView(view, R.id.icon_woman, "field 'mIconWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUserName = null;
    target.mIconMan = null;
    target.mIconWoman = null;
  }
}
