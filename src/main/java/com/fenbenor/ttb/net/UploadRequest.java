/*
 * Builds multipart uploads for API functions: the files collected by setFile or addFile and any
 * params go into a MultipartRequest. That request goes to the upload endpoint unless the
 * constructor is given another URL. Subclasses set their file in the constructor and read the
 * reply in onSuccess.
 */
package com.fenbenor.ttb.net;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UploadRequest extends ApiRequest {

	public static final String BASE_URL = "http://www.appserver.example/interface_app/upload.php";

	private HashMap<String, File> mFiles;

	public UploadRequest(String funcName) {
		super(funcName, BASE_URL);
	}

	public UploadRequest(String funcName, String url) {
		super(funcName, url);
	}

	/**
	 * Starts a new map each time, so files added earlier are dropped; call it before addFile, not
	 * after.
	 */
	public void setFile(String name, File file) {
		mFiles = new HashMap<String, File>();
		mFiles.put(name, file);
	}

	public void addFile(String name, File file) {
		if (mFiles == null) {
			mFiles = new HashMap<>();
		}
		mFiles.put(name, file);
	}

	@Override
	protected Request<JSONObject> createRequest(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
		MultipartRequest request = new MultipartRequest(getUrl(), listener, errorListener);
		// Upload replies are not kept in Volley's cache; params and files are attached only when
		// present.
		request.setShouldCache(false);
		if (params != null) {
			request.setParams(params);
		}
		if (mFiles != null) {
			request.setFiles(mFiles);
		}
		return request;
	}

}
