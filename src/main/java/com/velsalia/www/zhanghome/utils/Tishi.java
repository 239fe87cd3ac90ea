/*
 * Shows a dialog telling a guest to log in, and converts dp to pixels.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velsalia.www.zhanghome.activity.LoginActivity;

/**
 * 提示：游客做需要登录的操作时提示去登录
 */
public class Tishi {

    public static void tishi(final Context context) {
        // A null context is ignored and no dialog appears.
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还未登录，请先登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login screen is started with the same context that showed the
                        // dialog.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
