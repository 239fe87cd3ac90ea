/*
 * Presenter for one project's detail screen. getProjDetail asks MProjDetail for the project by the
 * id given at construction. The model answers through projDetailRequestSuccess or
 * projDetailRequestFailed, and each posts to ProjDetailHandler. The handler hands the Project to
 * the view or shows the error text as a toast.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.bean.Project;
import com.velsalia.www.zhanghome.interfaces.IProjDetailResult;
import com.velsalia.www.zhanghome.interfaces.IProjView;
import com.velsalia.www.zhanghome.model.MProjDetail;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

/**
 * 项目详情
 */

public class PProjDetail implements IProjDetailResult {

    private IProjView iProjView;
    private Activity activity;
    private MProjDetail mProjDetail;
    private ProjDetailHandler handler;
    /**
     * Codes 0 and 1 are compared only with msg.what inside this class.
     */
    private static final int DetailRequestFailed = 0;
    private static final int DetailRequestSuccess = 1;
    private int proj_id;

    /**
     * The view is cast to Activity, so its implementer must be an Activity.
     */
    public PProjDetail(IProjView iProjView, int proj_id) {
        this.proj_id = proj_id;
        this.iProjView = iProjView;
        this.activity = (Activity) iProjView;
        mProjDetail = new MProjDetail(activity, this);
        handler = new ProjDetailHandler(this);
    }

    public void getProjDetail() {
        mProjDetail.projDetailRequest(activity, proj_id);
    }

    @Override
    public void projDetailRequestSuccess(Project project) {

        // The project travels in the message Bundle under "proj". The handler reads it with
        // getParcelable, so Project is a Parcelable type.
        handler.sendMessage(Tools.getMsg("proj", project, DetailRequestSuccess));
    }

    @Override
    public void projDetailRequestFailed(String message) {
        // Failure text uses the same "proj" key but is read back with getString.
        handler.sendMessage(Tools.getMsg("proj", message, DetailRequestFailed));
    }

    public static class ProjDetailHandler extends Handler {

        private WeakReference<PProjDetail> presenter;

        public ProjDetailHandler(PProjDetail pProjDetail) {

            presenter = new WeakReference<PProjDetail>(pProjDetail);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Both cases read the one "proj" key, and what is stored there depends on the message
            // code.
            switch (msg.what) {
                case DetailRequestSuccess:
                    Project project = msg.getData().getParcelable("proj");
                    presenter.get().iProjView.getProj(project);
                    break;

                case DetailRequestFailed:
                    ToastUtils.toastShort(presenter.get().activity, msg.getData().getString("proj"));
                    break;

                default:
                    break;
            }
        }
    }
}
