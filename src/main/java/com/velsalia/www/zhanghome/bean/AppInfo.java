/*
 * Plain holder for one installed app's name, icon and package, filled through setters.
 * ScoreAdapter reads the name and icon for each grid cell.
 */
package com.velsalia.www.zhanghome.bean;

import android.graphics.drawable.Drawable;

/**
 * 手机上安装的应用（评分时列出的应用市场）
 */
public class AppInfo {
    private String appName;
    private Drawable appIcon;
    private String appPkg;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }
}
