package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/****************************************
 * 功能描述：键盘隐藏
 *****************************************/
public class KeyBoardUtil {

	/**
	 * 隐藏键盘
	 * @param context
	 * @param mEditText 
	 */
	public static void close(Context context,EditText mEditText) {
		// 隐藏键盘：
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		   // Hides the soft keyboard for the window holding mEditText; flag 0 also hides a
		   // keyboard opened explicitly.
		   imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
