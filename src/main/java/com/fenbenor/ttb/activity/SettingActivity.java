/*
 * Holds the sound switch, five information pages and logout. The switch image is always redrawn
 * from the stored AppSetting value after a change. Each information row opens WebViewActivity with
 * the URL that LinkManager gives and a fixed title. Logout is visible only while AppController
 * holds a login token.
 */
package com.fenbenor.ttb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenbenor.ttb.app.AppController;
import com.fenbenor.ttb.app.AppSetting;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.app.LinkManager;
import com.fenbenor.ttb.customer.R;

/**
 * Sound switch, the server's information links and logout.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mSoundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mSoundSwitch = (ImageView) findViewById(R.id.sound_switch);
        // The icon starts from the stored setting, which is on by default.
        updateSoundSwitch();

        View logout = findViewById(R.id.logout);
        // Without a stored token there is nothing to log out of, so the row is hidden.
        logout.setVisibility(AppController.getInstance().isLogin() ? View.VISIBLE : View.GONE);

        // One listener serves all eight views, and onClick tells them apart by id.
        int[] ids = {R.id.nav_back, R.id.sound_switch, R.id.clause, R.id.agreement, R.id.privacy,
                R.id.business, R.id.contact, R.id.logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void updateSoundSwitch() {
        mSoundSwitch.setImageResource(AppSetting.getInstance().isSoundSwitchOn()
                ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    /**
     * The "url" and "title" extras are the keys that WebViewActivity reads.
     */
    private void openLink(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        LinkManager links = LinkManager.getInstance();
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.sound_switch:
                // The stored value is flipped first, then the icon is redrawn from storage, so the
                // icon always shows what was saved.
                AppSetting.getInstance().setSoundSwitchOn(!AppSetting.getInstance().isSoundSwitchOn());
                updateSoundSwitch();
                break;
            case R.id.clause:
                openLink(links.getClauseLink(), "服务条款");
                break;
            case R.id.agreement:
                openLink(links.getAgreementLink(), "App服务协议");
                break;
            case R.id.privacy:
                openLink(links.getPrivacyLink(), "隐私协议");
                break;
            case R.id.business:
                openLink(links.getBusinessLink(), "商务合作");
                break;
            case R.id.contact:
                openLink(links.getContactLink(), "联系我们");
                break;
            case R.id.logout:
                // Logout removes the stored token and the cached user info, then leaves this
                // screen.
                AppController.getInstance().logout();
                finish();
                break;
            default:
                break;
        }
    }
}
