/*
 * Covers both login steps, each with an outcome: getting the auth token, then the login that
 * yields the User.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.User;

/**
 * 登录的请求结果
 */
public interface ILoginResult {
    void getSysTokenSuccess(String auth_token);
    void getSysTokenFailed(String error);
    void loginSuccess(User user);
    void loginFailed(String error);
}
