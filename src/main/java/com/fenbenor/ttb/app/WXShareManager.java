/*
 * Sends a web page link with a title, a description and an optional thumbnail to WeChat through
 * the SDK's IWXAPI, either to a chat or to the timeline. The lazily made singleton creates the API
 * object once, with the application context and Constant.WX_APP_ID.
 */
package com.fenbenor.ttb.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享类
 *
 */
public class WXShareManager {
	public static final int WX_SHARE_TYPE_FRIEND = 1;
	public static final int WX_SHARE_TYPE_TIME_LINE = 2;
	
	private static WXShareManager instance;
	private IWXAPI mWXAPI = null;
	private WXShareManager() {
		mWXAPI = WXAPIFactory.createWXAPI(BaseApplication.APPLICATION, Constant.WX_APP_ID);
	}
	
	public static WXShareManager getInstance() {
		if (null == instance) {
			instance = new WXShareManager();
		}
		return instance;
	}
	
	public void shareToWX(int type, String title, String content, 
			String url, int iconResId) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = content;
		msg.title = title;
		// Only a positive resource id adds a thumbnail; 0 leaves thumbData unset.
		if (iconResId > 0) {
			Bitmap bmp = BitmapFactory.decodeResource(BaseApplication.APPLICATION.getResources(), iconResId);
			msg.thumbData = bmpToByteArray(bmp);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction tag of this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		// Only WX_SHARE_TYPE_TIME_LINE picks the timeline; 1 or any other number sends to a chat
		// session.
		req.scene = type == WX_SHARE_TYPE_TIME_LINE ? 
				SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		req.message = msg;
		mWXAPI.sendReq(req);
	}
	
	/**
	 * Re-encodes the bitmap in memory as JPEG at the top quality setting, 100, and returns the
	 * bytes.
	 */
	public static byte[] bmpToByteArray(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
