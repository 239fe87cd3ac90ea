/*
 * Shows one project's detail page in a WebView loaded from the "url" extra, and takes the project
 * id from that url. PProjDetail returns a Project through getProj, and that Project sets the title
 * bar and apply button. The project's owner, when the screen is opened with is_edit true, gets an
 * edit button that opens AddBusinessActivity. Everyone else gets a share button. The apply
 * button's label and enabled state follow is_apply and apply_status, and a successful apply result
 * for request 113 reloads the detail. A CommentView for the same id calls gone and visible, which
 * show or hide the apply button.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Project;
import com.velsalia.www.zhanghome.interfaces.IProjView;
import com.velsalia.www.zhanghome.presenter.PProjDetail;
import com.velsalia.www.zhanghome.utils.CommentView;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.utils.TempActivityManager;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

/**
 * 项目详情界面
 */
public class ProjActivity extends BaseActivity implements IProjView, View.OnClickListener, CommentView.CommentVisibleListener,TitleBar.RightButtonListener {

    private WebView webView;
    private String url;
    private int proj_id;
    private TitleBar titleBar;
    private Button btn_apply;
    private CommentView commentView;
    private PProjDetail pProjDetail;
    /**
     * Set from the "is_edit" extra. The edit button appears only when this is true and the project
     * belongs to the logged-in user.
     */
    private   boolean is_edit=false;
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar_proj);
        webView = (WebView) findViewById(R.id.webView_proj);
        btn_apply = (Button) findViewById(R.id.btn_proj_apply);
        btn_apply.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proj);
        bindViews();
        url = getIntent().getStringExtra("url");
        // JavaScript is enabled before loadUrl so the page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        // The id is the text after the last '/', so ".../42" gives "42" and proj_id 42. The url
        // must end with a numeric id, or parseInt throws NumberFormatException.
        String lastSegment = url.substring(url.lastIndexOf("/") + 1);
        if (lastSegment != null) {
            proj_id = Integer.parseInt(lastSegment);
        } else {
            ToastUtils.toastShort(this, "项目不存在");
            finish();
        }
        is_edit =getIntent().getBooleanExtra("is_edit",false);
        // The comment view and the detail presenter both take proj_id, so they are built only
        // after it is parsed.
        commentView = new CommentView(this, proj_id, Common.COMT_TYPE_PROJ);
        commentView.setCommentVisibleListener(this);

        pProjDetail = new PProjDetail(this, proj_id);
        pProjDetail.getProjDetail();
    }


    @Override
    public void onRightBtnClick() {
        ShareUtils.share(this,"项目分享",url);
    }
    @Override
    public void getProj(final Project project) {
        titleBar.setTitle(project.getProj_name());
        LogUtils.d("sssssssssssssssssssssssssssssssssssssssssssssssssssssssssss"+is_edit);

        // Compares the project's owner id with the stored login id; the edit path needs that match
        // and is_edit both true.
        if(project.getUser_id()==SPConfigUtils.getUserId(this)&&is_edit) {
           // Registered with TempActivityManager only on this path, while finish() removes this
           // screen on every path.
           TempActivityManager.addActivity(this);
            titleBar.setRightTxt("编辑");
            // Result code 108 is set once the edit button is shown, so the caller receives it
            // whenever this screen later finishes.
            setResult(108);
            titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
                @Override
                public void onRightBtnClick() {
                    Intent it =new Intent(ProjActivity.this,AddBusinessActivity.class);
                    // The whole Project is passed as an extra, together with isEdit true.
                    it.putExtra("project",project);
                    it.putExtra("isEdit",true);
                    startActivity(it);
                }
            });
        }else{
            titleBar.setRightImg(R.drawable.title_share);
            titleBar.setRightButtonListener(this);
        }

        // A project not yet applied for, or one with status 4, leaves the button enabled with the
        // apply label. Statuses 1 to 3 disable it, each with its own label, and any other status
        // leaves the button unchanged.
        if (!project.is_apply()) {
            btn_apply.setText("我要申请");
            btn_apply.setEnabled(true);
        } else {
            switch (project.getApply_status()) {
                case 1:
                    btn_apply.setEnabled(false);
                    btn_apply.setText("申请中");
                    break;
                case 2:
                    btn_apply.setEnabled(false);
                    btn_apply.setText("申请通过");
                    break;
                case 3:
                    btn_apply.setEnabled(false);
                    btn_apply.setText("申请拒绝");
                    break;
                case 4:
                    btn_apply.setText("我要申请");
                    btn_apply.setEnabled(true);
                    break;
            }
        }
    }
    @Override
    public void finish() {
        super.finish();
        TempActivityManager.removeActivity(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proj_apply:
                // When the user is not logged in, checkLogin shows the Tishi prompt and the apply
                // screen is not opened.
                if (!checkLogin())
                    return;
                Intent it = new Intent(this, ApplyActivity.class);
                // The id is sent as text, so 42 becomes "42", and it goes with type 3.
                it.putExtra("id", proj_id + "");
                it.putExtra("type", 3);
                // Request 113 pairs with ApplyActivity.RESULT_SUCCESS in onActivityResult.
                startActivityForResult(it, 113);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 113 && resultCode == ApplyActivity.RESULT_SUCCESS) {//申请了
            pProjDetail.getProjDetail();
        }
    }

    public boolean checkLogin() {
        // Reads user_id from the "userInfos" preferences with default 0, so a missing entry counts
        // as not logged in.
        int user_id = (int) SPConfigUtils.get(this, "user_id", 0, "userInfos");
        if (user_id == 0) {
            Tishi.tishi(this);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void gone() {
        // CommentView calls gone() to show the apply button and visible() to hide it.
        btn_apply.setVisibility(View.VISIBLE);
    }

    @Override
    public void visible() {
        btn_apply.setVisibility(View.GONE);
    }

}
