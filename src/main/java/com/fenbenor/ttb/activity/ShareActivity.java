/*
 * Shares the app's QR link, with a fixed title and text, through three targets. Each button passes
 * the same texts and link but a different target. The WeChat manager gets a share type and a local
 * drawable as the image, while the QQ zone manager gets the activity and an image URL from
 * LinkManager.
 */
package com.fenbenor.ttb.activity;

import android.os.Bundle;
import android.view.View;

import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.app.QQShareManager;
import com.fenbenor.ttb.app.WXShareManager;
import com.fenbenor.ttb.customer.R;

/**
 * Shares the app's QR link to WeChat (friend or timeline) or QQ zone.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title and text are the same for all three targets.
     */
    private static final String SHARE_TITLE = "需要帮忙？找个帮手吧";
    private static final String SHARE_TEXT = "在你需要被帮助的时候，可以有一个人妥妥的帮你解决问题";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.share_wx_friend).setOnClickListener(this);
        findViewById(R.id.share_wx_timeline).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LinkManager links = LinkManager.getInstance();
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.share_wx_friend:
                // The friend and timeline shares differ only in the type constant.
                WXShareManager.getInstance().shareToWX(WXShareManager.WX_SHARE_TYPE_FRIEND, SHARE_TITLE,
                        SHARE_TEXT, links.getQRLink(), R.drawable.icon_app_share);
                break;
            case R.id.share_wx_timeline:
                WXShareManager.getInstance().shareToWX(WXShareManager.WX_SHARE_TYPE_TIME_LINE, SHARE_TITLE,
                        SHARE_TEXT, links.getQRLink(), R.drawable.icon_app_share);
                break;
            case R.id.share_qzone:
                // The QQ zone share needs the activity itself and a remote image URL instead of a
                // drawable resource.
                QQShareManager.getInstance().shareToQzone(this, SHARE_TITLE, SHARE_TEXT,
                        links.getQRLink(), links.getShareImageUrl());
                break;
            default:
                break;
        }
    }
}
