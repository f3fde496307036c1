/*
 * Stores companies (empresas) in a local SQLite table. It also takes part in the sync cycle for
 * both empresa and promocion_empresa. limpiarEmpresa sets every sync flag in both tables to 0,
 * createEmpresa inserts or overwrites a company with the flag from its TO, and
 * actualizarSincronizacionEmpresa deletes rows still at 0. open() must be called before any other
 * method, because all of them use the database field it sets.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.EmpresaTO;

import java.util.ArrayList;
import java.util.List;

public class EmpresaDS {
    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;
    /**
     * Eight columns in the order cursorToEmpresa reads them. That method checks for exactly this
     * count.
     */
    private String[] columnasEmpresa = { "empresaId", "razonSocialEmpresa", "marcaEmpresa", "nitEmpresa", "descripcionEmpresa","urlEmpresa", "imagenEmpresa", "sincronizacionEmpresa" };

    public EmpresaDS(Context pContext) {
        dbHelper = new ScanBeaconSQLiteHelper(pContext);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Insert-or-update by empresaId. The row is then re-read, so the returned TO reflects the
     * stored values.
     */
    public EmpresaTO createEmpresa(EmpresaTO empresaTO) {
        ContentValues valores = new ContentValues();
        valores.put("empresaId", empresaTO.getEmpresaId());
        valores.put("razonSocialEmpresa", empresaTO.getRazonSocialEmpresa());
        valores.put("marcaEmpresa", empresaTO.getMarcaEmpresa());
        valores.put("nitEmpresa", empresaTO.getNitEmpresa());
        valores.put("descripcionEmpresa", empresaTO.getDescripcionEmpresa());
        valores.put("urlEmpresa", empresaTO.getUrlEmpresa());
        valores.put("imagenEmpresa", empresaTO.getImagenEmpresa());
        valores.put("sincronizacionEmpresa", empresaTO.getSincronizacionEmpresa());

        EmpresaTO empresaTOAux = consultarEmpresa(empresaTO.getEmpresaId());
        // A blank TO from consultarEmpresa, with a null id, means no row exists yet.
        if (empresaTOAux.getEmpresaId() == null) {
            database.insert("empresa",null, valores);
        } else {
            database.update("empresa", valores, " empresaId = " + empresaTOAux.getEmpresaId(), null);
        }

        Cursor cursor = database.query("empresa", columnasEmpresa, "empresaId = " + empresaTO.getEmpresaId(), null, null, null, null);
        cursor.moveToFirst();
        EmpresaTO empresaTOG = cursorToEmpresa(cursor);
        cursor.close();
        return empresaTOG;
    }

    /**
     * Resets flags in promocion_empresa too, so company promotions go through the same sweep as
     * companies.
     */
    public void limpiarEmpresa(){
        ContentValues valores = new ContentValues();
        valores.put("sincronizacionEmpresa","0");
        database.update("empresa", valores, null, null);

        ContentValues valoresPromocionEmpresa = new ContentValues();
        valoresPromocionEmpresa.put("sincronizacionPromocionEmpresa","0");
        database.update("promocion_empresa", valoresPromocionEmpresa, null, null);
    }

    /**
     * Deletes companies and company promotions that were not re-saved with a non-zero flag since
     * limpiarEmpresa.
     */
    public void actualizarSincronizacionEmpresa() {
        database.delete("empresa", "sincronizacionEmpresa = 0", null);
        database.delete("promocion_empresa", "sincronizacionPromocionEmpresa = 0", null);
    }

    public void deleteEmpresa(EmpresaTO empresaTO) {
        long id = empresaTO.getEmpresaId();
        database.delete("empresa", " empresaId = " + id, null);
    }

    /**
     * Returns a blank EmpresaTO rather than null when no company has the id.
     */
    public EmpresaTO consultarEmpresa(Integer idEmpresa) {
        Cursor cursor = database.query("empresa", columnasEmpresa, "empresaId = '" + idEmpresa + "'", null, null, null, null);
        cursor.moveToFirst();
        EmpresaTO newBeacon = cursorToEmpresa(cursor);
        cursor.close();
        return newBeacon;
    }

    public List<EmpresaTO> getAllEmpresa() {
        List<EmpresaTO> listEmpresaTO = new ArrayList<EmpresaTO>();

        // No ORDER BY is given, so the list order is whatever SQLite returns.
        Cursor cursor = database.query("empresa", columnasEmpresa, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            EmpresaTO empresaTO = cursorToEmpresa(cursor);
            listEmpresaTO.add(empresaTO);
            cursor.moveToNext();
        }
        cursor.close();
        return listEmpresaTO;
    }

    /**
     * Reads the current row. The column-count and row-count guards make an empty result yield an
     * EmpresaTO with no fields set.
     */
    private EmpresaTO cursorToEmpresa(Cursor cursor) {
        EmpresaTO empresaTO = new EmpresaTO();
        if ((cursor != null) && (cursor.getColumnCount() == 8)) {
            if (cursor.getCount() > 0) {
                empresaTO.setEmpresaId(cursor.getInt(0));
                empresaTO.setRazonSocialEmpresa(cursor.getString(1));
                empresaTO.setMarcaEmpresa(cursor.getString(2));
                empresaTO.setNitEmpresa(cursor.getString(3));
                empresaTO.setDescripcionEmpresa(cursor.getString(4));
                empresaTO.setUrlEmpresa(cursor.getString(5));
                empresaTO.setImagenEmpresa(cursor.getString(6));
                empresaTO.setSincronizacionEmpresa(cursor.getInt(7));
            }
        }
        return empresaTO;
    }
}
