/*
 * A hold-to-record voice dialog. Pressing the record button starts an MP3 recording into a file
 * named by timestamp in the app cache directory, and releasing the button stops it and decides
 * whether the clip is kept. A main-looper Handler ticks once per second to update the elapsed time
 * and to force a stop at 30 seconds. A clip shorter than 3 seconds disables the confirm button and
 * a longer one enables it; confirming passes the file and its length in whole seconds to the
 * listener set through setOnRecordFinishListener. The isRecording flag guards start and stop, so
 * repeated touch events, or the timer's forced stop, cannot run either one twice.
 */
package com.fenbenor.ttb.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.buihha.audiorecorder.Mp3Recorder;
import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.BaseApplication;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.utils.ToastUtil;

import java.io.File;

public class AudioRecordDialog extends Dialog {

    /**理论至少录制时间*/
    private static final int MIN_TIME_DURATION = 3 * 1000;
    /**
     * The timer stops the recording once the elapsed time reaches this value, 30000 ms.
     */
    private static final int MAX_TIME_DURATION = 30 * 1000;

    /**
     * The only message the Handler uses: the one-second tick.
     */
    private static final int MSG_TIME = 0;

    @Bind(R.id.prompt_text)
    TextView mPromptText;
    @Bind(R.id.sound_wave_layout)
    FrameLayout mSoundWaveLayout;
    @Bind(R.id.sound_wave)
    View mSoundWave;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.record_btn)
    View mRecordBtn;
    @Bind(R.id.dialogRightBtn)
    View mDialogRightBtn;

    /**
     * Taken from the sound wave view's background in onCreate, so that background must be an
     * AnimationDrawable or the cast throws.
     */
    private AnimationDrawable mLoadingDrawable;
    private boolean isRecording = false;
    private Mp3Recorder mRecorder;
    /**
     * The current take's file. deleteMp3File sets it back to null, and onClick relies on that null
     * or a missing file to skip the listener.
     */
    private File mMp3File = null;
    /**
     * The length in ms of the last stopped take. onClick truncates it to whole seconds, so 4999 ms
     * is reported as 4.
     */
    private long mRecordTime = 0;
    private OnRecordFinishListener mListener;

    public AudioRecordDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_record_dialog);
        ButterKnife.bind(this);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        Window window = getWindow();
        // The window is top-anchored and as wide as the screen, with a vertical offset equal to
        // the full screen height.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = dm.widthPixels;
        wl.x = 0;
        wl.y = dm.heightPixels;
        window.setAttributes(wl);

        mLoadingDrawable = (AnimationDrawable) (mSoundWave.getBackground());
        // The wave and timer area stays hidden until a take starts; the prompt text is shown in
        // its place.
        mSoundWaveLayout.setVisibility(View.GONE);

        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Down starts a take. Up or cancel stops it as a user stop, so a take that is
                    // long enough is kept.
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord(true);
                        break;
                }
                // Returning true consumes the whole gesture, so the view goes on receiving events
                // through ACTION_UP. Without it the release would be lost and the recording would
                // keep running.
                return true;
            }
        });
    }

    /**
     * 录音机启动前调用
     */
    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        mListener = listener;
    }

    private void startRecord() {
        if (!isRecording) {
            isRecording = true;
            mLoadingDrawable.start();
            mRecordBtn.setBackgroundResource(R.drawable.audio_record_press);
            mPromptText.setVisibility(View.GONE);
            mSoundWaveLayout.setVisibility(View.VISIBLE);
            // startTime sets mStartTime before the recorder starts, so the length measured in
            // stopRecord counts from this moment.
            startTime();

            mMp3File = createMp3File();
            mRecorder = new Mp3Recorder(mMp3File);
            try {
                mRecorder.startRecording();
            } catch (Throwable e) {
                ToastUtil.showToast("录制失败，请重试！");
                // A failed start goes through stopRecord with userStop false, which resets the UI
                // and deletes the file.
                stopRecord(false);
            }
        }
    }

    /**
     * When userStop is true, a take of at least 3 s is kept and a shorter one is deleted with a
     * warning toast. When it is false, the take is deleted without that toast. A failure while
     * stopping turns it to false.
     */
    private void stopRecord(boolean userStop) {
        if (isRecording) {
            isRecording = false;
            stopTime();
            mLoadingDrawable.stop();
            mPromptText.setVisibility(View.VISIBLE);
            mPromptText.setText("按住重说");
            mSoundWaveLayout.setVisibility(View.GONE);

            if (mRecorder != null) {
                try {
                    mRecorder.stopRecording();
                } catch (Throwable e) {
                    userStop = false;
                    ToastUtil.showToast("录制失败，请重试！");
                }
            }

            // Worked example: the take starts at 10000 ms and is released at 12500 ms. That is
            // 2500 ms, under 3000, so the file is deleted and confirm is disabled. A release at
            // 14000 ms gives 4000 ms, which shows the done state and enables confirm.
            long curTime = SystemClock.elapsedRealtime();
            mRecordTime = curTime - mStartTime;

            if (mRecordTime < MIN_TIME_DURATION) {
                if (userStop) {
                    deleteMp3File();
                    ToastUtil.showToast("按键时间太短");
                }
                mRecordBtn.setBackgroundResource(R.drawable.audio_record_start);
                mDialogRightBtn.setEnabled(false);
            } else {
                mRecordBtn.setBackgroundResource(R.drawable.audio_record_done);
                mDialogRightBtn.setEnabled(true);
            }

            // Any stop that is not a user stop deletes the file whatever its length. In that case
            // confirm may be enabled, but onClick only dismisses, because the file no longer
            // exists.
            if (!userStop) {
                deleteMp3File();
            }
        }
    }

    /**
     * The reference is cleared only when a file was actually deleted.
     */
    private void deleteMp3File() {
        if (mMp3File != null && mMp3File.exists()) {
            mMp3File.delete();
            mMp3File = null;
        }
    }

    private File createMp3File() {
        // The name comes from the current milliseconds. A leftover file with the same name is
        // removed, so the recorder writes to a fresh path.
        String fileName = System.currentTimeMillis() + ".mp3";
        File file = new File(AppController.getInstance().getCacheDirectory(BaseApplication.APPLICATION), fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    @OnClick({R.id.dialogLeftBtn, R.id.dialogRightBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogLeftBtn:
                cancel();
                break;
            case R.id.dialogRightBtn:
                // The listener is called only when a file still exists and a listener has been
                // set; otherwise confirm just dismisses.
                if (mMp3File != null && mMp3File.exists() && mListener != null) {
                    mListener.onRecordFinish(mMp3File, (int) (mRecordTime / 1000));
                }
                dismiss();
                break;
        }
    }

    /**
     * Runs on the main thread, so it can touch the views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    mTime.setText(getRecordTimeText());
                    // The next tick is posted before the limit check. stopRecord calls stopTime,
                    // which removes that just-posted message, and this ends the loop.
                    mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);

                    long curTime = SystemClock.elapsedRealtime();
                    // For example, after 30 ticks the elapsed time is at least 30000 ms, so the
                    // take is stopped as a user stop and kept.
                    if (curTime - mStartTime >= MAX_TIME_DURATION) {
                        stopRecord(true);
                    }
                    break;
            }
        }
    };

    /**
     * The elapsed-realtime value when the take started. Zero means no take has started, which
     * getRecordTimeText shows as 0:00.
     */
    private long mStartTime = 0;

    private void startTime() {
        // Clears any pending tick, so only one tick loop runs at a time.
        mHandler.removeMessages(MSG_TIME);
        //获得开机到现在的毫秒数（包括手机的深度睡眠时间）
        mStartTime = SystemClock.elapsedRealtime();
        //消息延时1000毫秒去执行
        mTime.setText("0:00");
        mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
    }

    private void stopTime() {
        mHandler.removeMessages(MSG_TIME);
    }

    private String getRecordTimeText() {
        String timeStr;
        if (mStartTime == 0) {
            timeStr = "0:00";
        } else {
            long curTime = SystemClock.elapsedRealtime();
            // Worked example: 75 s elapsed gives 1 minute and 15 seconds, formatted as 1:15.
            // Minutes are not padded and seconds always use two digits.
            long time = (curTime - mStartTime) / 1000;
            long minu = time / 60;
            long sec = time % 60;
            timeStr = String.format("%1$01d:%2$02d", minu, sec);
        }
        return timeStr;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any take still in progress and discards its file. Removing all Handler messages
        // afterwards keeps ticks from touching the views once the dialog has stopped.
        stopRecord(false);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the recorded file and its length in whole seconds, truncated from ms.
     */
    public interface OnRecordFinishListener {
        void onRecordFinish(File recordFile, int second);
    }
}
