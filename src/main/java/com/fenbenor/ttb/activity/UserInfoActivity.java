/*
 * Edits the user's name and gender. On open it shows the info cached in AppController, or fetches
 * it first when nothing is cached. Gender appears as two options of which exactly one is selected.
 * Saving checks the name, sends a copy of the info carrying the new name and sex code, and closes
 * the screen on success.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.UserInfo;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestGetUserInfo;
import com.fenbenor.ttb.net.RequestPostUserInfo;
import com.fenbenor.ttb.utils.ToastUtil;
import com.google.gson.Gson;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.user_name)
    EditText mUserName;
    @Bind(R.id.icon_man)
    LinearLayout mIconMan;
    @Bind(R.id.icon_woman)
    LinearLayout mIconWoman;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        // Man is the default selection until stored user info, if any, replaces it.
        setGender(true);

        UserInfo userInfo = AppController.getInstance().getUserInfo();
        if (userInfo == null) {
            requestUserInfo();
        } else {
            updateUserInfo();
        }
    }

    private void requestUserInfo() {
        showProgressDialog();
        RequestGetUserInfo req = new RequestGetUserInfo();
        req.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... args) {
                dismissProgressDialog();
                // Only the reply's first argument is checked. updateUserInfo then reads from
                // AppController, not from args, and does nothing if nothing is cached there.
                if (args[0] != null) {
                    updateUserInfo();
                }
            }

            @Override
            public void onResponseError(int errorCode, String message, Object response) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    private void updateUserInfo() {
        UserInfo userInfo = AppController.getInstance().getUserInfo();
        if (userInfo != null) {
            mUserName.setText(userInfo.user_name);
            setGender(userInfo.isMan());
        }
    }

    /**
     * Keeps exactly one option selected; save derives the sex code from mIconMan's selected state.
     */
    private void setGender(boolean isMan) {
        mIconMan.setSelected(isMan);
        mIconWoman.setSelected(!isMan);
    }

    private void save() {
        String userName = mUserName.getText().toString();
        // A name made only of spaces is rejected too, yet the untrimmed text is what gets sent.
        if (userName == null || TextUtils.isEmpty(userName.trim())) {
            ToastUtil.showToast("姓名不能为空~");
            return;
        }
        UserInfo userInfo = AppController.getInstance().getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        } else {
            // A copy is sent, so the cached info changes only when the server's reply replaces it.
            userInfo = new Gson().fromJson(new Gson().toJson(userInfo), UserInfo.class);
        }
        userInfo.user_name = userName;
        // Sex is encoded as "0" for man and "1" for woman.
        userInfo.sex = mIconMan.isSelected() ? "0" : "1";
        showProgressDialog();
        RequestPostUserInfo req = new RequestPostUserInfo(userInfo);
        req.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... args) {
                dismissProgressDialog();
                ToastUtil.showToast("已保存!");
                finish();
            }

            @Override
            public void onResponseError(int errorCode, String message, Object response) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.request_error);
            }
        });
    }

    @OnClick({R.id.nav_back, R.id.nav_right, R.id.icon_man, R.id.icon_woman})
    public void onClick(View view) {
        // Clicks on any id not listed fall through with no action.
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_right:
                save();
                break;
            case R.id.icon_man:
                setGender(true);
                break;
            case R.id.icon_woman:
                setGender(false);
                break;
        }
    }
}
