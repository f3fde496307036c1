/*
 * On the thirty-minute alarm it starts SincronizacionService only when preferences hold a
 * last-sync date; a null or empty value skips the start, so nothing syncs until a date has been
 * stored.
 */
package com.garsaza.smartshop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.service.SincronizacionService;

public class StartSincronizacionServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PersistenciaPreferencia pp = new PersistenciaPreferencia(context.getApplicationContext());
		String sUltimaFecha= pp.consultarUltimaFechaSincronizacion();
		if (sUltimaFecha != null && !sUltimaFecha.equals("")) {
				context.startService(new Intent(context, SincronizacionService.class));
		}
	}
}
