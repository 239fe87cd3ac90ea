/*
 * Exposes the host Activity to the feedback logic.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.app.Activity;

public interface IFeedBackView {

    Activity getActivity();
}
