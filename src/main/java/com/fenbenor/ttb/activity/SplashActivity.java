/*
 * Shows a full-screen splash image while a check-in request runs, then opens HomeActivity. The
 * splash stays up at least MIN_SPLASH_DURATION ms from onCreate: a fast reply schedules onInit for
 * the remaining time, and a slow one calls it at once. No network, or a failed request, shows a
 * single reused retry dialog whose buttons either quit or run requestCheckIn again.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestCheckIn;
import com.fenbenor.ttb.utils.ConfirmDialog;
import com.fenbenor.ttb.utils.NetUtils;

public class SplashActivity extends BaseActivity {
    private static final int MIN_SPLASH_DURATION = 1500;
    private long mSplashStartTime = 0;
    private ConfirmDialog mRetryDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.splash);
        setContentView(imageView);
        mSplashStartTime = System.currentTimeMillis();
        requestCheckIn();
    }

    private void requestCheckIn() {
        if (!NetUtils.isNetConnected()) {
            // Zeroing the start time makes a retried reply count as far past the minimum, so
            // onInit runs with no second splash wait.
            mSplashStartTime = 0;

            showRetryDialog("当前无网络，请重试!");
        } else {
            RequestCheckIn req = new RequestCheckIn();
            req.executeWithListener(new MainThreadResponseListener() {
                @Override
                public void onResponse(Object... args) {
                    long curTime = System.currentTimeMillis();
                    long duration = curTime - mSplashStartTime;
                    // Clamps a negative gap in case the clock moved backwards.
                    if (duration < 0) {
                        duration = 0;
                    }
                    // For example, a reply after 400 ms waits another 1100 ms before onInit.
                    if (duration < MIN_SPLASH_DURATION) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onInit();
                            }
                        }, MIN_SPLASH_DURATION - duration);
                    } else {
                        onInit();
                    }
                }

                @Override
                public void onResponseError(int errorCode, String message, Object response) {
                    // As with no network, the zeroed start time lets a successful retry open the
                    // home screen without delay.
                    mSplashStartTime = 0;
                    showRetryDialog("初始化失败，请重试!");
                }
            });
        }
    }

    private void showRetryDialog(String msg) {
        // The dialog and its buttons are built once; later calls only change the message.
        if (mRetryDialog == null) {
            mRetryDialog = new ConfirmDialog(this);
            mRetryDialog.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mRetryDialog.setRightBtn("重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCheckIn();
                }
            });
        }
        mRetryDialog.setMessage(msg);
        mRetryDialog.show();
    }

    private void onInit() {
        // The user may have left the splash before the check-in answered.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it is not left attached to the destroyed
        // activity.
        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            mRetryDialog.dismiss();
        }
    }
}
