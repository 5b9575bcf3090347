/*
 * Uploads one file as the form field mp3 to upload_file, then delivers the URL string the reply
 * holds under the key mp3_url.
 */
package com.fenbenor.ttb.net;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUploadRadio extends UploadRequest {

	public RequestUploadRadio(File file) {
		super("upload_file");
		setFile("mp3", file);
	}

	@Override
	public void onSuccess(JSONObject resp) throws JSONException {
		String url = resp.getString("mp3_url");
		deliverResponse(url);
	}

}
