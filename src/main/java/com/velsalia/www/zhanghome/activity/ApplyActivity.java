/*
 * Collects a name, phone, address or company, and a reason for one of three request kinds picked
 * by the caller's type extra: 1 is a public-welfare application, 2 a donation, 3 a project
 * application. The type changes only the title, labels, hints and button text. The same four
 * fields are validated and passed, together with the type, to PApply, which is built with the
 * caller's id extra. PApply reports back through applySuccess, which returns RESULT_SUCCESS and
 * closes the screen, or through applyFailed, which only shows a toast.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IApplyView;
import com.velsalia.www.zhanghome.presenter.PApply;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

/**
 * 申请
 * 
 */
public class ApplyActivity extends BaseActivity implements IApplyView {
    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * 详细地址或单位名称 TextView
     */
    private TextView tv_compt;
    /**
     * 申请理由或捐赠说明 TextView
     */
    private TextView tv_explain;
    /**
     * 姓名输入框
     */
    private EditText edt_name;
    /**
     * 电话输入框
     */
    private EditText edt_phone;
    /**
     * 详细地址或单位名称输入框
     */
    private EditText edt_compt;
    /**
     * 申请理由或捐赠说明
     */
    private EditText edt_explain;
    /**
     * 申请 或 捐赠Btn
     */
    private Button btn_apply;
    /**
     * Result codes for the caller; applySuccess sets RESULT_SUCCESS.
     */
    public static final int RESULT_FAILED = 801;
    public static final int RESULT_SUCCESS = 802;

    private int type;
    private PApply pApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        bindViews();

        // A missing type defaults to 0, which matches no case, so the layout's own labels stay and
        // 0 is still sent to the presenter.
        type = getIntent().getIntExtra("type", 0);
        String id = getIntent().getStringExtra("id");
        pApply = new PApply(this, id);
        switch (type) {
        case 1:
            titleBar.setTitle("公益申请");
            tv_compt.setText("详细地址");
            tv_explain.setText("申请理由");
            edt_compt.setHint("请输入详细地址");
            edt_explain.setHint("请输入申请理由");
            btn_apply.setText("我要申请");
            break;
        case 2:
            titleBar.setTitle("公益捐赠");
            tv_compt.setText("单位名称");
            tv_explain.setText("捐赠说明");
            edt_compt.setHint("请输入单位名称");
            edt_explain.setHint("请输入捐赠说明");
            btn_apply.setText("我要捐赠");
            break;
        // Project mode keeps the address label from the layout and changes only the explanation
        // label and the hints.
        case 3:
            titleBar.setTitle("项目申请");
            btn_apply.setText("申请");
            tv_explain.setText("申请理由");
            edt_compt.setHint("请输入详细地址");
            edt_explain.setHint("请输入申请理由");
            btn_apply.setText("我要申请");
            break;

        default:
            break;
        }
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_apply);
        tv_compt = (TextView) findViewById(R.id.tv_apply_compt);
        tv_explain = (TextView) findViewById(R.id.tv_apply_explain);
        edt_name = (EditText) findViewById(R.id.edt_apply_name);
        edt_phone = (EditText) findViewById(R.id.edt_apply_phone);
        edt_compt = (EditText) findViewById(R.id.edt_apply_compt);
        edt_explain = (EditText) findViewById(R.id.edt_apply_explain);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    public void apply() {
        String name = edt_name.getText().toString();
        String phone = edt_phone.getText().toString();
        String adr = edt_compt.getText().toString();
        String reason = edt_explain.getText().toString();
        // Each field must be non-empty. Whitespace counts as content, so a name made of a single
        // space passes.
        if (name.length() < 1 || phone.length() < 1 || adr.length() < 1 || reason.length() < 1) {
            ToastUtils.toastShort(this, "请填写完所有内容！");
        } else {
            pApply.apply(name, type, phone, adr, reason);

        }
    }

    @Override
    public void applySuccess() {
        toast("申请成功");
        // The caller sees RESULT_SUCCESS (802) in onActivityResult.
        setResult(RESULT_SUCCESS);
        finish();
    }

    @Override
    public void applyFailed(String message) {
        // Failure keeps the form open with its content, so the user can correct it and tap again.
        toast(message);

    }

}
