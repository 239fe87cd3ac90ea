/*
 * Posts a new trend in two caller-driven phases. upLoadImgs uploads the chosen image files one at
 * a time. Each file is Base64-encoded and sent through one shared OldUploadImgRunnable, whose
 * outcome comes back through uploadImgResult and is relayed as a Message to AddTrendHandler. The
 * handler records the returned URL and starts the next file; once all files are done, it gives the
 * comma-joined links to the listener. onSubmitTrend then sends the content and links to trend.add,
 * and the handler reports success by toast and onSubmitFinished, and errors by toast only. The
 * handler, context and listener fields are shared state, set anew by each entry call.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velsalia.www.zhanghome.okhttp.OkHttpUtils;
import com.velsalia.www.zhanghome.okhttp.callback.StringCallback;
import com.velsalia.www.zhanghome.utils.Base64Utils;
import com.velsalia.www.zhanghome.utils.HttpCodeDecide;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.OldUploadImgRunnable;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IAddTrendModel implements MAddTrendModel,OldUploadImgRunnable.UploadImgResultListener {

    /**
     * Paths to upload, in order; the number of URLs collected so far doubles as the index of the
     * next path to send.
     */
    private List<String> imgs;
    /**
     * Uploaded URLs joined by commas, built up by the handler and passed to onImgsFinished.
     */
    private StringBuffer image_links = new StringBuffer();
    private Context context;
    private String url_request;
    private JSONObject uploadImgJson;
    /**
     * One upload task reused for every image; before each post, initData reloads it with the next
     * request body.
     */
    private OldUploadImgRunnable uploadRunnable;
    private OnFinishedListener mListener;
    private AddTrendHandler handler;
    /**
     * URLs returned so far; its size decides both whether uploading is finished and which path
     * goes next.
     */
    private ArrayList<String> list_images_send_url = new ArrayList<>();

    /**
     * Starts the sequential upload with the first path, so imgs must hold at least one entry,
     * since get(0) throws on an empty list. The handler is created here, so this must run on a
     * thread with a Looper, and it must exist before uploadImageRequest posts to it.
     */
    @Override
    public void upLoadImgs(OnFinishedListener listener, List<String> imgs, Context context) {
        this.context = context;
        this.imgs = imgs;
        this.mListener = listener;
        url_request = HttpRequestUtil.getUrl();
        handler = new AddTrendHandler(this);
        LogUtils.i("trend", "==地址：" + url_request + "==数量：" + imgs.size());
        // The same endpoint address is given to the upload task for every image.
        uploadRunnable = new OldUploadImgRunnable(url_request);
        uploadRunnable.setUploadImgResultListener(this);
        uploadImageRequest(imgs.get(0));
    }

    //提交动态
    @Override
    public void onSubmitTrend(final OnFinishedListener listener, String trend_content, String imgs, Context context) {
        mListener = listener;
        this.context = context;
        // A fresh handler is created here because submitting can happen without a prior upload,
        // and addTrendRequest reports through this handler.
        handler = new AddTrendHandler(this);
        addTrendRequest(trend_content, imgs);
    }

    /**
     * Called by the upload task with each image's outcome. It packs the outcome into a Message,
     * what 1 with the error text or what 2 with the returned URLs, so the handler processes it on
     * the handler's own thread. A null url_paths counts as failure even when result is true.
     */
    @Override
    public void uploadImgResult(boolean result, String res, String[] url_paths) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        if (!result || url_paths == null) {
            bundle.putString("message", res);
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            msg.what = 2;
            bundle.putStringArray("urls", url_paths);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Static and holding only a WeakReference, so pending messages do not keep the model strongly
     * reachable; every case reads the model's fields through modelRef.
     */
    private static class AddTrendHandler extends Handler {

        private WeakReference<IAddTrendModel> modelRef;

        public AddTrendHandler(IAddTrendModel model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Upload failure: shows and logs the message and starts no further upload, so the
                // sequence stops without calling the listener.
                case 1:
                    ToastUtils.toastShort(modelRef.get().context, msg.getData().getString("message"));
                    LogUtils.e("uploadimg", msg.getData().getString("message"));
                    break;

                case 2:
                    StringBuffer links = modelRef.get().image_links;
                    LogUtils.i("IAddTrendModel", "links" + links);
                    // Only the first returned URL for each image is kept. A comma goes before it
                    // unless it is the first, so three uploads give "u1,u2,u3".
                    if (links.length() > 0) {
                        links.append("," + msg.getData().getStringArray("urls")[0]);
                    } else {
                        links.append(msg.getData().getStringArray("urls")[0]);
                    }

                    modelRef.get().list_images_send_url.add(msg.getData().getStringArray("urls")[0]);
                    // Example with three paths: after the first success the list holds 1 URL, so
                    // imgs.get(1) is sent next. After the third success it holds 3, which equals
                    // imgs.size(), so the listener receives the joined links.
                    if (modelRef.get().list_images_send_url.size() < modelRef.get().imgs.size()) {
                        modelRef.get().uploadImageRequest(modelRef.get().imgs.get(modelRef.get().list_images_send_url.size()));
                        LogUtils.i("uploadimg", "====图片没传完，继续上传====");
                    } else {
                        //说明图片上传成功了，下面的事交给actiivty
                        modelRef.get().mListener.onImgsFinished(modelRef.get().image_links.toString());
                        LogUtils.i("uploadimg", "====图片传完了====" + modelRef.get().list_images_send_url.size());
                    }
                    LogUtils.i("uploadimg", msg.getData().getStringArray("urls")[0]);
                    break;

                // Trend added: shows a success toast and passes a new Message with what 2 to
                // onSubmitFinished; the server message placed in obj is not forwarded.
                case 3:
                    ToastUtils.toastShort(modelRef.get().context, "添加成功");
                    Message message = new Message();
                    message.what = 2;
                    modelRef.get().mListener.onSubmitFinished(message);
                    LogUtils.i("uploadimg", "====添加成功====");
                    break;

                // Reached on a network error or a rejected response from addTrendRequest.
                case 4:
                    ToastUtils.toastShort(modelRef.get().context, "请求错误！");
                    break;
            }
        }
    }

    //动态添加Http接口
    public void addTrendRequest(final String trend_content, final String img_links) {
        // One Message serves every outcome of this request; the HTTP callbacks fill it in and send
        // it.
        final Message message = new Message();
        // Wrapped in a Runnable so the response callback can call run() again and repeat the whole
        // request; it is invoked directly below, on the caller's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JSONObject fields = new JSONObject();
                try {
                    // The stored user id defaults to 0 when none is saved.
                    fields.put("user_id", (int) SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                    fields.put("trend_content", trend_content);
                    fields.put("img_links", img_links);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fields are turned into a full GET address for the trend.add method.
                String url = HttpRequestUtil.httpRequest(context, "trend.add", fields);
                OkHttpUtils
                        .get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                message.what = 4;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("sss", "添加动态请求接口:" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // These getters throw if success, message or errcode is
                                    // absent. That JSONException is only printed and no Message
                                    // reaches the handler, so the caller is told nothing.
                                    boolean success = jsonObject.getBoolean("success");
                                    String messages = jsonObject.getString("message");
                                    String errcode = jsonObject.getString("errcode");
                                    if (success) {
                                        message.what = 3;
                                        message.obj = messages;
                                        handler.sendMessage(message);
                                    } else {
                                        // When codeDecide returns true, run() rebuilds and resends
                                        // the request; otherwise the outcome is reported as case
                                        // 4.
                                        boolean iserr = HttpCodeDecide.codeDecide(errcode, jsonObject, context);
                                        if (iserr) {
                                            run();
                                        } else {
                                            message.what = 4;
                                            handler.sendMessage(message);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        };
        runnable.run();
    }

    //上传单张图片
    public void uploadImageRequest(final String img_url) {
        // Encodes the file at img_url as Base64, wraps it as an upload.img request, loads it into
        // the shared upload task and posts that task to the handler, so the upload runs on the
        // handler's thread. upLoadImgs must have created uploadRunnable and handler first.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                uploadImgJson = new JSONObject();
                try {
                    LogUtils.i("uploadimg", "上传图片请求===" + img_url);
                    uploadImgJson.put("img", Base64Utils.encodeBase64File(img_url));
                    uploadRunnable.initData(context, HttpRequestUtil.getPostJson(context, uploadImgJson, "upload.img"));
                    handler.post(uploadRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while reading or encoding is routed through uploadImgResult as a
                    // failure, so it ends in handler case 1 like a server error.
                    uploadImgResult(false, "上传失败", null);
                }
            }
        };
        runnable.run();
    }
}
