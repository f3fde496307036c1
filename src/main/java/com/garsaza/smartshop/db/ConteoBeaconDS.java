/*
 * Keeps a local log of beacon sightings in the conteo_beacon table, each stamped with a
 * millisecond time in fecha and a sincronizado flag. create stores new sightings.
 * listarParaSincronizar picks the unsynced ones older than five minutes, update can rewrite a row
 * by its id, and limpiar deletes the rows whose flag is 1. listarUltimosBeaconsEncontrados reads
 * the last minute of sightings regardless of flag. All methods use the database opened by open().
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.ConteoBeaconTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConteoBeaconDS {
    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;
    /**
     * Eleven columns in the order cursorTo reads them. Its column-count check depends on this
     * length.
     */
    private String[] columnas = {"conteo_beacon_id","beacon_id","afiliado_id","fecha","empresa_id","local_id",
            "proximidad","cod_anonimo","rssi","power","sincronizado" };
    private String[] columnaId = {"conteo_beacon_id" };
    private String tabla = "conteo_beacon";

    public ConteoBeaconDS(Context pContext) {
        dbHelper = new ScanBeaconSQLiteHelper(pContext);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * conteo_beacon_id is not put into the values, so the new row's id comes from the table, not
     * from the TO.
     */
    public void create(ConteoBeaconTO conteoBeaconTO) {
        ContentValues valores = new ContentValues();
        valores.put("beacon_id", conteoBeaconTO.getBeaconId());
        valores.put("afiliado_id", conteoBeaconTO.getAfiliadoId());
        valores.put("fecha", conteoBeaconTO.getFecha());
        valores.put("empresa_id", conteoBeaconTO.getEmpresaId());
        valores.put("local_id", conteoBeaconTO.getLocalId());
        valores.put("proximidad", conteoBeaconTO.getProximidad());
        valores.put("cod_anonimo", conteoBeaconTO.getCodAnonimo());
        valores.put("rssi", conteoBeaconTO.getRssi());
        valores.put("power", conteoBeaconTO.getPower());
        valores.put("sincronizado", conteoBeaconTO.getSincronizado());
        database.insert(tabla, null, valores);
    }

    /**
     * Overwrites every column except the id of the row whose conteo_beacon_id matches the TO.
     */
    public void update(ConteoBeaconTO conteoBeaconTO) {
        ContentValues valores = new ContentValues();
        valores.put("beacon_id", conteoBeaconTO.getBeaconId());
        valores.put("afiliado_id", conteoBeaconTO.getAfiliadoId());
        valores.put("fecha", conteoBeaconTO.getFecha());
        valores.put("empresa_id", conteoBeaconTO.getEmpresaId());
        valores.put("local_id", conteoBeaconTO.getLocalId());
        valores.put("proximidad", conteoBeaconTO.getProximidad());
        valores.put("cod_anonimo", conteoBeaconTO.getCodAnonimo());
        valores.put("rssi", conteoBeaconTO.getRssi());
        valores.put("power", conteoBeaconTO.getPower());
        valores.put("sincronizado", conteoBeaconTO.getSincronizado());
        long id = database.update(tabla, valores, "conteo_beacon_id = " + conteoBeaconTO.getConteoBeaconId(), null);
    }

    public void delete(int conteoBeaconId) {
        database.delete(tabla, "conteo_beacon_id = " + conteoBeaconId, null);
    }

    /**
     * Removes only rows flagged 1, so unsynced sightings stay until their flag is set.
     */
    public void limpiar() {
        database.delete(tabla, " sincronizado = 1", null);
    }

    public List<ConteoBeaconTO> listarParaSincronizar(){
        List<ConteoBeaconTO> list = new ArrayList<ConteoBeaconTO>();

        // Only records older than 300 seconds are synchronized
        Calendar ahora = Calendar.getInstance();
        ahora.setTime(new Date());
        ahora.add(Calendar.SECOND, -300);
        // Cutoff in epoch milliseconds. For example, if now is 1,000,000 ms, the cutoff is 700,000
        // ms, and a row with fecha 700,000 is included while one with 700,001 is not.
        long miliFechaMenosSegundos = ahora.getTime().getTime();

        // Both conditions must hold, so already-synced rows are skipped even if they are old.
        Cursor cursor = database.query(tabla, columnas, "sincronizado = 0 and fecha<=" + miliFechaMenosSegundos, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ConteoBeaconTO conteoBeaconTO = cursorTo(cursor);
            list.add(conteoBeaconTO);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * Returns all sightings, synced or not, whose fecha lies in the last 60 seconds.
     */
    public List<ConteoBeaconTO> listarUltimosBeaconsEncontrados(){
        List<ConteoBeaconTO> list = new ArrayList<ConteoBeaconTO>();

        Date dFechaActual = new Date();
        long miliFechaActual = dFechaActual.getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dFechaActual);
        calendar.add(Calendar.SECOND, 60 * -1);
        long miliFechaMenosSegundos = calendar.getTime().getTime();

        // BETWEEN includes both ends. With now at 1,000,000 ms it matches fecha from 940,000
        // through 1,000,000, and rows stamped later than now are left out.
        Cursor cursor = database.query(tabla, columnas, "fecha between " + miliFechaMenosSegundos + " and " + miliFechaActual, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ConteoBeaconTO conteoBeaconTO = cursorTo(cursor);
            list.add(conteoBeaconTO);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * Maps the current row by position. fecha is read as a long to keep the full millisecond
     * value, and an empty cursor gives an unset ConteoBeaconTO.
     */
    private ConteoBeaconTO cursorTo(Cursor cursor) {
        ConteoBeaconTO conteoBeaconTO = new ConteoBeaconTO();
        if ((cursor != null) && (cursor.getColumnCount() == 11)) {
            if (cursor.getCount() > 0) {
                conteoBeaconTO.setConteoBeaconId(cursor.getInt(0));
                conteoBeaconTO.setBeaconId(cursor.getInt(1));
                conteoBeaconTO.setAfiliadoId(cursor.getInt(2));
                conteoBeaconTO.setFecha(cursor.getLong(3));
                conteoBeaconTO.setEmpresaId(cursor.getInt(4));
                conteoBeaconTO.setLocalId(cursor.getInt(5));
                conteoBeaconTO.setProximidad(cursor.getInt(6));
                conteoBeaconTO.setCodAnonimo(cursor.getString(7));
                conteoBeaconTO.setRssi(cursor.getInt(8));
                conteoBeaconTO.setPower(cursor.getInt(9));
                conteoBeaconTO.setSincronizado(cursor.getInt(10));
            }
        }
        return conteoBeaconTO;
    }
}
