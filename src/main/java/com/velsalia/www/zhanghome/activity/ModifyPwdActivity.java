/*
 * Password-change screen. Its commit button validates three fields in order and calls
 * PModifyPwd.modifyPwd only when every check passes. The first failing check shows a toast and
 * stops.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IModifyPwdView;
import com.velsalia.www.zhanghome.presenter.PModifyPwd;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, IModifyPwdView{

    private ImageView   modify_pwd_back;
    private EditText et_modify_oldPwd, et_modify_newPwd, et_modify_confirmPwd;
    private Button      btn_modify;

    private PModifyPwd  pModifyPwd;

    private void bindViews(){
        modify_pwd_back = (ImageView)findViewById(R.id.modify_pwd_back);
        et_modify_oldPwd = (EditText)findViewById(R.id.et_modify_oldPwd);
        et_modify_newPwd = (EditText)findViewById(R.id.et_modify_newPwd);
        et_modify_confirmPwd = (EditText)findViewById(R.id.et_modify_confirmPwd);
        btn_modify = (Button)findViewById(R.id.btn_modify);

        modify_pwd_back.setOnClickListener(this);
        btn_modify.setOnClickListener(this);

        // The presenter is created here, after the views are bound.
        pModifyPwd = new PModifyPwd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        bindViews();
        ActivityManager.addActivity(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.modify_pwd_back :
                finish();
                break;
            case R.id.btn_modify :
                // The length checks use trimmed text, but later comparisons and the values sent to
                // the presenter use the raw text. For example, "abc   " counts as 3 characters and
                // is rejected.
                if (et_modify_oldPwd.getText().toString().trim().length()<6){
                    ToastUtils.toastShort(this, "原密码的长度为6-16位");
                }else if (SPConfigUtils.get(this, "password", "", "userInfos")!=null && !SPConfigUtils.get(this, "password", "", "userInfos").equals(et_modify_oldPwd.getText().toString())){
                    ToastUtils.toastShort(this, "原密码不正确");
                    et_modify_oldPwd.setText("");
                }else if (et_modify_newPwd.getText().toString().trim().length()<6){
                    ToastUtils.toastShort(this, "新密码的长度6-16位");
                }else if (!et_modify_confirmPwd.getText().toString().equals(et_modify_newPwd.getText().toString())){
                    ToastUtils.toastShort(this, "新密码与确认密码不一致");
                }else{
                    pModifyPwd.modifyPwd(et_modify_oldPwd.getText().toString(), et_modify_newPwd.getText().toString());
                }
                break;
        }
    }

}
