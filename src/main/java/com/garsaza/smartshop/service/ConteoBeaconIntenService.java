/*
 * Uploads beacon-count records from the local database to the web service and deletes them locally
 * once the upload reports success. onHandleIntent hands that work to a ConsultaTask.
 * mostrarNotificacion posts a notification that opens TabsActivity.
 */
package com.garsaza.smartshop.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;

import com.garsaza.smartshop.R;
import com.garsaza.smartshop.TabsActivity;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.persistencia.PersistenciaWebService;

import java.util.List;

public class ConteoBeaconIntenService extends IntentService {

	private ConsultaTask mTask = null;
	private Context cnt = null;

	public ConteoBeaconIntenService() {
		super("ConteoBeaconIntenService");
	}

	public ConteoBeaconIntenService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The upload itself runs on the AsyncTask thread. onHandleIntent waits for it, so the
		// service is not stopped while it uploads and deletes.
		cnt = getApplicationContext();
		mTask = new ConsultaTask();
		try {
			// execute uses the app-wide serial AsyncTask executor on current Android versions, so
			// this upload can wait behind other running tasks before get returns.
			mTask.execute(new Void[0]).get();
		} catch (Exception e) {
			// An interruption or a failure inside the task is only printed; the intent then counts
			// as handled.
			e.printStackTrace();
		}
	}

	public void mostrarNotificacion(String titulo, String mensaje, int id) {
		Intent i = new Intent(this, TabsActivity.class);
		i.putExtra("type", id);
		// Tapping opens TabsActivity with id passed as the "type" extra. The id is the request
		// code, so each id keeps its own PendingIntent and extra.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, i, 0);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(this);

		String s = titulo + ": " + mensaje;
		builder.setContentIntent(pendingIntent).setContentTitle(titulo).setContentText(mensaje)
				.setSmallIcon(R.drawable.ic_club)
				.setVibrate(new long[] { 100, 250, 100, 500 })
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setStyle(new Notification.BigTextStyle().bigText(mensaje));

		Notification noti = builder.build();
		// Auto-cancel removes the notification when the user taps it.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		// Posting again with the same id replaces the earlier notification.
		nm.notify(id, noti);
	}

	public class ConsultaTask extends AsyncTask<Void, Void, Boolean> {

		ConsultaTask() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean resul = true;
			PersistenciaWebService ws = new PersistenciaWebService();
			ServiceDB serviceDB = new ServiceDB();
			try {
				// Only this snapshot is deleted afterwards, so counts saved by the scan threads
				// during the upload stay for the next run.
				List<ConteoBeaconTO> listaConteo = serviceDB.listarConteoBeaconParaSincronizar(getApplicationContext());
				// When the upload returns false nothing is deleted, and every record stays for the
				// next run.
				if (ws.guardarConteoBeacon(listaConteo)) {
					for (ConteoBeaconTO o : listaConteo) {
						serviceDB.eliminarConteoBeacon(o.getConteoBeaconId(), getApplicationContext());
					}
				}
			} catch (Exception e) {
				// An exception, even partway through the deletions, yields false; rows not yet
				// deleted remain and are listed again on the next run.
				resul = false;
			}
			return resul;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success) {
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

}
