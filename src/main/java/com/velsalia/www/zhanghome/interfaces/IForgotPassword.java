package com.velsalia.www.zhanghome.interfaces;

public interface IForgotPassword {
    /**
     * Requests a reset code, then resets the password with a sys_token.
     */
    void forgotPwdCodeRequest(String reqCode);
    void forgotPwdResetRequest(String phone,String pwd,String rePwd,String sys_token);
}
