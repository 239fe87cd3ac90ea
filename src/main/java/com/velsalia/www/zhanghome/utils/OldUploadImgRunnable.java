/*
 * Uploads an image by running an UploadImgRunnable on the current thread and turns its JSON reply
 * into three image links for an UploadImgResultListener. Set context, jsonImg and the listener
 * before run, either through the three-argument constructor or through initData and
 * setUploadImgResultListener. Both reply paths call the listener.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OldUploadImgRunnable implements Runnable {
	private UploadImgResultListener uploadImgResultListener;
	private String img_url;
	private Context context;
	private String jsonImg;

	public OldUploadImgRunnable(String path) {
		img_url = path;
	}

	public OldUploadImgRunnable(Context context, String jsonImg, UploadImgResultListener resultListener) {
		this.context = context;
		this.jsonImg = jsonImg;
		uploadImgResultListener = resultListener;
	}

	public void initData(Context context, String jsonImg) {
		this.context = context;
		this.jsonImg = jsonImg;
	}

	public void setUploadImgResultListener(UploadImgResultListener resultListener) {
		uploadImgResultListener = resultListener;
	}

	@Override
	public void run() {
		// The POST itself is UploadImgRunnable's; here the reply is parsed into the three links.
		UploadImgRunnable upload = new UploadImgRunnable(context, new UploadImgRunnable.UploadImgListener() {
			@Override
			public void uploadSuccess(String response) {
				try {
					// Callers rely on this order: index 0 is original, 1 is bmiddle and 2 is
					// thumbnail, all read from the reply's data object.
					String[] imgUrls = new String[3];
					JSONObject json = new JSONObject(response);
					JSONObject dataJson = json.getJSONObject("data");
					imgUrls[0] = dataJson.getString("original_pic");
					imgUrls[1] = dataJson.getString("bmiddle_pic");
					imgUrls[2] = dataJson.getString("thumbnail_pic");
					uploadImgResultListener.uploadImgResult(true, json.getString("message"), imgUrls);
				} catch (JSONException e) {
					e.printStackTrace();
					uploadImgResultListener.uploadImgResult(false, "上传失败", null);
				}
			}

			@Override
			public void uploadFailed(String errorMsg) {
				uploadImgResultListener.uploadImgResult(false, errorMsg, null);
			}
		});
		upload.initData(jsonImg);
		// run is called directly, so the upload happens on whatever thread runs this runnable.
		upload.run();
	}

	public interface UploadImgResultListener {
		public void uploadImgResult(boolean isSuccess, String message, String[] imgUrls);
	}
}
