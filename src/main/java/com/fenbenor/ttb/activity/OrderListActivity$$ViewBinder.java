/*
 * Binds OrderListActivity's tab strip and pager fields from the source and wires the back view to
 * the activity's no-argument onClick; unbind nulls only the two fields, so the back listener stays
 * attached.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabView'");
    target.mTabView = finder.castView(view, R.id.tab_layout, "field 'mTabView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // The back view gets a listener but no field, and findRequiredView still fails if its id is
    // missing.
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabView = null;
    target.mViewPager = null;
  }
}
