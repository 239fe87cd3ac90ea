/*
 * Runs an image upload by posting prepared JSON through TOkHttpUtils and passes the outcome to a
 * listener.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;

/**
 * 上传图片：把 HttpRequestUtil.getPostJson(..., "upload.img") 生成的请求体 post 到
 * HttpRequestUtil.getUrl()，原样回调服务器的返回。run() 只是发出请求，结果在 OkHttp 的线程上回调。
 */
public class UploadImgRunnable implements Runnable {
    private Context context;
    private UploadImgListener listener;
    private String postJson;

    public UploadImgRunnable(Context context, UploadImgListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * initData has to be called before run; otherwise the post is sent with a null body.
     */
    public void initData(String postJson) {
        this.postJson = postJson;
    }

    @Override
    public void run() {
        // Both callbacks run on an OkHttp background thread, so a listener that touches views must
        // switch to the main thread.
        TOkHttpUtils.getInstance().post(context, HttpRequestUtil.getUrl(), postJson, new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                listener.uploadSuccess(response);
            }

            @Override
            public void failed(String message) {
                listener.uploadFailed(message);
            }
        });
    }

    public interface UploadImgListener {
        void uploadSuccess(String response);

        void uploadFailed(String errorMsg);
    }
}
