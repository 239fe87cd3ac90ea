/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast it receives has no effect.
 */
package com.velsalia.www.zhanghome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
