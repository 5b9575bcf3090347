/*
 * Wraps one MediaPlayer that streams from a URL and keeps two pieces of state in step: isPause
 * holds the user's wish to play, and playState holds what the player is doing. playUrl resets the
 * player and prepares it asynchronously. onPrepared starts playback only if isPause is false, and
 * otherwise holds at S_Pause. playPause flips the wish and starts or pauses the player only when
 * its state allows. stop releases the MediaPlayer, so it is the last call to make on this object.
 */
package com.fenbenor.ttb.app;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

public class TMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public enum PlayState {
        S_NotUsed, S_Prepare, S_Playing, S_Stop, S_Pause;
    }

    public interface Listener {
        public void onBufferingUpdate(int percent);

        public void onCompletion();

        public void onPrepared();

        public void onPlayPause(boolean isPause);
    }

    private static final String TAG = "TMediaPlayer";
    /**
     * Starts true, so the first playUrl turns it to false and reports onPlayPause(false).
     */
    private boolean isPause = true;
    private Listener mListener = null;
    private String mUrl = null;
    private int bufferProgress;
    /**
     * Volatile so that reads on other threads see the latest value. S_Prepare lasts from playUrl
     * until onPrepared.
     */
    protected volatile PlayState playState = PlayState.S_NotUsed;
    private MediaPlayer mediaPlayer;

    public TMediaPlayer() {
        super();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        // The completion listener is not set here; onPrepared attaches it.
        this.mediaPlayer.setOnPreparedListener(this);
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public PlayState getPlayState() {
        return playState;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return !isPause;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The completion listener is detached here and reattached only in onPrepared, so completion is
     * reported only for a source that finished preparing. If setDataSource or prepareAsync throws,
     * the reset player holds no source: playState, isPause and mUrl say so.
     */
    public void playUrl(String url) {
        Log.d(TAG, "playUrl");
        try {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            playState = PlayState.S_Prepare;
            // Asking for a URL counts as wanting it to play. The listener hears only when the flag
            // actually changes.
            if (isPause) {
                isPause = false;
                if (mListener != null) {
                    mListener.onPlayPause(isPause);
                }
            }
            mUrl = url;
        } catch (Exception e) {
            Log.e(TAG, "playUrl " + url, e);
            playState = PlayState.S_NotUsed;
            mUrl = null;
            if (!isPause) {
                isPause = true;
                if (mListener != null) {
                    mListener.onPlayPause(isPause);
                }
            }
        }
    }

    /**
     * Flips the wish first, then touches the player only in a matching state. During S_Prepare
     * only isPause changes, and onPrepared acts on it later. The listener receives the new flag on
     * every call, even when the player was left alone.
     */
    public void playPause() {
        Log.d(TAG, "playPause " + !isPause);
        if (isPause) {
            isPause = false;
            if (PlayState.S_Pause == playState) {
                synchronized (mediaPlayer) {
                    playState = PlayState.S_Playing;
                    mediaPlayer.start();
                }
            }
        } else {
            isPause = true;
            if (PlayState.S_Playing == playState) {
                synchronized (mediaPlayer) {
                    playState = PlayState.S_Pause;
                    mediaPlayer.pause();
                }
            }
        }
        if (mListener != null) {
            mListener.onPlayPause(isPause);
        }
    }

    public void seekTo(int msec) {
        Log.d(TAG, "seek to");
        mediaPlayer.seekTo(msec);
        // Seeking also resumes: a paused wrapper is switched to playing through playPause.
        if (isPause) {
            playPause();
        }
    }

    /**
     * mUrl and the listener are kept, and no onPlayPause is sent even though isPause becomes true.
     */
    public void stop() {
        Log.d(TAG, "stop");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            playState = PlayState.S_Stop;
            isPause = true;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferProgress = percent;
        if (mListener != null) {
            mListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared:" + mp.isLooping());
        // If the user paused during preparation, the source waits at S_Pause until a later
        // playPause starts it.
        if (isPause) {
            playState = PlayState.S_Pause;
        } else {
            playState = PlayState.S_Playing;
            mediaPlayer.start();
        }
        mediaPlayer.setOnCompletionListener(this);

        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished player starts again from the beginning, as a paused one resumes.
        Log.d(TAG, "onCompletion");
        // The listener receives onCompletion but not onPlayPause, although isPause turns true
        // here.
        isPause = true;
        playState = PlayState.S_Pause;
        if (mListener != null) {
            mListener.onCompletion();
        }
    }
}
