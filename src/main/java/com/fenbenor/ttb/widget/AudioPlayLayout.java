/*
 * Ties one audio row's play button, wave animation and duration label to the shared
 * AudioPlayManager, so the row shows as playing only while the manager is playing this row's URL.
 * setUrl re-syncs the look each time the row gets a URL. A click pauses, or starts playback and
 * registers the row as the manager's playing layout once it is actually playing.
 */
package com.fenbenor.ttb.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbenor.ttb.R;
import com.fenbenor.ttb.app.AudioPlayManager;

public class AudioPlayLayout implements View.OnClickListener {
	private View mAudioPlayWave;
	private View mPlayBtn;
	private TextView mTime;
	private String mUrl;
	private AnimationDrawable mPlayWave;
	private AudioPlayManager mPlayManager;
	
	public AudioPlayLayout(ViewGroup layout) {
		mAudioPlayWave = layout.findViewById(R.id.audio_play_wave);
		mPlayBtn = layout.findViewById(R.id.play_btn);
		mTime = (TextView) layout.findViewById(R.id.time);
		// The wave view's background must be an AnimationDrawable, or this cast throws.
		mPlayWave = (AnimationDrawable) mAudioPlayWave.getBackground();
		layout.setOnClickListener(this);
		mPlayManager = AudioPlayManager.getInstance();
	}
	
	public void setUrl(String url) {
		this.mUrl = url;
		if (isPlaying()) {
			mPlayManager.setPlayingLayout(this);
			onPlayStart();
		} else {
			// Clear the registration only when it points here, so another row's registration
			// stays.
			if (mPlayManager.getPlayingLayout() == this) {
				mPlayManager.setPlayingLayout(null);
			}
			onPlayStop();
		}
	}
	
	private void onPlayStart() {
		mPlayBtn.setBackgroundResource(R.drawable.audio_pause);
		mPlayWave.start();
	}
	
	public void onPlayStop() {
		mPlayBtn.setBackgroundResource(R.drawable.audio_play);
		mPlayWave.stop();
	}
	
	private boolean isPlaying() {
		return mPlayManager.isPlaying() && mUrl != null && mUrl.equals(mPlayManager.getUrl());
	}
	
	public void setTime(int time) {
		// For example, 12 shows as 12''.
		mTime.setText(time + "''");
	}

	@Override
	public void onClick(View v) {
		if (isPlaying()) {
			mPlayManager.pause();
			onPlayStop();
		} else {
			mPlayManager.play(mUrl);
			// A note that can't be played leaves the row stopped.
			if (isPlaying()) {
				mPlayManager.setPlayingLayout(this);
				onPlayStart();
			}
		}
	}
	
}
