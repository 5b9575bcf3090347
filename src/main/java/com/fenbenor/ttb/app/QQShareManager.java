/*
 * Shares a link with a title, a summary and one image to Qzone through the QQ SDK's Tencent
 * client, and reports the result as a toast. The private constructor of the lazily made singleton
 * creates one client with the app id and the application context. shareToQzone builds the
 * parameter Bundle, and each result callback shows its toast on the UI thread.
 */
package com.fenbenor.ttb.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenbenor.ttb.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareManager {
    
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    
    private static QQShareManager instance;
    private Tencent mTencent = null;
    
    private QQShareManager() {
        mTencent = Tencent.createInstance(QQ_APP_ID, BaseApplication.APPLICATION);
    }
    
    public static QQShareManager getInstance() {
        if (null == instance) {
            instance = new QQShareManager();
        }
        return instance;
    }
    
    public void shareToQzone(Activity activity, String title, String content, 
    		String url, String iconUrl) {
    	Bundle params = new Bundle();
        // 图文分享
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        // An empty url or iconUrl is left out of the Bundle instead of being sent as an empty
        // value.
        if (!TextUtils.isEmpty(url))
        	params.putString("targetUrl", url);
        if (!TextUtils.isEmpty(iconUrl)) {
        	ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(iconUrl);
            // The image is sent as a one-element list under the imageUrl key.
            params.putStringArrayList("imageUrl", imageUrls);
        }
        params.putString("appName", "示例应用");
        // Each callback posts its toast through ThreadManager.executeOnUIThread, so the toast
        // shows on the UI thread whatever thread delivers the result.
        mTencent.shareToQzone(activity, params, new IUiListener() {
			
			@Override
			public void onError(UiError uiError) {
				ThreadManager.executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.showToast("分享失败");
					}
				});
			}
			
			@Override
			public void onComplete(Object response) {
				ThreadManager.executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.showToast("分享成功");
					}
				});
			}
			
			@Override
			public void onCancel() {
				ThreadManager.executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.showToast("已取消");
					}
				});
			}
		});
    }
}
