package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK, which no registry serves: push is a device service and is not rebuilt.
 * It gives the app an empty client id (the app sends it as push_token).
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return "";
    }
}
