/*
 * Stores and queries beacon rows in a local SQLite table through the same helper class that
 * PuntoDS uses. Each row carries beacon, idLocal, idEmpresa and promotion fields. open must come
 * before any other call, since it sets the database handle shared by every method. Writes go
 * through ContentValues. Each single-row lookup maps only the cursor's first row through
 * cursorToBeacon, which returns a blank BeaconTO when nothing matches. One MAC may appear in
 * several rows, once for each promotion, so lookups by MAC return either the first row or the full
 * list.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.BeaconTO;

import java.util.ArrayList;
import java.util.List;

public class ScanBeaconDS {

    public ScanBeaconDS(Context context) {
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;

    /**
     * There are twenty columns in a fixed order. cursorToBeacon reads them by index 0 to 19 and
     * rejects any cursor whose column count is not 20, so adding a column means changing both
     * places.
     */
    private String[] columnasBeacon = {"beaconId", "nombreBeacon", "uuidBeacon",
            "macBeacon", "observacionBeacon", "majorBeacon", "minorBeacon", "distanciaBeacon",
            "idLocal", "nombreLocal","idEmpresa", "nombreEmpresa", "idPromocion",
            "tituloPromocion", "descripcionPromocion", "fechaInicialPromocion",
            "fechaFinalPromocion", "fotoPromocion", "sincronizacionBeacon", "textoDestacado"};

    /**
     * A single-column projection for consultarIdLocalPorMac, matched by the one-column check in
     * cursorToBeaconIdLocal.
     */
    private String[] columnaIdLocal = {"idLocal"};

    /**
     * Must run before any query or write, since database stays null until then.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public BeaconTO createBeacon(BeaconTO beacon) {
        ContentValues values = new ContentValues();

        values.put("beaconId", beacon.getBeaconId());
        values.put("nombreBeacon", beacon.getNombreBeacon());
        values.put("uuidBeacon",  beacon.getUuidBeacon());
        values.put("macBeacon",  beacon.getMacBeacon());
        values.put("observacionBeacon",  beacon.getObservacionBeacon());
        values.put("majorBeacon",  beacon.getMajorBeacon());
        values.put("minorBeacon",  beacon.getMinorBeacon());
        values.put("distanciaBeacon",  beacon.getDistanciaBeacon());
        values.put("idLocal",  beacon.getIdLocal());
        values.put("nombreLocal",  beacon.getNombreLocal());
        values.put("idEmpresa",  beacon.getIdEmpresa());
        values.put("nombreEmpresa",  beacon.getNombreEmpresa());
        values.put("idPromocion",  beacon.getIdPromocion());
        values.put("tituloPromocion",  beacon.getTituloPromocion());
        values.put("descripcionPromocion",  beacon.getDescripcionPromocion());
        values.put("fechaInicialPromocion",  beacon.getFechaInicialPromocion());
        values.put("fechaFinalPromocion",  beacon.getFechaFinalPromocion());
        values.put("fotoPromocion",  beacon.getFotoPromocion());
        values.put("sincronizacionBeacon",  beacon.getSincronizacionBeacon());
        values.put("textoDestacado",  beacon.getTextoDestacado());

        // The insert's result is ignored; the BeaconTO returned is the first row the query finds
        // for this beaconId, or a blank one if none is found.
        database.insert("beacon", null, values);

        Cursor cursor = database.query("beacon", columnasBeacon
                , " beaconId = " + beacon.getBeaconId(), null, null, null, null);

        cursor.moveToFirst();
        BeaconTO respuesta = cursorToBeacon(cursor);
        cursor.close();

        return respuesta;
    }

    public void limpiarBeacons(){
        // Removes all rows in one statement, with no filter.
        database.execSQL("delete from beacon");
    }

    /**
     * Rewrites the row of this MAC and promotion with the given fields, and sets
     * sincronizacionBeacon to 0. textoDestacado is not in values, so its stored value is kept.
     */
    public BeaconTO reiniciarSincronizacionBeacon(BeaconTO beacon) {
        // Every column except textoDestacado is rewritten, including beaconId, so all rows
        // matching the MAC and promotion end up with the same beaconId.
        ContentValues values = new ContentValues();

        values.put("beaconId", beacon.getBeaconId());
        values.put("nombreBeacon", beacon.getNombreBeacon());
        values.put("uuidBeacon",  beacon.getUuidBeacon());
        values.put("macBeacon",  beacon.getMacBeacon());
        values.put("observacionBeacon",  beacon.getObservacionBeacon());
        values.put("majorBeacon",  beacon.getMajorBeacon());
        values.put("minorBeacon",  beacon.getMinorBeacon());
        values.put("distanciaBeacon",  beacon.getDistanciaBeacon());
        values.put("idLocal",  beacon.getIdLocal());
        values.put("nombreLocal",  beacon.getNombreLocal());
        values.put("idEmpresa",  beacon.getIdEmpresa());
        values.put("nombreEmpresa",  beacon.getNombreEmpresa());
        values.put("idPromocion",  beacon.getIdPromocion());
        values.put("tituloPromocion",  beacon.getTituloPromocion());
        values.put("descripcionPromocion",  beacon.getDescripcionPromocion());
        values.put("fechaInicialPromocion",  beacon.getFechaInicialPromocion());
        values.put("fechaFinalPromocion",  beacon.getFechaFinalPromocion());
        values.put("fotoPromocion",  beacon.getFotoPromocion());
        values.put("sincronizacionBeacon",  0);

        // Both keys are bound as text; String.valueOf turns a null MAC into the text "null", which
        // matches only rows that store that text.
        String[] macPromocion = {String.valueOf(beacon.getMacBeacon()), String.valueOf(beacon.getIdPromocion())};
        database.update("beacon",values, " macBeacon = ? and idPromocion = ?", macPromocion);

        // Reads back by the same keys after the update; if several rows match, only the first is
        // mapped, and if none match, a blank BeaconTO is returned.
        Cursor cursor = database.query("beacon", columnasBeacon
                , " macBeacon = ? and idPromocion = ?", macPromocion, null, null, null);

        cursor.moveToFirst();
        BeaconTO respuesta = cursorToBeacon(cursor);
        cursor.close();

        return respuesta;
    }

    public void deleteBeacon(BeaconTO Beacon) {
        long id = Beacon.getBeaconId();
        // SQLite table names are case-insensitive, so "Beacon" names the same table as "beacon";
        // every row with this beaconId is deleted.
        database.delete("Beacon", " beaconId = " + id, null);
    }

    public BeaconTO consultarPorMac(String macBeacon){

        Cursor cursor = database.query("beacon", columnasBeacon
                , " macBeacon = ?", new String[]{String.valueOf(macBeacon)}, null, null, null);

        // Only the first matching row is mapped; a MAC listed under several promotions needs
        // getAllBeaconPorMac to return them all.
        cursor.moveToFirst();
        BeaconTO respuesta = cursorToBeacon(cursor);
        cursor.close();
        return respuesta;
    }

    public BeaconTO consultarBeaconPorId(int beaconId){

        Cursor cursor = database.query("beacon", columnasBeacon
                , " beaconId = '" + beaconId + "'", null, null, null, null);

        cursor.moveToFirst();
        // Gives the first row with this beaconId, or a blank BeaconTO when there is none.
        BeaconTO respuesta = cursorToBeacon(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * Uses the same filter as consultarBeaconPorId but collects every match, giving an empty list
     * when nothing matches.
     */
    public List<BeaconTO> consultarListaBeaconPorId(int beaconId){

        List<BeaconTO> respuesta = new ArrayList<BeaconTO>();

        Cursor cursor = database.query("beacon", columnasBeacon
                , " beaconId = '" + beaconId + "'", null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BeaconTO beacon = cursorToBeacon(cursor);
            respuesta.add(beacon);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return respuesta;
    }

    /**
     * Returns the first row with this promotion id, from any idLocal.
     */
    public BeaconTO consultarPorIdPromocion(String idPromocion){

        Cursor cursor = database.query("beacon", columnasBeacon
                , " idPromocion = ?", new String[]{String.valueOf(idPromocion)}, null, null, null);

        cursor.moveToFirst();
        BeaconTO respuesta = cursorToBeacon(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * Narrows the promotion lookup to one idLocal; both values are bound as text.
     */
    public BeaconTO consultarPorIdPromocion(String idPromocion, String idLocal){

        Cursor cursor = database.query("beacon", columnasBeacon
                , " idPromocion = ? AND "+
                        "idLocal = ?", new String[]{String.valueOf(idPromocion), String.valueOf(idLocal)},
                null, null, null);
        cursor.moveToFirst();
        BeaconTO respuesta = cursorToBeacon(cursor);
        cursor.close();
        return respuesta;
    }

    public List<BeaconTO> getAllBeaconPorMac(String macBeacon) {

        List<BeaconTO> respuesta = new ArrayList<BeaconTO>();

        Cursor cursor = database.query("beacon", columnasBeacon
                , " macBeacon = ?", new String[]{String.valueOf(macBeacon)}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BeaconTO beacon = cursorToBeacon(cursor);
            respuesta.add(beacon);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return respuesta;
    }

    public BeaconTO consultarIdLocalPorMac(String macBeacon){

        // Grouping by idLocal yields one row for each distinct idLocal under this MAC; only the
        // first group's value is read.
        Cursor cursor = database.query("beacon", columnaIdLocal
                , " macBeacon = ?", new String[]{String.valueOf(macBeacon)}, "idLocal", null, null);

        cursor.moveToFirst();
        // The result has only idLocal set; every other field of the BeaconTO is left unset.
        BeaconTO respuesta = cursorToBeaconIdLocal(cursor);
        cursor.close();
        return respuesta;
    }

    public List<BeaconTO> getAllBeacon() {

        List<BeaconTO> respuesta = new ArrayList<BeaconTO>();

        Cursor cursor = database.query("beacon", columnasBeacon, null, null, null, null, null);

        cursor.moveToFirst();
        // On an empty table the cursor starts after the last row, so the loop is skipped and an
        // empty list is returned.
        while (!cursor.isAfterLast()) {
            BeaconTO beacon = cursorToBeacon(cursor);
            respuesta.add(beacon);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return respuesta;
    }

    private BeaconTO cursorToBeacon(Cursor cursor) {

        BeaconTO respuesta = new BeaconTO();

        // A null cursor, a projection of other than 20 columns, or an empty result yields a blank
        // BeaconTO, so a lookup that finds nothing returns an object rather than failing on column
        // reads.
        if (cursor != null && cursor.getColumnCount() == 20 && cursor.getCount() > 0){
            respuesta.setBeaconId(cursor.getInt(0));
            respuesta.setNombreBeacon(cursor.getString(1));
            respuesta.setUuidBeacon(cursor.getString(2));
            respuesta.setMacBeacon(cursor.getString(3));
            respuesta.setObservacionBeacon(cursor.getString(4));
            // majorBeacon, minorBeacon and distanciaBeacon are read back as ints.
            respuesta.setMajorBeacon(cursor.getInt(5));
            respuesta.setMinorBeacon(cursor.getInt(6));
            respuesta.setDistanciaBeacon(cursor.getInt(7));
            respuesta.setIdLocal(cursor.getInt(8));
            respuesta.setNombreLocal(cursor.getString(9));
            respuesta.setIdEmpresa(cursor.getInt(10));
            respuesta.setNombreEmpresa(cursor.getString(11));
            respuesta.setIdPromocion(cursor.getInt(12));
            respuesta.setTituloPromocion(cursor.getString(13));
            respuesta.setDescripcionPromocion(cursor.getString(14));
            respuesta.setFechaInicialPromocion(cursor.getString(15));
            respuesta.setFechaFinalPromocion(cursor.getString(16));
            respuesta.setFotoPromocion(cursor.getString(17));
            // This is 0 for any row last written by reiniciarSincronizacionBeacon.
            respuesta.setSincronizacionBeacon(cursor.getInt(18));
            respuesta.setTextoDestacado(cursor.getString(19));
        }

        return respuesta;
    }

    private BeaconTO cursorToBeaconIdLocal(Cursor cursor) {

        BeaconTO respuesta = new BeaconTO();

        // Accepts only the one-column projection from columnaIdLocal; a 20-column cursor passed
        // here would yield a blank object.
        if (cursor != null && cursor.getColumnCount() == 1 && cursor.getCount() > 0){
            respuesta.setIdLocal(cursor.getInt(0));
        }

        return respuesta;
    }
}
