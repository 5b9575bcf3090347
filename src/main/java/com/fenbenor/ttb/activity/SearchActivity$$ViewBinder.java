/*
 * Binds SearchActivity to its layout. bind looks up the input box, the progress bar and the list
 * view by id and stores them on the target. It also makes the back button call target.onClick
 * through a debouncing listener. unbind nulls the three fields so the activity stops holding those
 * views.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class SearchActivity$$ViewBinder<T extends com.fenbenor.ttb.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from the layout, findRequiredView fails, and the quoted text names the
    // field or method it was meant for.
    view = finder.findRequiredView(source, R.id.input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mInput = null;
    target.mProgress = null;
    target.mListView = null;
  }
}
