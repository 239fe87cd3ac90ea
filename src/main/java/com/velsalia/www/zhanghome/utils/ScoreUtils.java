package com.velsalia.www.zhanghome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分：找出手机上的应用市场，并在市场里打开本应用的详情页
 */
public class ScoreUtils {

    /**
     * 能打开 market://details 的应用（应用市场）的包名，不重复
     */
    public static List<String> installedAPPs(Context context) {
        // The query uses this app's own details link, so it lists only apps that can handle market
        // links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<String> pkgs = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            // One store can offer several matching activities, so a package is added only once.
            if (!pkgs.contains(pkg)) {
                pkgs.add(pkg);
            }
        }
        return pkgs;
    }

    /**
     * 在应用市场marketPkg里打开appPkg的详情页；marketPkg为空时由系统选择
     */
    public static void launchAppDetail(String appPkg, String marketPkg, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            // Naming the package sends the link to that store alone; without it the system picks a
            // handler or shows a chooser.
            intent.setPackage(marketPkg);
        }
        // NEW_TASK is needed when context is not an Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
