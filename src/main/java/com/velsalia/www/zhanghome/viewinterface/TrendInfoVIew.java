/*
 * View contract with one callback for a normal Message and another for an error Message.
 */
package com.velsalia.www.zhanghome.viewinterface;

import android.os.Message;

public interface TrendInfoVIew {

    void showMessage(Message msg);

    void showError(Message msg);
}
