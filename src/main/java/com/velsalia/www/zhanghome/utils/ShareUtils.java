package com.velsalia.www.zhanghome.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：用系统的分享面板分享标题和链接
 */
public class ShareUtils {

    public static void share(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The url may be null (a page without a share link); then only the title is shared.
        intent.putExtra(Intent.EXTRA_TEXT, url == null ? title : title + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
