/*
 * Requests the user's details and checks the network through a Context.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

public interface IMe {
    void userDetailRequest();
    boolean isNet(Context context);
}
