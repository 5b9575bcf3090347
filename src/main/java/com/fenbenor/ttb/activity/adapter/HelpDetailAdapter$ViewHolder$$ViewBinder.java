/*
 * Fills and clears the one image field of a HelpDetailAdapter row holder: bind looks up the
 * picture view by id in the given source and casts it into mPicture, and unbind sets it back to
 * null.
 */
package com.fenbenor.ttb.activity.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fenbenor.ttb.customer.R;

public class HelpDetailAdapter$ViewHolder$$ViewBinder<T extends HelpDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
  }

  @Override public void unbind(T target) {
    target.mPicture = null;
  }
}
