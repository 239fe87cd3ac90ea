/*
 * Uploads one or more images one at a time and reports one comma-separated string of the resulting
 * links. Each upload Base64-encodes the image, wraps it as upload.img post JSON and posts the
 * shared UploadImgRunnable on UploadImgHandler; the runnable is given this object as listener, and
 * uploadSuccess stores the returned original_pic link and sends SUCCESS. On each SUCCESS the
 * handler compares linksList with imagePaths to start the next path by index or to finish, so
 * links keep the order of the paths. Encoding, parsing or runnable failures go to imgUploadFailed
 * and send no SUCCESS, which stops the chain.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.interfaces.IUploadImage;
import com.velsalia.www.zhanghome.interfaces.IUploadImageResult;
import com.velsalia.www.zhanghome.utils.Base64Utils;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.UploadImgRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理多张图片的上传
 */
public class UploadImage implements IUploadImage, UploadImgRunnable.UploadImgListener {
    /**
     * The message what that advances the upload chain.
     */
    public final static int SUCCESS = 1;
    private Context context;
    /*Handler处理*/
    private UploadImgHandler handler;
    /*网络请求线程实例*/
    private UploadImgRunnable runnable;
    /**
     * Links collected so far in upload order; its size is also the index of the next path to
     * upload.
     */
    private List<String> linksList;
    /**
     * Paths of the current batch; empty for a Bitmap upload, which the handler's last branch
     * relies on.
     */
    private List<String> imagePaths;
    /**
     * Joined result, reset by every upload call so a new batch does not append to the previous
     * one.
     */
    private StringBuffer img_links;
    private IUploadImageResult iUploadImageResult;

    public UploadImage(Context context, IUploadImageResult iUploadImageResult) {
        this.context = context;
        // Handler() with no Looper argument binds to the constructing thread, so the handler and
        // each posted runnable run on that thread, which must have a Looper.
        this.handler = new UploadImgHandler(this);
        this.runnable = new UploadImgRunnable(context, this);
        this.linksList = new ArrayList<>();
        this.iUploadImageResult = iUploadImageResult;
    }

    @Override
    public void upLoadImagePathList(List<String> imagePaths) {
        linksList = new ArrayList<>();
        img_links = new StringBuffer();
        // A null or empty list fails at once and nothing is posted.
        if (imagePaths == null || imagePaths.size() == 0) {
            iUploadImageResult.imgUploadFailed("上传失败");
            return;
        }
        this.imagePaths = imagePaths;
        // Only the first path starts here; the handler starts each later one after the previous
        // link arrives.
        upLoadImg(imagePaths.get(0));
    }

    @Override
    public void upLoadImagePath(String image) {
        img_links = new StringBuffer();
        linksList.clear();
        imagePaths = new ArrayList<>();
        imagePaths.add(image);
        upLoadImg(imagePaths.get(0));
    }

    @Override
    public void upLoadBitmap(Bitmap bitmap) {
        img_links = new StringBuffer();
        linksList.clear();
        // imagePaths stays empty, so once the single link arrives the handler finishes through its
        // last branch.
        imagePaths = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("img", Base64Utils.imgToBase64(null, bitmap));
            String postJson = HttpRequestUtil.getPostJson(context, jsonObject, "upload.img");
            runnable.initData(postJson);
            handler.post(runnable);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传单张图片
     */
    private void upLoadImg(String img_url) {
        // Any path containing "http" counts as already uploaded and is added unchanged.
        if (img_url.contains("http")) {
            // No request is made; sending SUCCESS lets the handler move to the next path exactly
            // as after a real upload.
            linksList.add(img_url);
            handler.sendEmptyMessage(SUCCESS);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // If reading or encoding the file throws, the chain stops and reports the failure.
            jsonObject.put("img", Base64Utils.encodeBase64File(img_url));
            String postJson = HttpRequestUtil.getPostJson(context, jsonObject, "upload.img");
            // The single runnable is reused for every image; initData swaps in this image's
            // payload before it is posted again.
            runnable.initData(postJson);
            handler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            iUploadImageResult.imgUploadFailed("上传失败");
        }
    }

    @Override
    public void uploadSuccess(String response) {
        // Only original_pic (infos[0]) is collected. If parsing fails, the upload is reported as
        // failed and nothing is added.
        String[] infos = new String[3];
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.getJSONObject("data");
            infos[0] = data.getString("original_pic");
            infos[1] = data.getString("bmiddle_pic");
            infos[2] = data.getString("thumbnail_pic");

        } catch (JSONException e) {
            LogUtils.d("UploadImage", "异常");
            e.printStackTrace();
            iUploadImageResult.imgUploadFailed("上传失败");
            return;
        }
        LogUtils.d("UploadImage", "图片地址" + infos[0]);
        // The link is appended and SUCCESS sent; the handler then chooses between uploading the
        // next path and finishing.
        linksList.add(infos[0]);
        handler.sendEmptyMessage(SUCCESS);
    }

    /**
     * 最后一张上传成功，接口回调上传成功的结果
     */
    private void uploadFinish() {
        // Links are joined with commas in list order, e.g. [a, b, c] gives "a,b,c"; img_links
        // starts empty because each upload call resets it.
        for (String url : linksList) {
            LogUtils.d("UploadImage", "粗大事啦，" + url);
            if (img_links.length() > 0) {
                img_links.append("," + url);
            } else {
                img_links.append(url);
            }


        }
        LogUtils.i("UploadImage", "上传结束。。。。");
        iUploadImageResult.imgUploadSuccess(img_links.toString());
    }

    @Override
    public void uploadFailed(String errorMsg) {
        LogUtils.i("UploadImage", "上传失败。。。。");
        // No SUCCESS is sent, so any paths after the failed one are not uploaded.
        iUploadImageResult.imgUploadFailed(errorMsg);
    }


    /**
     * Static with a WeakReference so queued messages do not keep the UploadImage strongly
     * reachable.
     */
    public static class UploadImgHandler extends Handler {
        private WeakReference<UploadImage> uploadImageRef;

        public UploadImgHandler(UploadImage uploadImage) {
            uploadImageRef = new WeakReference<>(uploadImage);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("UploadImage", "linksList---" + uploadImageRef.get().linksList.size() + "---imagePaths:---" + uploadImageRef.get().imagePaths.size() + "---");
            switch (msg.what) {
                case SUCCESS:
                    // With 3 paths: after the first link, 1 < 3 uploads imagePaths.get(1); after
                    // the second, get(2); after the third, 3 == 3 finishes.
                    if (uploadImageRef.get().linksList.size() < uploadImageRef.get().imagePaths.size()) {
                        uploadImageRef.get().upLoadImg(uploadImageRef.get().imagePaths.get(uploadImageRef.get().linksList.size()));
                        LogUtils.i("UploadImage", "上传成功，继续上传");
                    } else if (uploadImageRef.get().linksList.size() == uploadImageRef.get().imagePaths.size()) {
                        LogUtils.i("UploadImage", "所有上传完成");
                        uploadImageRef.get().uploadFinish();

                    } else if ((uploadImageRef.get().linksList.size() == 1) && (uploadImageRef.get().imagePaths.size() == 0)){
                        //上传Bitmap时imagePaths为空，单张成功即完成
                        LogUtils.i("UploadImage", "所有上传完成2");
                        uploadImageRef.get().uploadFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
