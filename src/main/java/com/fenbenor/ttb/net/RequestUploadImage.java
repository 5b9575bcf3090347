/*
 * Uploads one file as the form field image to upload_img, then delivers the URL string the reply
 * holds under the key mp3_url.
 */
package com.fenbenor.ttb.net;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUploadImage extends UploadRequest {

	public RequestUploadImage(File file) {
		super("upload_img");
		setFile("image", file);
	}

	@Override
	public void onSuccess(JSONObject resp) throws JSONException {
		String url = resp.getString("mp3_url");
		deliverResponse(url);
	}

}
