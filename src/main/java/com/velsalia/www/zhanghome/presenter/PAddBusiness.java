/*
 * Publishes a business project with a logo and project images, and removes projects. commit takes
 * the form data from the view and uploads the logo. The upload callback then uploads the project
 * images if there are any, and once all links are set on the business, commitRequest sends it as
 * JSON. Model and upload callbacks only post messages, and the handler shows the outcome, closing
 * the screen after a successful release or removal. The view must itself be an Activity.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.bean.Business;
import com.velsalia.www.zhanghome.interfaces.IAddBusinessResult;
import com.velsalia.www.zhanghome.interfaces.IAddBusinessView;
import com.velsalia.www.zhanghome.interfaces.IUploadImageResult;
import com.velsalia.www.zhanghome.model.MAddBusiness;
import com.velsalia.www.zhanghome.model.UploadImage;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TempActivityManager;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PAddBusiness implements IAddBusinessResult,IUploadImageResult {

    public static final int RELEASE_FAILED = 1;
    public static final int RELEASE_SUCCESS = 2;

    public static final int REMOVE_FAILED = 301;
    public static final int REMOVE_SUCCESS = 302;
    private IAddBusinessView iAddBusinessView;

    private Activity activity;

    private MAddBusiness mAddBusiness;

    private UploadImage uploadImage;

    private AddBusinessHandler handler;

    private Business business;

    /**
     * Project image paths saved by commit for the second upload step; an empty list skips that
     * step.
     */
    private List<String> projPathList;

    /**
     * True while the next upload result belongs to the logo. It is set false after that result and
     * set true again by each commit.
     */
    private boolean isLogo = true;

    public PAddBusiness(IAddBusinessView iAddBusinessView) {
        this.iAddBusinessView = iAddBusinessView;
        activity = (Activity) iAddBusinessView;
        mAddBusiness = new MAddBusiness(activity,this);
        handler = new AddBusinessHandler(this);
        uploadImage = new UploadImage(activity,this);
    }


    /**
     * Resets isLogo before the upload, so if a failure cut an earlier chain short, the next commit
     * does not treat the logo result as project images.
     */
    public void commit(String logoPath,List<String> projPathList) {
        this.business = iAddBusinessView.getBusiness();
        this.projPathList = projPathList;
        isLogo = true;
        uploadImage.upLoadImagePath(logoPath);
    }

    /**
     * Sends the project id with the stored user id; if a JSONException occurs it is only logged
     * and no request is sent.
     */
    public void remove(int proj_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("proj_id",proj_id);
            params.put("user_id" , SPConfigUtils.getUserId(activity));
            mAddBusiness.remove(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds the request from the business fields, including the logo and project image links set
     * by the upload steps, so it must run after them.
     */
    private void commitRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("proj_id", business.getProj_id() == 0 ? 0 : business.getProj_id());
            params.put("proj_name",business.getProj_name());
            params.put("proj_image",business.getProj_image());
            params.put("city",business.getCity());
            params.put("proj_area",business.getProj_area());
            params.put("proj_sign",business.getProj_sign());
            params.put("comp_name",business.getComp_name());
            params.put("comp_address",business.getComp_address());
            params.put("comp_contact",business.getComp_contact());
            params.put("website",business.getWebsite());
            params.put("wechatid",business.getWechatid());
            params.put("proj_imgs",business.getProj_imgs());
            mAddBusiness.commit(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseSuccess(String response) {
        handler.sendEmptyMessage(RELEASE_SUCCESS);
    }

    @Override
    public void releaseFailed(String message) {
        handler.sendMessage(Tools.getMsg(message,RELEASE_FAILED));
    }

    @Override
    public void removeSuccess(String response) {
        handler.sendEmptyMessage(REMOVE_SUCCESS);
    }

    @Override
    public void removeFailed(String message) {
        handler.sendMessage(Tools.getMsg(message,REMOVE_FAILED));
    }

    /**
     * Two-step chain: for commit(logo, [a, b]), this first gets the logo link with isLogo true,
     * stores it and uploads a and b. The next call, with isLogo false, stores the project links
     * and commits. With an empty list, the first call commits directly.
     */
    @Override
    public void imgUploadSuccess(String img_links) {

        if(isLogo) {
            isLogo = false;
            business.setProj_image(img_links);
            if(projPathList.size() == 0) {
                    commitRequest();
            } else {
                uploadImage.upLoadImagePathList(projPathList);
            }
        } else {
            LogUtils.d("PAddBusiness",img_links);
            business.setProj_imgs(img_links);
              commitRequest();
        }


    }

    @Override
    public void imgUploadFailed(String message) {
        // A failed upload ends the chain. Nothing is posted; it is shown as a failed release.
        LogUtils.d("PAddBusiness","图片上传失败");
        handler.sendMessage(Tools.getMsg(message,RELEASE_FAILED));
    }

    /**
     * Holds the presenter weakly so a queued message does not keep it or its activity alive.
     */
    public static class AddBusinessHandler extends Handler {
       private WeakReference<PAddBusiness> w;
        public AddBusinessHandler(PAddBusiness pAddBusiness) {
            w = new WeakReference<>(pAddBusiness);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RELEASE_FAILED:
                    // Shows the server or upload message first, then a general failure notice.
                    ToastUtils.toastShort(w.get().activity,msg.obj.toString());
                    ToastUtils.toastShort(w.get().activity,"发布失败");
                    break;
                case RELEASE_SUCCESS:
                    ToastUtils.toastShort(w.get().activity,"发布成功");
                    w.get().activity.finish();
                    break;
                case REMOVE_FAILED:
                    ToastUtils.toastShort(w.get().activity,"删除失败");
                    break;
                case REMOVE_SUCCESS:
                    ToastUtils.toastShort(w.get().activity,"删除成功");
                    // Besides closing this screen, clears the activities kept by
                    // TempActivityManager.
                    w.get().activity.finish();
                    TempActivityManager.clearActivity();
                    break;
            }
        }
    }
}
