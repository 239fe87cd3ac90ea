/*
 * Shows the given user's profile on screen.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.User;

public interface IMeView {
    void user(User user);
}
