/*
 * Stores categories and the stores (locales) attached to them in a local SQLite database. Each
 * category or store is written as an insert-or-update, then read back. The two tables are synced
 * by mark and sweep. limpiarCategoria sets every sync flag to 0, the create methods rewrite rows
 * with the flag held in each TO, and actualizarSincronizacionCategoria deletes rows still at 0.
 * Every method uses the shared database field, so open() must be called first, and close() ends
 * the session.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.LocalTO;

import java.util.ArrayList;
import java.util.List;

public class CategoriaDS {
    /**
     * Null until open() runs; every query and write goes through this handle.
     */
    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;
    /**
     * The order must match the indexes read in cursorToCategoria, and its length of 5 is what that
     * method checks.
     */
    private String[] columnasCategoria = { "categoriaId", "nombreCategoria", "descripcionCategoria", "imagenCategoria", "sincronizacionCategoria" };
    /**
     * Ten columns read back by cursorToLocalCategoria in this order. sincronizacionCategoriaLocal
     * is written but not listed, so LocalTOs built from queries don't carry the sync flag.
     */
    private String[] columnasLocalCategoria = { "localId", "categoriaId","nombreLocal", "descripcionLocal", "direccionLocal", "telefonoLocal", "latitudLocal",
            "longitudLocal", "imagenLocal","empresaId" };

    public CategoriaDS(Context pContext) {
        dbHelper = new ScanBeaconSQLiteHelper(pContext);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the category if no row has its id, otherwise overwrites that row. It then re-reads
     * the stored row and returns it.
     */
    public CategoriaTO createCategoria(CategoriaTO categoriaTO) {
        ContentValues valores = new ContentValues();
        valores.put("categoriaId", categoriaTO.getCategoriaId());
        valores.put("nombreCategoria", categoriaTO.getNombreCategoria());
        valores.put("descripcionCategoria", categoriaTO.getDescripcionCategoria());
        valores.put("imagenCategoria", categoriaTO.getImagenCategoria());
        valores.put("sincronizacionCategoria", categoriaTO.getSincronizacionCategoria());

        // When no row matches, cursorToCategoria returns a blank TO, and its null id selects the
        // insert branch.
        CategoriaTO categoriaTOAux = consultarCategoria(categoriaTO.getCategoriaId());
        if (categoriaTOAux.getCategoriaId() == null) {
            database.insert("categoria",null, valores);
        } else {
            database.update("categoria", valores, " categoriaId = " + categoriaTOAux.getCategoriaId(), null);
        }

        // The stored row is re-read rather than returning the argument, so the caller gets what
        // the table holds.
        Cursor cursor = database.query("categoria", columnasCategoria, "categoriaId = " + categoriaTO.getCategoriaId(), null,
                null, null, null);
        cursor.moveToFirst();
        CategoriaTO newCategoria = cursorToCategoria(cursor);
        cursor.close();
        return newCategoria;
    }

    /**
     * First half of the sync cycle: flags every category and category-store row as not yet
     * confirmed.
     */
    public void limpiarCategoria(){
        ContentValues valores = new ContentValues();
        valores.put("sincronizacionCategoria","0");
        database.update("categoria", valores, null, null);

        ContentValues valoresLocales = new ContentValues();
        valoresLocales.put("sincronizacionCategoriaLocal","0");
        database.update("categoria_local", valoresLocales, null, null);
    }


    /**
     * Second half of the sync cycle. Rows that were not re-saved with a non-zero flag since
     * limpiarCategoria are removed from both tables.
     */
    public void actualizarSincronizacionCategoria() {
        database.delete("categoria", "sincronizacionCategoria = 0", null);
        database.delete("categoria_local", "sincronizacionCategoriaLocal = 0", null);
    }

    /**
     * Insert-or-update keyed on the pair (localId, categoriaId). The same store can hold one row
     * per category.
     */
    public LocalTO createCategoriaLocal(LocalTO localTO) {
        ContentValues valores = new ContentValues();
        valores.put("localId", localTO.getIdLocal());
        valores.put("categoriaId", localTO.getIdCategoria());
        valores.put("nombreLocal", localTO.getNombre());
        valores.put("descripcionLocal", localTO.getDescripcion());
        valores.put("direccionLocal", localTO.getDireccion());
        valores.put("telefonoLocal", localTO.getTelefono());
        valores.put("latitudLocal", localTO.getLatitud());
        valores.put("longitudLocal", localTO.getLongitud());
        valores.put("imagenLocal", localTO.getImagen());
        valores.put("empresaId", localTO.getEmpresaId());
        valores.put("sincronizacionCategoriaLocal", localTO.getSincronizacionLocal());

        LocalTO localAux = consultarLocalCategoria(localTO.getIdLocal(), localTO.getIdCategoria());
        // Both ids come back null only when consultarLocalCategoria found no row for the pair.
        if (localAux.getIdLocal() == null && localAux.getIdCategoria() == null  ) {
            database.insert("categoria_local",null, valores);
        } else {
            // The update is limited to the exact pair, so the store's rows under other categories
            // are untouched.
            database.update("categoria_local", valores, " localId = " + localAux.getIdLocal() + " and categoriaId = " + localAux.getIdCategoria(), null);
        }

        Cursor cursor = database.query("categoria_local", columnasLocalCategoria, " localId = " + localTO.getIdLocal() + " and categoriaId = " + localTO.getIdCategoria(), null,
                null, null, null);
        cursor.moveToFirst();
        LocalTO newLocal = cursorToLocalCategoria(cursor);
        cursor.close();
        return newLocal;
    }

    /**
     * Rewrites an existing category with its sync flag forced to 0. No row is inserted, so for an
     * unknown id the table is unchanged and a blank CategoriaTO is returned.
     */
    public CategoriaTO reiniciarSincronizacionCategoria(CategoriaTO categoriaTO) {
        ContentValues valores = new ContentValues();
        valores.put("categoriaId", categoriaTO.getCategoriaId());
        valores.put("nombreCategoria", categoriaTO.getNombreCategoria());
        valores.put("descripcionCategoria", categoriaTO.getDescripcionCategoria());
        valores.put("imagenCategoria", categoriaTO.getImagenCategoria());
        valores.put("sincronizacionCategoria", 0);

        database.update("categoria", valores, " categoriaId = " + categoriaTO.getCategoriaId(), null);
        Cursor cursor = database.query("categoria", columnasCategoria, "categoriaId = " + categoriaTO.getCategoriaId(), null,
                null, null, null);
        cursor.moveToFirst();
        CategoriaTO newCategoria = cursorToCategoria(cursor);
        cursor.close();
        return newCategoria;
    }



    /**
     * The id is unboxed into a long before it is concatenated into the filter.
     */
    public void deleteCategoria(CategoriaTO categoriaTO) {
        long id = categoriaTO.getCategoriaId();
        database.delete("categoria", " categoriaId = " + id, null);
    }

    /**
     * The id is compared as a quoted literal. On no match the result is a blank CategoriaTO rather
     * than null, and createCategoria relies on that.
     */
    public CategoriaTO consultarCategoria(Integer idCategoria) {
        Cursor cursor = database.query("categoria", columnasCategoria, "categoriaId = '" + idCategoria + "'", null, null,
                null, null);
        cursor.moveToFirst();
        CategoriaTO newBeacon = cursorToCategoria(cursor);
        cursor.close();
        return newBeacon;
    }

    /**
     * Returns a blank LocalTO, with null ids, when the pair has no row.
     */
    public LocalTO consultarLocalCategoria(Integer idLocal, Integer idCategoria) {
        Cursor cursor = database.query("categoria_local", columnasLocalCategoria, "categoriaId = '" + idCategoria + "' and localId = '" + idLocal + "'", null, null,
                null, null);
        cursor.moveToFirst();
        LocalTO localTO = cursorToLocalCategoria(cursor);
        cursor.close();
        return localTO;
    }

    /**
     * Sorted by name. For an empty table, moveToFirst fails and isAfterLast is already true, so an
     * empty list is returned.
     */
    public List<CategoriaTO> getAllCategoria() {
        List<CategoriaTO> listCategoriaTO = new ArrayList<CategoriaTO>();

        Cursor cursor = database.query("categoria", columnasCategoria, null, null, null, null,
                "nombreCategoria ASC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            CategoriaTO CategoriaTO = cursorToCategoria(cursor);
            listCategoriaTO.add(CategoriaTO);
            cursor.moveToNext();
        }
        cursor.close();
        return listCategoriaTO;
    }

    /**
     * Lists the stores of one category ordered by store name, or an empty list if it has none.
     */
    public List<LocalTO> getAllLocalesPorCategoria(int idCategoria) {
        List<LocalTO> listLocalTO = new ArrayList<LocalTO>();

        Cursor cursor = database.query("categoria_local", columnasLocalCategoria, "categoriaId = " + idCategoria, null, null, null,
                "nombreLocal ASC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            LocalTO localTO = cursorToLocalCategoria(cursor);
            listLocalTO.add(localTO);
            cursor.moveToNext();
        }
        cursor.close();
        return listLocalTO;
    }

    /**
     * Reads the cursor's current row, so callers must position it first. The column-count and
     * row-count guards make an empty result yield a CategoriaTO with no fields set.
     */
    private CategoriaTO cursorToCategoria(Cursor cursor) {
        CategoriaTO categoriaTO = new CategoriaTO();
        if ((cursor != null) && (cursor.getColumnCount() == 5)) {
            if (cursor.getCount() > 0) {
                categoriaTO.setCategoriaId(cursor.getInt(0));
                categoriaTO.setNombreCategoria(cursor.getString(1));
                categoriaTO.setDescripcionCategoria(cursor.getString(2));
                categoriaTO.setImagenCategoria(cursor.getString(3));
                categoriaTO.setSincronizacionCategoria(cursor.getInt(4));
            }
        }
        return categoriaTO;
    }

    /**
     * Same rule as cursorToCategoria: ten columns expected, and a blank LocalTO when the cursor
     * has no rows.
     */
    private LocalTO cursorToLocalCategoria(Cursor cursor) {
        LocalTO localTO = new LocalTO();
        if ((cursor != null) && (cursor.getColumnCount() == 10)) {
            if (cursor.getCount() > 0) {
                localTO.setIdLocal(cursor.getInt(0));
                localTO.setIdCategoria(cursor.getInt(1));
                localTO.setNombre(cursor.getString(2));
                localTO.setDescripcion(cursor.getString(3));
                localTO.setDireccion(cursor.getString(4));
                localTO.setTelefono(cursor.getString(5));
                localTO.setLatitud(cursor.getString(6));
                localTO.setLongitud(cursor.getString(7));
                localTO.setImagen(cursor.getString(8));
                localTO.setEmpresaId(cursor.getInt(9));

            }
        }
        return localTO;
    }
}
