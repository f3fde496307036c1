/*
 * Keeps the local SQLite table of stores in step with downloaded data and serves reads of it.
 * Every method uses the handle set by open(), so open() must run before any other call, and
 * close() comes last. Writes are upserts: each first looks the row up by idLocal, then writes it,
 * then reads it back. Reads turn each row into a LocalTO through cursorToLocal. A sync pass sets
 * the flag to 0 in local and three related tables with limpiarLocales, and then
 * actualizarSincronizacionLocal deletes every row still at 0, so only rows rewritten in between
 * with a non-zero flag remain.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.LocalTO;

import java.util.ArrayList;
import java.util.List;

public class LocalDS {

    // Objeto de conexi√≥n a la BD
    private SQLiteDatabase database;

    // Nombre de las columnas
    private String[] columnasLocal = {     "idLocal",
										"nombre",
										"descripcion",
										"direccion",
										"telefono",
										"latitud",
										"longitud",
										"imagen",
										"empresaId",
										"sincronizacionLocal",
										"favoritoLocal",
										"calificacionLocal"
                                    };

    // Administrador de BD
    private ScanBeaconSQLiteHelper dbHelper;

    public LocalDS(Context context) {
        // Each instance builds its own helper, so each LocalDS has to be opened and closed on its
        // own.
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    // Apertura de la conexion
    public void open() throws SQLException {
        // Opens for writing because the same handle serves inserts, updates and deletes as well as
        // queries.
        database = dbHelper.getWritableDatabase();
    }

    // Cerrado de la conexion
    public void close() {
        // After this, open() must run again before any other method is used.
        dbHelper.close();
    }

    // Metodo para insertar una Local
    public LocalTO createLocal(LocalTO local) {
        // Builds the full row, empresaId included, so the same values serve both the insert and
        // the update below.
        ContentValues values = new ContentValues();

        values.put("idLocal",           local.getIdLocal());
        values.put("nombre",            local.getNombre());
        values.put("descripcion",       local.getDescripcion());
        values.put("direccion",         local.getDireccion());
        values.put("telefono",          local.getTelefono());
        values.put("latitud",           local.getLatitud());
        values.put("longitud",          local.getLongitud());
        values.put("imagen",            local.getImagen());

        values.put("sincronizacionLocal",   local.getSincronizacionLocal());
        values.put("favoritoLocal",         local.getFavorito());
        values.put("calificacionLocal",     local.getCalificacion());
        values.put("empresaId",             local.getEmpresaId());

        // cursorToLocal returns a LocalTO on which no setter was called when no row matches, so a
        // null id here means the store is new. For idLocal 7 absent this inserts; if present it
        // updates where idLocal = 7.
        LocalTO localTOAux = consultarLocal(local.getIdLocal());

        if(localTOAux.getIdLocal() == null){
            database.insert("local",    null,   values);
        }
        else{
            database.update("local",    values, " idLocal = " + localTOAux.getIdLocal(), null);
        }
        // Reads the row back so the caller gets what the table now holds rather than the object it
        // passed in.
        Cursor cursor =
                database.query("local",
                        columnasLocal,
                        "idLocal = " + local.getIdLocal(),
                        null,
                        null,
                        null,
                        null);
        cursor.moveToFirst();
        LocalTO respuesta = cursorToLocal(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * First half of a sync pass. It sets the sync flag to 0 on every row of local,
     * promocion_local, producto_local and calificacion_local. A row not written again with a
     * non-zero flag before actualizarSincronizacionLocal runs is deleted by it.
     */
    public void limpiarLocales() {

        ContentValues values = new ContentValues();
        values.put("sincronizacionLocal", "0");
        database.update("local", values, null, null);

        ContentValues values1 = new ContentValues();
        values1.put("sincronizacionPromocionLocal", "0");
        database.update("promocion_local", values1, null, null);

        ContentValues values2 = new ContentValues();
        values2.put("sincronizacionProducto", "0");
        database.update("producto_local", values2, null, null);

        ContentValues values3 = new ContentValues();
        values3.put("sincronizacionCalificacionLocal", "0");
        database.update("calificacion_local", values3, null, null);
    }
    /**
     * Second half of the sync pass. It deletes every row whose flag is still 0 in the same four
     * tables. Called without limpiarLocales first, it removes only rows already at 0, such as
     * those reset by reiniciarSincronizacionLocal.
     */
    public void actualizarSincronizacionLocal() {

        database.delete("local",                    "sincronizacionLocal = 0",              null);
        database.delete("promocion_local",          "sincronizacionPromocionLocal = 0",     null);
        database.delete("producto_local",           "sincronizacionProducto = 0",           null);
        database.delete("calificacion_local",       "sincronizacionCalificacionLocal = 0",  null);
    }

    /**
     * Clears the favourite mark on every store at once, so getAllLocalFavoritos returns an empty
     * list until some row is set back to 1.
     */
    public void limpiarLocal() {

        ContentValues values = new ContentValues();
        values.put("favoritoLocal", 0);
        database.update("local", values, null, null);

    }

    // Metodo para eliminar una Local
    public void deleteLocal(LocalTO local) {
        // The id is unboxed to long, so a LocalTO with a null id throws NullPointerException here
        // and deletes nothing.
        long id = local.getIdLocal();
        database.delete("local", " idLocal = " + id, null);
    }

    // Metodo para actualizar una Local
    public LocalTO modificarLocal(LocalTO local) {
        // Unlike createLocal, this does not put empresaId, so the stored company id stays as it
        // was. If no row has this id, nothing is updated and the read below yields an empty
        // LocalTO.
        ContentValues values = new ContentValues();

        values.put("idLocal",           local.getIdLocal());
        values.put("nombre",            local.getNombre());
        values.put("descripcion",       local.getDescripcion());
        values.put("direccion",         local.getDireccion());
        values.put("telefono",          local.getTelefono());
        values.put("latitud",           local.getLatitud());
        values.put("longitud",          local.getLongitud());
        values.put("imagen",            local.getImagen());

        values.put("sincronizacionLocal",   local.getSincronizacionLocal());
        values.put("favoritoLocal",         local.getFavorito());
        values.put("calificacionLocal",     local.getCalificacion());

        database.update("local", values, " idLocal = " + local.getIdLocal(), null);
        Cursor cursor =
                database.query("local",
                        columnasLocal,
                        "idLocal = " + local.getIdLocal(),
                        null,
                        null,
                        null,
                        null);
        cursor.moveToFirst();
        LocalTO respuesta = cursorToLocal(cursor);
        cursor.close();
        return respuesta;
    }

    // Metodo para actualizar una Local
    public LocalTO reiniciarSincronizacionLocal(LocalTO local) {
        ContentValues values = new ContentValues();

        values.put("idLocal",           local.getIdLocal());
        values.put("nombre",            local.getNombre());
        values.put("descripcion",       local.getDescripcion());
        values.put("direccion",         local.getDireccion());
        values.put("telefono",          local.getTelefono());
        values.put("latitud",           local.getLatitud());
        values.put("longitud",          local.getLongitud());
        values.put("imagen",            local.getImagen());
        // The sync flag is forced to 0, so the next actualizarSincronizacionLocal deletes this
        // store unless it is written again with a non-zero flag first.
        values.put("sincronizacionLocal",   0);
        values.put("favoritoLocal",         local.getFavorito());
        values.put("calificacionLocal",     local.getCalificacion());
        database.update("local", values, " idLocal = " + local.getIdLocal(), null);
        Cursor cursor =
                database.query("local",
                        columnasLocal,
                        "idLocal = " + local.getIdLocal(),
                        null,
                        null,
                        null,
                        null);
        cursor.moveToFirst();
        LocalTO respuesta = cursorToLocal(cursor);
        cursor.close();
        return respuesta;
    }


    // Metodo para obtener un Local
    public LocalTO consultarLocal(Integer idLocal) {
        // If no row matches, the cursor is empty and the result is a LocalTO on which no setter
        // was called. If several rows match, only the first is mapped.
        Cursor cursor = database.query("local",
                columnasLocal,
                "idLocal = '" + idLocal + "'",
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        LocalTO respuesta = cursorToLocal(cursor);
        cursor.close();
        return respuesta;
    }

    // Metodo para obtener una Local Favoritos
    public List<LocalTO> getAllLocalFavoritos() {
        List<LocalTO> respuesta = new ArrayList<LocalTO>();

        // Only rows with favoritoLocal equal to 1 count as favourites, and they come back sorted
        // by name.
        Cursor cursor = database.query("local",
                columnasLocal,
                "favoritoLocal = '1'",
                null,
                null,
                null,
                "nombre ASC");
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalTO col = cursorToLocal(cursor);
            respuesta.add(col);
            cursor.moveToNext();
        }
        cursor.close();
        return respuesta;
    }


    // Metodo para obtener lista de todas las Locales
    public List<LocalTO> getAllLocal() {
        List<LocalTO> respuesta = new ArrayList<LocalTO>();

        Cursor cursor = database.query("local",
                columnasLocal,
                null,
                null,
                null,
                null,
                "nombre ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalTO col = cursorToLocal(cursor);
            respuesta.add(col);
            cursor.moveToNext();
        }
        cursor.close();
        return respuesta;
    }

    /**
     * Maps columns by position, so indexes 0 to 11 must follow the order of columnasLocal. A null
     * cursor, a cursor with another column count or one with no rows yields a bare LocalTO, which
     * createLocal reads as "not found".
     */
    private LocalTO cursorToLocal(Cursor cursor) {
        LocalTO respuesta = new LocalTO();

        if(cursor != null && cursor.getColumnCount() == 12 && cursor.getCount()>0 ){
            respuesta.setIdLocal        (cursor.getInt(0));
            respuesta.setNombre         (cursor.getString(1));
            respuesta.setDescripcion    (cursor.getString(2));
            respuesta.setDireccion      (cursor.getString(3));
            respuesta.setTelefono       (cursor.getString(4));
            respuesta.setLatitud        (cursor.getString(5));
            respuesta.setLongitud       (cursor.getString(6));
            respuesta.setImagen         (cursor.getString(7));
            respuesta.setEmpresaId         (cursor.getInt(8));

            respuesta.setSincronizacionLocal(cursor.getInt (9));
            respuesta.setFavorito           (cursor.getInt (10));
            respuesta.setCalificacion       (cursor.getInt (11));
        }
        return respuesta;
    }
}
