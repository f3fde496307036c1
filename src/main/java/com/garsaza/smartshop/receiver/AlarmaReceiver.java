/*
 * On any broadcast it receives, schedules three repeating RTC alarms, each sending a broadcast to
 * a different receiver: the scan starter every 10 seconds, the sync starter every 30 minutes and
 * the count-upload starter every 2 hours. All three start at the current time, so each fires once
 * straight away. Setting an alarm again with an equal PendingIntent replaces the earlier one, so
 * repeated broadcasts reset the schedule instead of stacking alarms.
 */
package com.garsaza.smartshop.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmaReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		iniciarEscaneo(context, intent);
		iniciarActualizacion(context, intent);
		iniciarConteo(context, intent);
	}

	public void iniciarEscaneo(Context context, Intent intent) {
		int mNotificationTime = 10000;
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mNotificationReceiverIntent = new Intent(context, StartScanServiceReceiver.class);
		PendingIntent mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(context, 0,
				mNotificationReceiverIntent, 0);
		
		// RTC does not wake the device; an alarm that falls due while it sleeps is delivered when
		// it next wakes.
		mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), mNotificationTime,
				mNotificationReceiverPendingIntent);
	}

	public void iniciarActualizacion(Context context, Intent intent) {
		int mNotificationTime = 30 * 60 * 1000;
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent startConsultaIntent = new Intent(context, StartSincronizacionServiceReceiver.class);
		// All three alarms use request code 0; the different target receiver classes keep their
		// PendingIntents, and so their alarms, apart.
		PendingIntent mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(context, 0,
				startConsultaIntent, 0);

		mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), mNotificationTime,
				mNotificationReceiverPendingIntent);
	}
	
	public void iniciarConteo(Context context, Intent intent) {
		// 2 * 60 * 60 * 1000 = 7,200,000 ms, well inside int range.
		int mNotificationTime = 2 * 60 * 60 * 1000;
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent mNotificationReceiverIntent = new Intent(context, StartConteoServiceReceiver.class);
		PendingIntent mNotificationReceiverPendingIntent = PendingIntent.getBroadcast(context, 0,
				mNotificationReceiverIntent, 0);

		mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), mNotificationTime,
				mNotificationReceiverPendingIntent);
	}
}
