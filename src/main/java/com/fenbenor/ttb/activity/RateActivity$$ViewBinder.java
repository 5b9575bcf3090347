/*
 * Wires a RateActivity to its inflated layout. bind looks up each required view by id in source
 * through the ButterKnife Finder. It stores seven of those views in the activity's fields, casting
 * the rating bar layout and the comment text views to the field types. It gives fourteen clickable
 * views a debouncing listener that forwards every click to the single target.onClick, which
 * switches on the view id. unbind clears only the stored fields, so the click listeners stay
 * attached to the views.
 */
package com.fenbenor.ttb.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

public class RateActivity$$ViewBinder<T extends RateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method that needs the view;
   * it only appears in the error that findRequiredView throws when the id is absent, so bind must
   * run after the content view is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The tip check button is both stored and clickable, so one lookup serves both roles; its
    // field is a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.tip_check_btn, "field 'mTipCheckBtn' and method 'onClick'");
    target.mTipCheckBtn = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being posted, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_bar_layout, "field 'mRatingBarLayout'");
    // castView casts to the type of the target field (LinearLayout here, TextView for the comment
    // texts) and raises an error naming the field if the view has another type.
    target.mRatingBarLayout = finder.castView(view, R.id.rating_bar_layout, "field 'mRatingBarLayout'");
    view = finder.findRequiredView(source, R.id.comment1_text, "field 'mCommentText1'");
    target.mCommentText1 = finder.castView(view, R.id.comment1_text, "field 'mCommentText1'");
    view = finder.findRequiredView(source, R.id.comment2_text, "field 'mCommentText2'");
    target.mCommentText2 = finder.castView(view, R.id.comment2_text, "field 'mCommentText2'");
    view = finder.findRequiredView(source, R.id.comment3_text, "field 'mCommentText3'");
    target.mCommentText3 = finder.castView(view, R.id.comment3_text, "field 'mCommentText3'");
    view = finder.findRequiredView(source, R.id.comment4_text, "field 'mCommentText4'");
    target.mCommentText4 = finder.castView(view, R.id.comment4_text, "field 'mCommentText4'");
    view = finder.findRequiredView(source, R.id.comment5_text, "field 'mCommentText5'");
    target.mCommentText5 = finder.castView(view, R.id.comment5_text, "field 'mCommentText5'");
    // From here on the views are only click targets; their references are not kept, so unbind has
    // nothing to clear for them.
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
    view = finder.findRequiredView(source, R.id.rate1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the seven view fields so the activity drops its view references; listeners set in bind
   * are not removed and still point at target.
   */
  @Override public void unbind(T target) {
    target.mTipCheckBtn = null;
    target.mRatingBarLayout = null;
    target.mCommentText1 = null;
    target.mCommentText2 = null;
    target.mCommentText3 = null;
    target.mCommentText4 = null;
    target.mCommentText5 = null;
  }
}
