/*
 * Runs repeated BLE scan cycles: each intent scans for 5 seconds, pauses 5 more, then starts the
 * service again. Every scan result is handled on its own thread. There, an iBeacon that matches a
 * stored beacon is saved as a count record, and its local is checked against a set of wanted
 * locals. That set is built from favourite tags, favourite locals and favourite promotions, or
 * from all locals when there are no favourite tags or locals. A wanted local gets a notification
 * with the company logo, limited per local by localTOHashSet and tiempoNotificacion.
 */
package com.garsaza.smartshop.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.RingtoneManager;

import com.garsaza.smartshop.DetalleTiendaActivity;
import com.garsaza.smartshop.R;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.LocalTagTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.TagTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.util.BleUtil;
import com.garsaza.smartshop.util.ScannedDevice;
import com.garsaza.smartshop.utilities.MGUtilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The service is its own LeScanCallback, and stopLeScan must receive the same object that
 * startLeScan did.
 */
public class SmartshopIntenService extends IntentService implements BluetoothAdapter.LeScanCallback {

	/**
	 * Set true when a scan cycle begins.
	 */
	public static boolean servIniciado = false;
	public static Map<Integer,ScannedDevice> listadoDeviceTemp = new HashMap<Integer, ScannedDevice>();
	private BluetoothAdapter mBTAdapter;
	/**
	 * Stops startScan from calling startLeScan a second time before stopScan has run.
	 */
	private boolean mIsScanning;
	/**
	 * Both keyed by local id. Every id in localTOHashSet also has a time in tiempoNotificacion,
	 * since they are filled together under the lock on localTOHashSet; the unboxing below relies
	 * on that.
	 */
	HashSet<Integer> localTOHashSet = new HashSet<Integer>();
	/**
	 * Raw map from local id to the time of that local's last notification, as Long milliseconds
	 * from Date.getTime.
	 */
	Map tiempoNotificacion = new HashMap();

	public SmartshopIntenService() {
		super("SmartshopIntenService");
	}

	public SmartshopIntenService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		servIniciado = true;
		init();
		startScan();
		try {
			// The scan window: BLE results arrive through onLeScan during these 5000 ms.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		stopScan();
		try {
			// With this pause a cycle lasts about 10 seconds, the same period as the scan alarm.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// This intent is queued while the current one is still running, so the service is not
		// stopped after this cycle, and the same instance, with its notification state, handles
		// the next one.
		startService(new Intent(this, SmartshopIntenService.class));
	}

	/**
	 * Leaves mBTAdapter null when BLE is unsupported or no adapter is found, which makes startScan
	 * and stopScan skip the radio; the notice is posted again on every cycle, replacing the
	 * previous one under id 0.
	 */
	private void init() {
		// Use this check to determine whether BLE is supported on the device.
		// Then you can
		// selectively disable BLE-related features.
		if (!BleUtil.isBLESupported(getApplicationContext())) {
			mostrarNotificacion(getText(R.string.ble_not_supported).toString(),
					getText(R.string.ble_not_supported).toString(), getText(R.string.ble_not_supported).toString(), 0,
					"");
		} else {
			final BluetoothManager manager = BleUtil.getManager(getApplicationContext());
			// With no manager, mBTAdapter keeps its earlier value, which is null until an adapter
			// has been found.
			if (manager != null) {
				mBTAdapter = manager.getAdapter();
			}

			// Checks if Bluetooth is supported on the device.
			if (mBTAdapter == null) {
				mostrarNotificacion(getText(R.string.ble_not_supported).toString(),
						getText(R.string.ble_not_supported).toString(), getText(R.string.ble_not_supported).toString(),
						0, "");
				return;
			}
		}
	}

	private void startScan() {
		if (mBTAdapter != null && !mIsScanning) {
			mBTAdapter.startLeScan(this);
			mIsScanning = true;
		}
	}

	private void stopScan() {
		if (mBTAdapter != null)
			mBTAdapter.stopLeScan(this);
		mIsScanning = false;
	}

	// Keeps at most the first five characters of the distance text
	private static String recortarDistancia(double distancia) {
		// For example 1.23456 gives "1.234", and 3.5 stays "3.5".
		String texto = Double.toString(distancia);
		return texto.substring(0, Math.min(5, texto.length()));
	}

	@Override
	public void onLeScan(final BluetoothDevice newDeivce, final int newRssi, final byte[] newScanRecord) {
		// Each advertisement gets a new thread, so the database lookups, inserts and the logo
		// download below stay off the scan callback's thread.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				final ScannedDevice SD = new ScannedDevice(newDeivce, newRssi, newScanRecord, new Date().getTime(), 0);
				if(SD.getIBeacon() != null) {
					final long now = System.currentTimeMillis();
					ServiceDB db = new ServiceDB();
					// The beacon is looked up by the device's Bluetooth hardware address.
					BeaconTO bto = db.consultarBeacon(newDeivce.getAddress(), SmartshopIntenService.this);
					SD.setBeacon(bto);

					SD.setRssi(newRssi);
					SD.setLastUpdatedMs(now);
					SD.setScanRecord(newScanRecord);
					// A null beacon, or one with a null or non-positive id, is neither counted nor
					// notified.
					if (bto != null && bto.getBeaconId() != null && bto.getBeaconId() > 0) {
						ConteoBeaconTO conteoBeaconTO = null;
						PersistenciaPreferencia pp = new PersistenciaPreferencia(getApplicationContext());
						// The count record takes proximity, RSSI and TX power from the iBeacon
						// data, the affiliate id from the stored user and the IMEI from
						// preferences, and is time-stamped now.
						conteoBeaconTO = new ConteoBeaconTO(0, bto.getBeaconId(), pp.consultarUsuario().getIdAfiliado(),
								new Date().getTime(), bto.getIdEmpresa(), bto.getIdLocal(),
								SD.getIBeacon().getProximity(), pp.consultarIMEI(), SD.getIBeacon().getRssi(),
								SD.getIBeacon().getTxPower(), 0);
						ServiceDB serviceDB = new ServiceDB();
						serviceDB.guardarConteoBeacon(conteoBeaconTO, getApplicationContext());
						boolean tieneTiendasFavoritas = false;
						List<LocalTagTO> localTagTOs = null;
						List<TagTO> tagsFavoritos = new ArrayList<TagTO>();
						tagsFavoritos = serviceDB.listarTagsFavoritos(getApplicationContext());
						int i = 0;
						// Joins the favourite tag ids with commas and no trailing comma: ids 3, 7
						// and 9 give "3,7,9", and no tags give an empty string.
						StringBuilder tagsFavoritosBuilder = new StringBuilder();
						while (i < tagsFavoritos.size()) {
							if ((i + 1) == tagsFavoritos.size()) {
								tagsFavoritosBuilder.append(tagsFavoritos.get(i).getTagId());
							} else {
								tagsFavoritosBuilder.append(tagsFavoritos.get(i).getTagId() + ",");
							}

							i++;
						}
						localTagTOs = serviceDB.listarLocalesPorTagFavoritos(tagsFavoritosBuilder.toString(),
								getApplicationContext());
						List<LocalTO> tiendasFavoritas = serviceDB.listarLocalesFavoritos(getApplicationContext());
						HashSet<Integer> idTiendasFavoritas = new HashSet<Integer>();
						// The flag becomes true as soon as either the tag-matched locals or the
						// favourite locals list has an entry.
						for (i = 0; i < localTagTOs.size(); i++) {
							tieneTiendasFavoritas = true;
							idTiendasFavoritas.add(localTagTOs.get(i).getIdLocal());
						}
						for (i = 0; i < tiendasFavoritas.size(); i++) {
							tieneTiendasFavoritas = true;
							idTiendasFavoritas.add(tiendasFavoritas.get(i).getIdLocal());
						}
						if (!tieneTiendasFavoritas) {
							// With no favourite tags or locals every stored local counts, so any
							// known beacon can notify.
							List<LocalTO> tiendas = serviceDB.listarLocales(getApplicationContext());
							for (i = 0; i < tiendas.size(); i++) {
								idTiendasFavoritas.add(tiendas.get(i).getIdLocal());
							}
						}

						List<PromocionTO> promocionTOsFavoritos = serviceDB
								.listarPromocionesFavoritos(getApplicationContext());

						// For each favourite promotion the local is looked up at local, then
						// company, then product level, and the first non-null local id found is
						// added.
						for (i = 0; i < promocionTOsFavoritos.size(); i++) {
							PromocionTO promocion = serviceDB.consultarPromocionLocal(
									promocionTOsFavoritos.get(i).getPromocionId(), getApplicationContext());
							if (promocion.getLocalId() != null) {
								idTiendasFavoritas.add(promocion.getLocalId());
							} else {
								promocion = serviceDB.consultarPromocionEmpresa(
										promocionTOsFavoritos.get(i).getPromocionId(), getApplicationContext());
								if (promocion.getLocalId() != null) {
									idTiendasFavoritas.add(promocion.getLocalId());
								} else {
									promocion = serviceDB.consultarPromocionProducto(
											promocionTOsFavoritos.get(i).getPromocionId(), getApplicationContext());
									if (promocion.getLocalId() != null) {
										idTiendasFavoritas.add(promocion.getLocalId());
									}
								}

							}
						}

						// The company record supplies the logo name passed to mostrarNotificacion.
						EmpresaTO empresaTO = serviceDB.consultarEmpresa(bto.getIdEmpresa(), getApplicationContext());

						// The first sighting of a local notifies at once. Later ones notify only
						// after 6 whole hours; integer division makes 5 h 59 min give 5, so it
						// does not notify.
						// Each sighting runs on its own thread, so the check and the record are one
						// step under the lock.
						synchronized (localTOHashSet) {
							if (idTiendasFavoritas.contains(bto.getIdLocal())) {
								if (localTOHashSet.contains(bto.getIdLocal())) {
									long milisegundoFechaActual = new Date().getTime();
									long milisegundosFechaNotificacion = (Long) tiempoNotificacion.get(bto.getIdLocal());
									// For example, 7,200,000 ms since the last notification gives
									// 2 hours, so nothing is posted.
									long diferenciaHoras = (milisegundoFechaActual - milisegundosFechaNotificacion)
											/ 3600000;

									if (diferenciaHoras >= 6) {
										mostrarNotificacion("Smart Shop",
												"Estas cerca de promociones de " + bto.getNombreLocal() + "!",
												"Estas cerca de esta promoción:  " + bto.getTituloPromocion()
														+ ". Aproximadamente "
														+ recortarDistancia(SD.getIBeacon().getAccuracy())
														+ "mts.",
												bto.getIdLocal(), empresaTO.getImagenEmpresa());

										// The time is renewed only when a notification is posted,
										// so the six hours count from the last notification, not
										// from the last sighting.
										tiempoNotificacion.put(bto.getIdLocal(), new Date().getTime());
									}
								} else {
									mostrarNotificacion("Smart Shop",
											"Estas cerca de promociones de " + bto.getNombreLocal() + "!",
											"Estas cerca de esta promoción:  " + bto.getTituloPromocion()
													+ ". Aproximadamente "
													+ recortarDistancia(SD.getIBeacon().getAccuracy())
													+ "mts.",
											bto.getIdLocal(), empresaTO.getImagenEmpresa());

									localTOHashSet.add(bto.getIdLocal());
									tiempoNotificacion.put(bto.getIdLocal(), new Date().getTime());
								}
							}
						}
					}
				}
			}
		});

		thread.start();
	}

	public void mostrarNotificacion(String titulo, String mensaje, String detalle, int id, String logoMarca) {
		Intent i = new Intent(this, DetalleTiendaActivity.class);
		// Using the id as the action makes intents for different locals unequal, so with request
		// code 0 each local still gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes
		// the extras only for the same local.
		i.setAction("" + id);
		// The LocalTO carries only the id; the activity receives it as the "local" extra together
		// with "notifi" set true.
		LocalTO localTO = new LocalTO(id);
		i.putExtra("local", localTO);
		i.putExtra("notifi", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification.Builder builder = null;
		URL imageUrl = null;
		HttpURLConnection conn = null;
		Bitmap imagen = null;
		// The logo is downloaded on the calling thread. On IOException the notification is shown
		// without it.
		try {
			imageUrl = new URL(MGUtilities.cargarUrlImagenes("empresas", logoMarca));
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
			options.inSampleSize = 2;
			// decodeStream returns null for data it cannot decode, so imagen may be null here as
			// well as after an IOException, and the notification then has no large icon.
			imagen = BitmapFactory.decodeStream(conn.getInputStream(), new Rect(0, 0, 0, 0), options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		builder = new Notification.Builder(this);

		builder.setContentIntent(pendingIntent).setContentTitle(titulo).setContentText(mensaje)
				.setSmallIcon(R.drawable.ic_club)
				.setLargeIcon(imagen)
				.setVibrate(new long[] { 100, 250, 100, 500 })
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		Notification noti = builder.build();
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		// The local id is the notification id, so a newer notification for the same local replaces
		// the older one.
		nm.notify(id, noti);

	}

}
