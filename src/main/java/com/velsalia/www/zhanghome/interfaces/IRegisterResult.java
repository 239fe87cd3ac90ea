/*
 * Success and failure callbacks for registration, the code request and the system token fetch;
 * each passes a message or the token.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IRegisterResult {

    void registerSuccess(String message);
    void registerFailed(String message);

    void registerCodeSuccess(String message);
    void registerCodeFailed(String message);

    void getSysTokenSuccess(String sys_token);
    void getSysTokenFailed(String message);
}
