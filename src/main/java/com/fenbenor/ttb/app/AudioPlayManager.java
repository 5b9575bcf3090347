/*
 * Plays audio for list rows through one TMediaPlayer and tracks which AudioPlayLayout row is
 * playing. play stops the icon of the row recorded so far before starting the new URL. The caller
 * records the new row with setPlayingLayout after play, and completion stops that row's icon and
 * clears it.
 */
package com.fenbenor.ttb.app;

import com.fenbenor.ttb.widget.AudioPlayLayout;

/**
 * One shared player for every audio row; it remembers which row plays, stops that row's icon when
 * another row starts, and when playback ends.
 */
public class AudioPlayManager implements TMediaPlayer.Listener {
    private static AudioPlayManager mInstance;
    private TMediaPlayer mPlayer;
    /**
     * The row whose icon shows playback. It is set by callers and cleared on completion.
     */
    private AudioPlayLayout mPlayingLayout;

    public static synchronized AudioPlayManager getInstance() {
        if (mInstance == null) {
            mInstance = new AudioPlayManager();
        }
        return mInstance;
    }

    private AudioPlayManager() {
        mPlayer = new TMediaPlayer();
        mPlayer.setListener(this);
    }

    public void setPlayingLayout(AudioPlayLayout layout) {
        mPlayingLayout = layout;
    }

    public AudioPlayLayout getPlayingLayout() {
        return mPlayingLayout;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public String getUrl() {
        return mPlayer.getUrl();
    }

    /**
     * Does nothing unless the player reports that it is playing.
     */
    public void pause() {
        if (mPlayer.isPlaying()) {
            mPlayer.playPause();
        }
    }

    /**
     * mPlayingLayout still holds the previous row here. Setting the new row before calling play
     * would stop the new row's own icon.
     */
    public void play(String url) {
        if (mPlayingLayout != null) {
            mPlayingLayout.onPlayStop();
        }
        mPlayer.playUrl(url);
    }

    @Override
    public void onCompletion() {
        if (mPlayingLayout != null) {
            mPlayingLayout.onPlayStop();
            // Cleared so that a later play does not call onPlayStop again on a row that already
            // finished.
            mPlayingLayout = null;
        }
    }

    /**
     * Buffering, preparation and pause events change nothing here.
     */
    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayPause(boolean isPause) {
    }
}
