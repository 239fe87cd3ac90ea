/*
 * Holds the app's run status for the whole process as one shared instance. The status starts at
 * STATUS_FORCE_KILLED and changes only through setAppStatus.
 */
package com.velsalia.www.zhanghome;

/**
 * 保存app运行状态的单例
 *
 */

public class AppStatusManager {
    //4.单例app被强杀则初始化，此时appStatus==-1;
    private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;
    private static AppStatusManager statusManager;

    private AppStatusManager() {

    }

    public static AppStatusManager getInstance() {
        // The instance is created on the first call. Later calls return that same object, so a
        // status set through one caller is the one every other caller reads.
        if (statusManager == null)
            statusManager = new AppStatusManager();
        return statusManager;
    }

    public int getAppStatus() {
        return appStatus;
    }

    /*
    * 2.退出app时，appStatus为KICK_OUT;
    * 3.切换运行页面时，appStatus变为STATUS_NORMAL;
    * */
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
