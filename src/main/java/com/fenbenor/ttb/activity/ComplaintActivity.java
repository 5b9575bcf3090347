/*
 * Collects complaint text and sends it with the order id from the "order_id" extra through
 * RequestComplainHelper. A progress dialog covers the request. The screen closes on success and
 * stays open with the text on error, so the user can send again.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestComplainHelper;
import com.fenbenor.ttb.utils.ToastUtil;

/**
 * Sends a complaint about the helper of the order in the "order_id" extra.
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContent;
    private long mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        // A missing extra yields order id 0, which is sent as is.
        mOrderId = getIntent().getLongExtra("order_id", 0);
        mContent = (EditText) findViewById(R.id.complaint_content);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    private void submit() {
        String content = mContent.getText().toString();
        // Text made only of whitespace is refused. Any other text is sent untrimmed, with its
        // leading and trailing spaces.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.showToast("请输入投诉内容");
            return;
        }
        // The dialog cannot be cancelled, so both callbacks below dismiss it.
        showProgressDialog();
        RequestComplainHelper request = new RequestComplainHelper(mOrderId, content);
        request.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... response) {
                dismissProgressDialog();
                ToastUtil.showToast("投诉成功");
                // The screen closes only after the server accepts. On error the typed text
                // remains.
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
            case R.id.submit_btn:
                submit();
                break;
            default:
                break;
        }
    }
}
