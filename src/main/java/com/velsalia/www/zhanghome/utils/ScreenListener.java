/*
 * Reports screen-on and screen-off broadcasts to one listener through a receiver that is
 * registered at runtime.
 */
package com.velsalia.www.zhanghome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮灭监听
 */
public class ScreenListener {
    private Context context;
    private ScreenStateListener stateListener;
    /**
     * This stays null until the first begin, and afterwards it marks that registration is done.
     */
    private BroadcastReceiver receiver;

    public ScreenListener(Context context) {
        this.context = context;
    }

    /**
     * Registers the receiver once; later calls only replace the listener.
     */
    public void begin(ScreenStateListener listener) {
        stateListener = listener;
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // The listener field is read when each broadcast arrives, so a later begin
                    // changes which listener is called.
                    stateListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    stateListener.onScreenOff();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts are received only by receivers registered in code, which is
        // why registration happens here.
        context.registerReceiver(receiver, filter);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
