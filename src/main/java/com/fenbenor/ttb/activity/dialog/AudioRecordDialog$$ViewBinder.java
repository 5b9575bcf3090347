/*
 * Binds an AudioRecordDialog's views to its fields once its layout exists, and releases them in
 * unbind. bind finds each view by id in the source, casts it where the field is narrower than
 * View, and sends clicks on both the left and right dialog buttons to the target's single onClick
 * method, which tells them apart by view id.
 */
package com.fenbenor.ttb.activity.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenbenor.ttb.customer.R;

// Generated code from Butter Knife. Do not modify!
public class AudioRecordDialog$$ViewBinder<T extends com.fenbenor.ttb.activity.dialog.AudioRecordDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id bound
    // here must be present in the dialog's layout.
    view = finder.findRequiredView(source, R.id.prompt_text, "field 'mPromptText'");
    target.mPromptText = finder.castView(view, R.id.prompt_text, "field 'mPromptText'");
    view = finder.findRequiredView(source, R.id.sound_wave, "field 'mSoundWave'");
    target.mSoundWave = view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.sound_wave_layout, "field 'mSoundWaveLayout'");
    target.mSoundWaveLayout = finder.castView(view, R.id.sound_wave_layout, "field 'mSoundWaveLayout'");
    view = finder.findRequiredView(source, R.id.record_btn, "field 'mRecordBtn'");
    target.mRecordBtn = view;
    view = finder.findRequiredView(source, R.id.dialogRightBtn, "field 'mDialogRightBtn' and method 'onClick'");
    target.mDialogRightBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The left button has no field; it is looked up only so that a click listener can be attached.
    view = finder.findRequiredView(source, R.id.dialogLeftBtn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mPromptText = null;
    target.mSoundWave = null;
    target.mTime = null;
    target.mSoundWaveLayout = null;
    target.mRecordBtn = null;
    target.mDialogRightBtn = null;
  }
}
