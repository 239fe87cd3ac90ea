/*
 * Gives the User after logging in again, or an error on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.User;

public interface IFlashResult {
    void reLoginSuccess(User user);
    void reLoginFailed(String error);
}
