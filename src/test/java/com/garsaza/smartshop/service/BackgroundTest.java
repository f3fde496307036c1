/*
 * Tests that run the background parts as Android would: a broadcast for scheduling, an intent
 * service fed hand-made BLE scan results, and the upload and sync services run through
 * onHandleIntent. They then check alarms, stored counts, notifications, and the server's recorded
 * state. The application, the server and the sign-in and sync helpers come from AppTest. Most
 * tests sign in and sync first so the database holds the server's catalogue.
 */
package com.garsaza.smartshop.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garsaza.smartshop.AppTest;
import com.garsaza.smartshop.DetalleTiendaActivity;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.TagTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.receiver.StartSincronizacionServiceReceiver;
import com.garsaza.smartshop.util.IBeaconTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import smartshopws.SmartShopWebService;

/** The background jobs, started as Android starts them. */
public class BackgroundTest extends AppTest {
    private final ServiceDB db = new ServiceDB();

    @Test
    public void syncBroadcastSchedulesTheThreeAlarms() throws Exception {
        app.sendBroadcast(new Intent("com.garsaza.smartshop.inibroadcast"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The broadcast schedules its alarms asynchronously, so the test waits until three are
        // scheduled.
        until(() -> alarms.getScheduledAlarms().size() == 3);

        // A set makes the check independent of alarm order. It also needs the intervals to be
        // distinct: 10 s, 30 min and 2 h.
        Set<Long> intervals = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            intervals.add(alarm.getIntervalMs());
        }
        assertEquals(Set.of(10000L, 30 * 60 * 1000L, 2 * 60 * 60 * 1000L), intervals);
    }

    /**
     * Gets a BluetoothDevice for a MAC from the shadow adapter, so onLeScan can be called with the
     * same arguments the system passes.
     */
    private BluetoothDevice device(String mac) {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(mac);
    }

    @Test
    public void iBeaconOfASyncedBeaconStoresACountAndNotifiesItsShop() throws Exception {
        signedIn();
        synced();
        // The BLE system feature is declared present before the scanning service is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SmartshopIntenService scanner = Robolectric.buildIntentService(SmartshopIntenService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // D0:39:72:A1:B2:C3 is the MAC of the first beacon in the server's catalogue. The scan
        // gives RSSI -62 with major 100, minor 1 and power -59.
        scanner.onLeScan(device("D0:39:72:A1:B2:C3"), -62, IBeaconTest.record(100, 1, -59));
        until(() -> notifications.size() == 1);

        List<ConteoBeaconTO> conteos = db.listarUltimosBeaconsEncontrados(app);
        assertEquals(1, conteos.size());
        assertEquals(10, conteos.get(0).getLocalId());
        // The notification id is the shop id, 10. Its tap intent opens the shop detail with the
        // LocalTO as "local" and the flag "notifi" set.
        Notification aviso = notifications.getNotification(10);
        assertTrue(shadowOf(aviso).getContentText().toString().contains("Modas Andinas Centro"));
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(DetalleTiendaActivity.class.getName(), abre.getComponent().getClassName());
        assertEquals(10, (int) ((LocalTO) abre.getSerializableExtra("local")).getIdLocal());
        assertTrue(abre.getBooleanExtra("notifi", false));

        byte[] noIBeacon = IBeaconTest.record(100, 1, -59);
        // Byte 8 is the 0x15 length byte of the iBeacon prefix. Changing it means the record no
        // longer matches the iBeacon layout. There is nothing to wait on, so the test sleeps
        // briefly and then checks that no second count was stored.
        noIBeacon[8] = 0x10;
        scanner.onLeScan(device("D0:39:72:A1:B2:C4"), -62, noIBeacon);
        Thread.sleep(300);
        assertEquals(1, db.listarUltimosBeaconsEncontrados(app).size());
    }

    @Test
    public void nearbyShopIsNotifiedWhenItsLogoCannotBeFetched() throws Exception {
        signedIn();
        synced();
        // The server is stopped after syncing, so the shop logo cannot be downloaded. The
        // notification must still be posted, with no large icon.
        server.stop();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SmartshopIntenService scanner = Robolectric.buildIntentService(SmartshopIntenService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        scanner.onLeScan(device("D0:39:72:A1:B2:C3"), -62, IBeaconTest.record(100, 1, -59));
        until(() -> notifications.size() == 1);
        assertNull(notifications.getNotification(10).getLargeIcon());
    }

    @Test
    public void countUploadEmptiesTheStoredCounts() throws Exception {
        // The count is ten minutes old, so it is due for upload. The service's onHandleIntent is
        // called directly, on the test thread.
        db.guardarConteoBeacon(new ConteoBeaconTO(0, 2, 0, System.currentTimeMillis() - 600000, 2, 12, 2, "", -70, -59, 0), app);
        Intent start = new Intent(app, ConteoBeaconIntenService.class);
        Robolectric.buildIntentService(ConteoBeaconIntenService.class, start).create().get().onHandleIntent(start);

        assertTrue(db.listarConteoBeaconParaSincronizar(app).isEmpty());
        assertEquals(1, server.conteos.size());
        assertEquals("2", server.conteos.get(0).get("beaconId"));
    }

    @Test
    public void periodicSyncSendsLikesAndTagsAndRefreshesTheCatalogue() throws Exception {
        int id = signedIn().getIdAfiliado();
        synced();
        // Three local changes are made before the sync: shop 11 is liked, the first tag is marked,
        // and shop 12 is renamed "Viejo".
        LocalTO local = db.consultarLocal(11, app);
        local.setFavorito(1);
        db.modificarLocal(local, app);
        TagTO tag = db.listarTags(app).get(0);
        tag.setFavoritoTag(1);
        db.guardarTag(tag, app);
        LocalTO cambiado = db.consultarLocal(12, app);
        cambiado.setNombre("Viejo");
        db.modificarLocal(cambiado, app);

        // A new version row for module 8 is inserted at the front of the server's table. After the
        // sync 7 rows are stored locally (6 seeded plus this one), and shop 12 has the server's
        // name again.
        server.seed.get("version").add(0, new SmartShopWebService.Row().with("fecha", "17/12/2026").with("modulo", 8).with("version", 1));

        Intent start = new Intent(app, SincronizacionService.class);
        Robolectric.buildIntentService(SincronizacionService.class, start).create().get().onHandleIntent(start);
        assertEquals("Cafe del Parque", db.consultarLocal(12, app).getNombre());
        assertEquals(7, db.listarVersionamiento(app).size());

        // The server received only shop 11 as liked and only the marked tag. Shop 11 stays a
        // favourite locally after the catalogue refresh.
        assertEquals(Set.of(11), server.localesPorAfiliado.get(id).keySet());
        assertEquals(Set.of(tag.getTagId()), server.tagsPorAfiliado.get(id));
        assertEquals(1, db.consultarLocal(11, app).getFavorito());
    }

    @Test
    public void periodicSyncReceiverWaitsForAFirstSync() {
        StartSincronizacionServiceReceiver receiver = new StartSincronizacionServiceReceiver();
        // Before any sync date is saved, the receiver starts nothing. Once
        // guardarFechaActualizacion has run, it starts SincronizacionService.
        receiver.onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());

        new PersistenciaPreferencia(app).guardarFechaActualizacion();
        receiver.onReceive(app, new Intent());
        assertEquals(SincronizacionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
