/*
 * Callbacks for the token step, which yields a sys_token, and for the password change, each with
 * an error variant.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IModifyPwdResult {
    void modifyPwdSysTokenSuccess(String sys_token);
    void modifyPwdSysTokenFailed(String error);
    void modifyPwdSuccess(String success);
    void modifyPwdFailed(String error);
}
