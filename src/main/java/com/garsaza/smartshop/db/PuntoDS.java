/*
 * Stores and reads punto rows in a local SQLite table through a helper that owns the database.
 * open must be called first because it sets the shared database handle that every insert, query
 * and delete uses, and close releases that handle through the helper. Each read maps a cursor row
 * to a PuntoTO by column position, so the order in columnasPuntos must match the indexes used in
 * cursorToPunto.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.PuntoTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Componente encargado de la manipulación de datos de la base de datos local.
 */

public class PuntoDS {
    public PuntoDS(Context context) {
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;

    /**
     * Order matters: cursorToPunto reads index 0 as puntoId through index 5 as apellidosAfiliado,
     * and it rejects any cursor that does not have exactly six columns.
     */
    private String[] columnasPuntos = {"puntoId", "cantidadPunto", "descripcionPunto",
            "afiliadoId", "nombresAfiliado", "apellidosAfiliado"};

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public PuntoTO createPunto(PuntoTO punto) {
        ContentValues values = new ContentValues();

        values.put("puntoId", punto.getPuntoId());
        values.put("cantidadPunto", punto.getCantidadPunto());
        values.put("descripcionPunto",  punto.getDescripcionPunto());
        values.put("afiliadoId",  punto.getAfiliadoId());
        values.put("nombresAfiliado",  punto.getNombresAfiliado());
        values.put("apellidosAfiliado",  punto.getApellidosAfiliado());

        // The insert's result is not checked; the object returned is whatever the next query finds
        // for this puntoId.
        database.insert("punto", null, values);

        Cursor cursor = database.query("punto", columnasPuntos
                , " puntoId = " + punto.getPuntoId(), null, null, null, null);

        // With no matching row, moveToFirst fails and cursorToPunto sees a zero count, so it
        // returns a PuntoTO with no fields set.
        cursor.moveToFirst();
        PuntoTO respuesta = cursorToPunto(cursor);
        cursor.close();

        return respuesta;
    }

    public void deletePunto(PuntoTO punto) {
        long id = punto.getPuntoId();
        // Removes every row that shares this puntoId, not only one.
        database.delete("punto", " puntoId = " + id, null);
    }

    public List<PuntoTO> getAllPunto() {

        List<PuntoTO> respuesta = new ArrayList<PuntoTO>();

        Cursor cursor = database.query("punto", columnasPuntos, null, null, null, null, null);

        cursor.moveToFirst();
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {
            PuntoTO user = cursorToPunto(cursor);
            respuesta.add(user);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return respuesta;
    }

    private PuntoTO cursorToPunto(Cursor cursor) {

        PuntoTO respuesta = new PuntoTO();

        // A null cursor, a projection of other than six columns, or an empty result each give a
        // blank PuntoTO instead of reading columns.
        if (cursor == null || cursor.getColumnCount() != 6 || cursor.getCount() <= 0) {
            return respuesta;
        }

        respuesta.setPuntoId(cursor.getInt(0));
        respuesta.setCantidadPunto(cursor.getInt(1));
        respuesta.setDescripcionPunto(cursor.getString(2));
        respuesta.setAfiliadoId(cursor.getInt(3));
        respuesta.setNombresAfiliado(cursor.getString(4));
        respuesta.setApellidosAfiliado(cursor.getString(5));
        return respuesta;
    }

}
