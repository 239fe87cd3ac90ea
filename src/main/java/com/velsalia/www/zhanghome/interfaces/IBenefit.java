/*
 * Requests a benefit's details by id and checks the network through a Context.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

public interface IBenefit {
    void benefitDetailRequest(String id);
    boolean isNet(Context context);
}
