/*
 * On each ten-second alarm it starts the BLE scan service, but only when the activity manager does
 * not list that service as running.
 */
package com.garsaza.smartshop.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsaza.smartshop.service.SmartshopIntenService;

public class StartScanServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isMyServiceRunning(SmartshopIntenService.class, context)) {
			 context.startService(new Intent(context,
			 SmartshopIntenService.class));
		}
	}

	/**
	 * Matches the fully qualified class name against each running service's component; no match,
	 * including an empty list, gives false.
	 */
	private boolean isMyServiceRunning(Class serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
