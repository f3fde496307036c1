/*
 * Fired by the two-hour alarm, it starts ConteoBeaconIntenService, which uploads the stored beacon
 * counts.
 */
package com.garsaza.smartshop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsaza.smartshop.service.ConteoBeaconIntenService;

public class StartConteoServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ConteoBeaconIntenService.class));
	}
}
