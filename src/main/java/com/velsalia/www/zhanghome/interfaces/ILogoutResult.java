/*
 * Reports the logout outcome, with a message either way.
 */
package com.velsalia.www.zhanghome.interfaces;

/**
 * 退出登录的请求结果
 */
public interface ILogoutResult {
    void logoutSuccess(String success);
    void logoutFailed(String error);
}
