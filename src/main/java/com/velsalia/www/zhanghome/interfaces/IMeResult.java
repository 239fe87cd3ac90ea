/*
 * Delivers the user's details, or an error message when the request fails.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.User;

public interface IMeResult {
    void userDetailSuccess(User user);
    void userDetailFailed(String error);
}
