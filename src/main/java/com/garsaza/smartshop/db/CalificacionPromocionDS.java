/*
 * Keeps rating totals per promotion in the calificacion_promocion table. Call open first.
 * createCalificaionPromocion inserts or updates by idPromocion and re-reads the row.
 * reiniciarSincronizacionCalificacionPromocion updates the rating columns of an existing row.
 * cursorToCalificacionPromocion maps every result and returns a blank CalificacionPromocionTO when
 * there is no row.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.CalificacionPromocionTO;

import java.util.ArrayList;
import java.util.List;

public class CalificacionPromocionDS {
    //BASE DE DATOS
    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;
    /**
     * This order fixes the indexes 0, 1 and 2 used by cursorToCalificacionPromocion. The sync
     * column is not projected, so it never appears in a returned object.
     */
    private String[] columnasCalificacionPromocion = {
            "idPromocion",
            "ratingTotal",
            "ratingCount"
    };

    public CalificacionPromocionDS(Context context) {
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    /**
     * database stays null until this runs, so every other method needs open called first.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public CalificacionPromocionTO createCalificaionPromocion(CalificacionPromocionTO calificacionPromocion) {
        ContentValues values = new ContentValues();
        values.put("idPromocion", calificacionPromocion.getIdPromocion());
        values.put("ratingTotal", calificacionPromocion.getRatingTotal());
        values.put("ratingCount", calificacionPromocion.getRatingCount());
        // Stores the sync value alongside the ratings, but the re-read below does not fetch it
        // back.
        values.put("sincronizacionCalificacionPromocion", calificacionPromocion.getSincronizacionCalificacion());

        // Example: for idPromocion 7 with no row yet, the lookup returns a blank object, and when
        // its id reads 0 the values are inserted. A second call with 7 finds the row and updates
        // it instead.
        CalificacionPromocionTO calificacionPromocionTOAux= consultarCalificacionPromocion(calificacionPromocion.getIdPromocion());
        if(calificacionPromocionTOAux.getIdPromocion()==0){
            database.insert("calificacion_promocion", null, values);
        }else{
            database.update("calificacion_promocion",values, " " +
                            "idPromocion"+" = "+calificacionPromocionTOAux.getIdPromocion(),null);
        }

        //RETORNO EL OBJETO GRABADO
        Cursor cursor = database.query("calificacion_promocion",
                columnasCalificacionPromocion,
                "idPromocion"+" = "+calificacionPromocion.getIdPromocion()
                ,null,null, null, null);
        cursor.moveToFirst();
        CalificacionPromocionTO respuesta = cursorToCalificacionPromocion(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * Only updates. A promotion with no stored row stays absent, and the method returns a blank
     * object. The sync column is not among the values written.
     */
    public CalificacionPromocionTO reiniciarSincronizacionCalificacionPromocion(CalificacionPromocionTO calificacionPromocion) {
        ContentValues values = new ContentValues();
        values.put("idPromocion", calificacionPromocion.getIdPromocion());
        values.put("ratingTotal", calificacionPromocion.getRatingTotal());
        values.put("ratingCount", calificacionPromocion.getRatingCount());

        database.update("calificacion_promocion",values, " " +
                        "idPromocion"+" = "+calificacionPromocion.getIdPromocion(),null);

        //RETORNO EL OBJETO GRABADO
        Cursor cursor = database.query("calificacion_promocion",
                columnasCalificacionPromocion,
                "idPromocion"+" = "+calificacionPromocion.getIdPromocion()
                ,null,null, null, null);
        cursor.moveToFirst();
        CalificacionPromocionTO respuesta = cursorToCalificacionPromocion(cursor);
        cursor.close();
        return respuesta;
    }

    public void deleteCalificacionPromocion(CalificacionPromocionTO calificacionPromocion) {
        long id = calificacionPromocion.getIdPromocion();

        // Matches on idPromocion only, so a promotion with no row removes nothing.
        database.delete("calificacion_promocion",
                " idPromocion"+ " = " + id, null);
    }

    public CalificacionPromocionTO consultarCalificacionPromocion(Integer idPromocion){
        Cursor cursor = database.query("calificacion_promocion",
                columnasCalificacionPromocion,
                "idPromocion"+" = '"+idPromocion+"'", null,null,
                null, null);
        cursor.moveToFirst();
        CalificacionPromocionTO respuesta = cursorToCalificacionPromocion(cursor);
        cursor.close();
        return respuesta;
    }

    public List<CalificacionPromocionTO> getAllCalificacionPromocion() {
        List<CalificacionPromocionTO> respuesta = new ArrayList<CalificacionPromocionTO>();

        Cursor cursor = database.query("calificacion_promocion",
                columnasCalificacionPromocion, null, null, null, null, null);

        cursor.moveToFirst();
        // With no rows the loop body never runs and the list stays empty.
        while (!cursor.isAfterLast()) {
            CalificacionPromocionTO calificacionPromocionTO = cursorToCalificacionPromocion(cursor);
            respuesta.add(calificacionPromocionTO);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return respuesta;
    }

    private CalificacionPromocionTO cursorToCalificacionPromocion(Cursor cursor) {
        CalificacionPromocionTO respuesta= new CalificacionPromocionTO();
        // Needs exactly three columns and a non-empty cursor. Otherwise the fields keep their
        // defaults.
        if((cursor!=null)&&(cursor.getColumnCount()==3)&&(cursor.getCount()>0)){
            respuesta.setIdPromocion(cursor.getInt(0));
            respuesta.setRatingTotal(cursor.getInt(1));
            respuesta.setRatingCount(cursor.getInt(2));
        }
        return respuesta;
    }
}
