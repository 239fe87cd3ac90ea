/*
 * Login screen. It checks that phone and password are filled in before handing them to PLogin. It
 * opens registration for a result, so a new account's phone and password land back in the form. It
 * also opens the forgot-password screen. It registers with ActivityManager so a later exit closes
 * it too. When started with the logout flag, back first starts MainActivity and then finishes as
 * usual.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.presenter.PLogin;
import com.velsalia.www.zhanghome.utils.ToastUtils;

/**
 * 登录页面。PLogin reads the password back from et_login_password after a successful login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult, so only registration results fill the form.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText et_login_phone;
    public EditText et_login_password;
    private Button btn_login;
    private TextView tv_login_register, tv_login_forget;
    private PLogin pLogin;
    /** Opened after a logout: the screens before it are closed, so back goes on to the main screen as a guest. */
    private boolean logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityManager.addActivity(this);
        // A missing extra reads as false, so an ordinary login screen just closes on back.
        logout = getIntent().getBooleanExtra("logout", false);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
        tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
        btn_login.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
        pLogin = new PLogin(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The phone is trimmed but the password is not. Spaces inside a password are kept,
                // and a password of only spaces still counts as filled in.
                String phone = et_login_phone.getText().toString().trim();
                String pwd = et_login_password.getText().toString();
                // Checks run in order and only one toast shows. When both fields are empty, only
                // the missing phone is reported.
                if (phone.equals("")) {
                    ToastUtils.toastShort(this, "请输入手机号码");
                } else if (pwd.equals("")) {
                    ToastUtils.toastShort(this, "请输入密码");
                } else {
                    pLogin.login(phone, pwd);
                }
                break;
            case R.id.tv_login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity answers 1 with the phone and password just registered.
        if (requestCode == REQUEST_REGISTER && resultCode == 1 && data != null) {
            et_login_phone.setText(data.getStringExtra("phone"));
            et_login_password.setText(data.getStringExtra("pwd"));
        }
    }

    @Override
    public void onBackPressed() {
        if (logout) {
            // MainActivity is started before super.onBackPressed finishes this screen, so the user
            // lands on it.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
