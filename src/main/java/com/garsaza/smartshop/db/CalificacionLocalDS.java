/*
 * Stores rating totals per store in the calificacion_local table. After open,
 * createCalificaionLocal inserts or updates the row for an idLocal and returns it re-read.
 * reiniciarSincronizacionCalificacionLocal rewrites the rating columns of an existing row. All
 * reads pass through cursorToCalificacionLocal, which returns a blank CalificacionLocalTO when no
 * row is found.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.CalificacionLocalTO;

import java.util.ArrayList;
import java.util.List;

public class CalificacionLocalDS {

    //BASE DE DATOS
    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;
    /**
     * Only three columns are read back. The sync column that createCalificaionLocal writes is not
     * in this projection, so no returned object carries it.
     */
    private String[] columnasCalificacionLocal = {
            "idLocal",
            "ratingTotal",
            "ratingCount"
    };

    public CalificacionLocalDS(Context context) {
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public CalificacionLocalTO createCalificaionLocal(CalificacionLocalTO calificacionLocal) {
        ContentValues values = new ContentValues();
        values.put("idLocal", calificacionLocal.getIdLocal());
        values.put("ratingTotal", calificacionLocal.getRatingTotal());
        values.put("ratingCount", calificacionLocal.getRatingCount());
        // The sync value is written on both insert and update here, unlike in
        // reiniciarSincronizacionCalificacionLocal.
        values.put("sincronizacionCalificacionLocal", calificacionLocal.getSincronizacionCalificacion());

        // A store with no row yet comes back as a blank object, and its id is compared with 0 to
        // choose insert or update.
        CalificacionLocalTO calificacionLocalTOAux= consultarCalificacionLocal(calificacionLocal.getIdLocal());
        if(calificacionLocalTOAux.getIdLocal()==0){
            database.insert("calificacion_local", null, values);
        }else{
            database.update("calificacion_local",values, " " +
                            "idLocal"+" = "+calificacionLocalTOAux.getIdLocal(),null);
        }

        //RETORNO EL OBJETO GRABADO
        Cursor cursor = database.query("calificacion_local",columnasCalificacionLocal,
                "idLocal"+" = "+calificacionLocal.getIdLocal()
                ,null,null, null, null);
        cursor.moveToFirst();
        CalificacionLocalTO respuesta = cursorToCalificacionLocal(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * Writes only idLocal, ratingTotal and ratingCount, and only to a row that already matches the
     * id. If none matches, the update changes nothing and the re-read returns a blank object.
     */
    public CalificacionLocalTO reiniciarSincronizacionCalificacionLocal(CalificacionLocalTO calificacionLocal) {
        ContentValues values = new ContentValues();
        values.put("idLocal", calificacionLocal.getIdLocal());
        values.put("ratingTotal", calificacionLocal.getRatingTotal());
        values.put("ratingCount", calificacionLocal.getRatingCount());

        database.update("calificacion_local",values, " " +
                        "idLocal"+" = "+calificacionLocal.getIdLocal(),null);


        //RETORNO EL OBJETO GRABADO
        Cursor cursor = database.query("calificacion_local",columnasCalificacionLocal,
                "idLocal"+" = "+calificacionLocal.getIdLocal()
                ,null,null, null, null);
        cursor.moveToFirst();
        CalificacionLocalTO respuesta = cursorToCalificacionLocal(cursor);
        cursor.close();
        return respuesta;
    }

    public void deleteCalificacionLocal(CalificacionLocalTO calificacionLocal) {
        // Deletes by idLocal alone, so a missing row deletes nothing.
        long id = calificacionLocal.getIdLocal();
        database.delete("calificacion_local", " idLocal"
                + " = " + id, null);
    }

    public CalificacionLocalTO consultarCalificacionLocal(Integer idLocal){
        Cursor cursor = database.query("calificacion_local",columnasCalificacionLocal,
                "idLocal"+" = '"+idLocal+"'", null,null,
                null, null);
        cursor.moveToFirst();
        CalificacionLocalTO respuesta = cursorToCalificacionLocal(cursor);
        cursor.close();
        return respuesta;
    }


    public List<CalificacionLocalTO> getAllCalificacionLocal() {
        List<CalificacionLocalTO> respuesta = new ArrayList<CalificacionLocalTO>();

        Cursor cursor = database.query("calificacion_local",
                columnasCalificacionLocal, null, null, null, null, null);

        cursor.moveToFirst();
        // An empty table puts the cursor after the last row at once, giving an empty list.
        while (!cursor.isAfterLast()) {
            CalificacionLocalTO calificacionLocalTO = cursorToCalificacionLocal(cursor);
            respuesta.add(calificacionLocalTO);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return respuesta;
    }

    private CalificacionLocalTO cursorToCalificacionLocal(Cursor cursor) {
        CalificacionLocalTO respuesta= new CalificacionLocalTO();
        // Requires exactly the three projected columns and at least one row. Otherwise the
        // returned object keeps its default field values.
        if((cursor!=null)&&(cursor.getColumnCount()==3)&&(cursor.getCount()>0)){
            respuesta.setIdLocal(cursor.getInt(0));
            respuesta.setRatingTotal(cursor.getInt(1));
            respuesta.setRatingCount(cursor.getInt(2));
        }
        return respuesta;
    }
}
