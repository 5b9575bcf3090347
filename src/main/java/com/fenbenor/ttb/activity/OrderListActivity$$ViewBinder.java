package com.fenbenor.ttb.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.widget.ViewPagerTab;

/**
 * Binds the tab strip and the pager. nav_back has no field, only a click handler that calls
 * onClick().
 */
public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabView'");
    target.mTabView = (ViewPagerTab) finder.castView(view, R.id.tab_layout, "field 'mTabView'");
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Only the two fields are cleared. The nav_back listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.mTabView = null;
    target.mViewPager = null;
  }
}
