/*
 * Separate success and failure callbacks for the two password reset steps: sending the code and
 * resetting.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IForgotPasswordResult {
    void forgotPwdCodeSuccess(String success);
    void forgotPwdCodeFailed(String error);
    void forgotPwdResetSuccess(String success);
    void forgotPwdResetFailed(String error);
}
