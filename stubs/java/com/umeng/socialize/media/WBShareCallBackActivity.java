package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK's Weibo callback screen, which no registry serves: the share services
 * are not rebuilt, and the app shares through an Android share chooser instead.
 */
public class WBShareCallBackActivity extends Activity {
}
