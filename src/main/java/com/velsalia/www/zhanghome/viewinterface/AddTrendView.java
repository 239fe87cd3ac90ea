/*
 * View callback that takes an Android Message to show; the caller decides what the Message holds.
 */
package com.velsalia.www.zhanghome.viewinterface;

import android.os.Message;

public interface AddTrendView {



    void showMessage(Message msg);

}
