/*
 * Presenter for the profile edit screen. It sends three requests through model objects (avatar
 * upload via MUploadImg, profile update via MMeEdit, user detail via MMe) and receives their
 * results through the three callback interfaces. Each callback posts a code to MeEditHandler,
 * which updates the activity. State passes between the calls: uploadImgSuccess stores the returned
 * image address in img_url, and modifyInfo sends that value later, so the new avatar goes with a
 * profile update only if its upload succeeded first. userDetailSuccess caches the fetched User for
 * the handler and for getUser.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.activity.MeEditActivity;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IMeEditResult;
import com.velsalia.www.zhanghome.interfaces.IMeResult;
import com.velsalia.www.zhanghome.interfaces.IUploadImageResults;
import com.velsalia.www.zhanghome.model.MMe;
import com.velsalia.www.zhanghome.model.MMeEdit;
import com.velsalia.www.zhanghome.model.MUploadImg;
import com.velsalia.www.zhanghome.utils.Base64Utils;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PMeEdit implements IMeEditResult, IUploadImageResults, IMeResult {
    private MeEditActivity activity;
    private MMeEdit mMeEdit;
    private MUploadImg mUploadImg;
    /**
     * Holds the request body from the most recent uploadImg call.
     */
    private String jsonImg;
    private String uploadImgMethod = "upload.img";
    private JSONObject uploadImgJson;
    /**
     * Stays null until userDetailSuccess runs, so getUser returns the SPConfigUtils copy until
     * then.
     */
    private User user = null;
    private JSONObject modifyInfoJson;
    private MeEditHandler handler;
    /**
     * One dialog is created here and reused by every uploadImg call.
     */
    private ProgressDialog dialog;
    private String userDetailMethod = "user.get";
    private MMe mMe;

    public PMeEdit(MeEditActivity activity) {
        mMeEdit = new MMeEdit(activity, this);
        mUploadImg = new MUploadImg(activity, this);
        this.activity = activity;
        handler = new MeEditHandler(this);
        mMe = new MMe(activity, this);
        dialog = new ProgressDialog(activity);
    }


    /**
     * The six result codes (1, 2, 4, 5, 7, 8) are distinct, so one switch in MeEditHandler can
     * serve all three requests.
     */
    private static final int IMG_FAILED = 1;
    private static final int IMG_SUCCESS = 2;

    /**
     * The dialog cannot be cancelled by the user. IMG_SUCCESS or IMG_FAILED handling dismisses it,
     * or this method when the request cannot be built.
     */
    public void uploadImg(Bitmap userImg) {
        dialog.setCancelable(false);
        dialog.setMessage("正在上传头像...");
        dialog.show();
        // getPostJson returns null when building the body fails. The branch below then dismisses
        // the dialog itself, because no callback will arrive to do it.
        jsonImg = getPostJson(userImg);
        if (jsonImg == null) {
            dialog.dismiss();
            ToastUtils.toastShort(activity, "上传图片,post方式加密失败");
        } else {
            mUploadImg.uploadImgRequest(HttpRequestUtil.getUrl(), jsonImg);
        }
    }

    /**
     * Builds the upload body by putting the Base64 form of the bitmap under "img" and wrapping it
     * with HttpRequestUtil.getPostJson for the "upload.img" method. It returns null if put throws
     * JSONException, or if the wrapper returns null.
     */
    private String getPostJson(Bitmap userImg) {
        String jsonImg = null;
        // The field is replaced on every call, so it always holds the most recent image.
        uploadImgJson = new JSONObject();
        try {
            uploadImgJson.put("img", Base64Utils.imgToBase64(null, userImg));
            jsonImg = HttpRequestUtil.getPostJson(activity, uploadImgJson, uploadImgMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonImg;
    }

    private static final int MODIFY_FAILED = 7;
    private static final int MODIFY_SUCCESS = 8;
    /**
     * Stays null until an upload succeeds. modifyInfo passes it on unchanged, so a profile update
     * made with no successful upload sends null.
     */
    private String img_url = null;
    private static final int DETAIL_FAILED = 4;
    private static final int DETAIL_SUCCESS = 5;

    public void getUserDetail() {
        mMe.userDetailRequest();
    }

    public User getUser() {
        return user == null ? SPConfigUtils.getUser(activity) : user;
    }

    public void modifyInfo() {
        // Uses whatever img_url holds at call time. A later upload success does not resend it.
        mMeEdit.modifyInfoRequest(img_url);
    }

    @Override
    public void modifyInfoFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, MODIFY_FAILED));
    }

    @Override
    public void modifyInfoSuccess(String result) {
        handler.sendEmptyMessage(MODIFY_SUCCESS);
    }

    @Override
    public void uploadImgFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, IMG_FAILED));
    }

    @Override
    public void uploadImgSuccess(String img_url) {
        // Stored before the message is sent, so the IMG_SUCCESS case can read it when it logs.
        this.img_url = img_url;
        handler.sendEmptyMessage(IMG_SUCCESS);
    }


    @Override
    public void userDetailFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, DETAIL_FAILED));
    }

    @Override
    public void userDetailSuccess(User user) {
        // Cached before DETAIL_SUCCESS is posted, so the runnable can read this.user through the
        // weak reference.
        this.user = user;
        handler.sendEmptyMessage(DETAIL_SUCCESS);
    }


    /**
     * Static, and holds the presenter only through a WeakReference. Each case reads presenter
     * state through w.get().
     */
    public static class MeEditHandler extends Handler {
        private WeakReference<PMeEdit> w;

        public MeEditHandler(PMeEdit pMeEdit) {
            w = new WeakReference<
                    PMeEdit>(pMeEdit);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DETAIL_SUCCESS:
                    // The fetched user is read when the runnable runs, not when the message is
                    // handled.
                    w.get().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            w.get().activity.user(w.get().user);

                        }
                    });

                    break;
                case DETAIL_FAILED:
                    // fall back to the locally cached user
                    w.get().activity.user(w.get().getUser());
                    break;
                case MODIFY_SUCCESS:
                    LogUtils.i("信息修改成功");
                    ToastUtils.toastShort(w.get().activity, "信息修改成功");
                    // RESULT_CANCELED is set before finish so the calling screen receives this
                    // code.
                    w.get().activity.setResult(Activity.RESULT_CANCELED);
                    w.get().activity.finish();
                    break;
                case MODIFY_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case IMG_SUCCESS:
                    // The upload dialog is dismissed on both outcomes, which pairs with the show()
                    // call in uploadImg.
                    w.get().dialog.dismiss();
                    LogUtils.i("用户头像地址", w.get().img_url);
                    break;
                case IMG_FAILED:
                    w.get().dialog.dismiss();
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
