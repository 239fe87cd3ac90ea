/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 * closeKeybord only swaps its arguments and calls close.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/****************************************
 * 功能描述：键盘打开与隐藏
 *****************************************/
public class KeyBoardUtils {

	/**
	 * 打开键盘
	 */
	public static void openKeybord(EditText mEditText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by close.
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 隐藏键盘，同close，参数顺序与openKeybord一致
	 */
	public static void closeKeybord(EditText mEditText, Context context) {
		close(context, mEditText);
	}

	/**
	 * 隐藏键盘
	 * @param context
	 * @param mEditText 
	 */
	public static void close(Context context,EditText mEditText) {
		// 隐藏键盘：
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		   // Hiding works on the EditText's window token, so the view must be attached to a
		   // window; flag 0 means no extra hide conditions.
		   imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
