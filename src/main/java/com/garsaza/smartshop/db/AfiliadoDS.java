/*
 * Gives data access to the afiliado table in the app's SQLite database through
 * ScanBeaconSQLiteHelper. Callers must call open before any other method, because database stays
 * null until then, and call close when done. createAfiliado inserts or updates by idAfiliado and
 * then re-reads the saved row. Every read goes through cursorToAfiliado, which turns a missing row
 * into a blank AfiliadoTO instead of null.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.AfiliadoTO;

import java.util.ArrayList;
import java.util.List;

public class AfiliadoDS {

    // Database fields
    private SQLiteDatabase database;
    private ScanBeaconSQLiteHelper dbHelper;
    /**
     * cursorToAfiliado reads these columns by position, 0 to 11, and checks for exactly 12. A
     * column added here must also be read there.
     */
    private String[] columnasAfiliado = {
            "idAfiliado",
            "tipoIdentificacion",
            "numeroIdentificacion",
            "nombres",
            "apellidos",
            "fechaNacimiento",
            "genero",
            "correoElectronico",
            "clave",
            "login",
            "perfilFacebook",
            "perfilGoogle"
    };

    public AfiliadoDS(Context context) {
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    /**
     * Throws SQLException if a writable database cannot be obtained.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public AfiliadoTO createAfiliado(AfiliadoTO afiliado) {
        ContentValues values = new ContentValues();
        values.put("idAfiliado", afiliado.getIdAfiliado());
        values.put("tipoIdentificacion", afiliado.getTipoIdentificacion());
        values.put("numeroIdentificacion", afiliado.getNumeroIdentificacion());
        values.put("nombres", afiliado.getNombres());
        values.put("apellidos", afiliado.getApellidos());
        values.put("fechaNacimiento", afiliado.getFechaNacimiento());
        values.put("genero", afiliado.getGenero());
        values.put("correoElectronico", afiliado.getCorreoElectronico());
        values.put("clave", afiliado.getClave());
        values.put("login", afiliado.getLogin());
        values.put("perfilFacebook", afiliado.getPerfilFacebook());
        values.put("perfilGoogle", afiliado.getPerfilGoogle());


        // Looks the id up first. When no row matches, cursorToAfiliado returns a fresh AfiliadoTO
        // with no fields set, and the check below uses it to choose insert or update.
        AfiliadoTO afiliadoTOAux= consultarAfiliado(afiliado.getIdAfiliado());
        // id 0 means the afiliado is not stored yet
        if(afiliadoTOAux.getIdAfiliado()==0){
            database.insert("afiliado", null, values);
        }else{
            database.update("afiliado",values, " " +
                            "idAfiliado"+" = "+afiliadoTOAux.getIdAfiliado(),null);
        }

        //RETORNO EL OBJETO GRABADO
        Cursor cursor = database.query("afiliado",columnasAfiliado,
                "idAfiliado"+" = "+afiliado.getIdAfiliado(),
                null,null, null, null);
        // Re-reads the row by the caller's id, so the returned object shows what the table holds
        // after the write.
        cursor.moveToFirst();
        AfiliadoTO respuesta = cursorToAfiliado(cursor);
        cursor.close();
        return respuesta;
    }

    public AfiliadoTO consultarAfiliado(Integer idAfiliado){
        Cursor cursor = database.query("afiliado",columnasAfiliado,
                "idAfiliado"+" = '"+idAfiliado+"'", null,null, null, null);
        cursor.moveToFirst();

        AfiliadoTO respuesta = cursorToAfiliado(cursor);

        cursor.close();
        return respuesta;
    }



    /**
     * The arguments are bound as ? parameters. String.valueOf turns a null login or clave into the
     * text "null". No match yields a blank AfiliadoTO, and several matches yield the first row.
     */
    public AfiliadoTO loginAfiliado(String login, String clave){
        Cursor cursor = database.query("afiliado",columnasAfiliado,
                "login"+" = ? AND " +
                        "clave"+" = ?",
                new String[]{String.valueOf(login), String.valueOf(clave)},null, null, null);
        cursor.moveToFirst();
        AfiliadoTO respuesta = cursorToAfiliado(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * Deletes by id only and ignores the other fields. A missing row deletes nothing.
     */
    public void deleteAfiliado(AfiliadoTO afiliado) {
        long id = afiliado.getIdAfiliado();
        database.delete("afiliado", " idAfiliado"
                + " = " + id, null);
    }

    public List<AfiliadoTO> getAllAfiliado() {
        List<AfiliadoTO> respuesta = new ArrayList<AfiliadoTO>();

        Cursor cursor = database.query("afiliado",columnasAfiliado, null, null, null, null, null);

        cursor.moveToFirst();
        // On an empty table the cursor is already after the last row, so the loop is skipped and
        // the list comes back empty.
        while (!cursor.isAfterLast()) {
            AfiliadoTO afiliadoObject = cursorToAfiliado(cursor);
            respuesta.add(afiliadoObject);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return respuesta;
    }

    private AfiliadoTO cursorToAfiliado(Cursor cursor) {
        AfiliadoTO respuesta= new AfiliadoTO();

        // Reads nothing when the result is empty or the column count differs from the projection.
        // In that case the new object keeps its default field values.
        if((cursor!=null)&&(cursor.getColumnCount()==12)&&(cursor.getCount()>0)){
            respuesta.setIdAfiliado(cursor.getInt(0));
            respuesta.setTipoIdentificacion(cursor.getInt(1));
            respuesta.setNumeroIdentificacion(cursor.getInt(2));
            respuesta.setNombres(cursor.getString(3));
            respuesta.setApellidos(cursor.getString(4));
            respuesta.setFechaNacimiento(cursor.getLong(5));
            respuesta.setGenero(cursor.getString(6));
            respuesta.setCorreoElectronico(cursor.getString(7));
            respuesta.setClave(cursor.getString(8));
            respuesta.setLogin(cursor.getString(9));
            respuesta.setPerfilFacebook(cursor.getString(10));
            respuesta.setPerfilGoogle(cursor.getString(11));
        }
        return respuesta;
    }
}
