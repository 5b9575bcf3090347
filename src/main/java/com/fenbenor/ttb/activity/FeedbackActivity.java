/*
 * Sends free-text feedback through RequestFeedback and thanks the user once the request succeeds.
 * Blank input is refused before any request goes out. A non-cancelable progress dialog covers the
 * call and is dismissed in both callbacks.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestFeedback;
import com.fenbenor.ttb.utils.ToastUtil;

/**
 * Two clickable views, back and send, share this activity as their listener.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContent = (EditText) findViewById(R.id.feedback_content);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
    }

    private void send() {
        String content = mContent.getText().toString();
        // Whitespace-only input is refused. Other input is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.showToast("请输入反馈内容");
            return;
        }
        showProgressDialog();
        RequestFeedback request = new RequestFeedback(content);
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                dismissProgressDialog();
                ToastUtil.showToast("感谢您的反馈");
                // The activity closes only after success. After an error the text stays, so send
                // can be tapped again.
                finish();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object data) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.send_btn:
                send();
                break;
            default:
                break;
        }
    }
}
