package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.UsuarioDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * DataSource generado por defecto para la tabla USUARIO
 * */
public class UsuarioDS {

	private SQLiteDatabase database;
	private ScanBeaconSQLiteHelper dbHelper;
	/**
	 * Order must match the indexes read in cursorToUsuario, and the count must stay 5.
	 */
	private String[] columnasUsuario = { "id","usuario" ,"nombreCompleto","estado","clave"};
	
	public UsuarioDS(Context context){
		dbHelper = new ScanBeaconSQLiteHelper(context);
	}
	
	/**
	 * Metodo que permite abrir la conexion con la base de datos por defecto para modificar el contenido de la tabla USUARIO
	 */
	public void open() throws SQLException{
	  database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Metodo que cierra la conexion con la base de datos por defecto para modificar el contenido de la tabla USUARIO
	 */
	public void close(){
		dbHelper.close();
	}

	/**
	 * Metodo que permite crear un objeto UsuarioDTO en la base de datos por defecto en Android
	 * @param puDTO - objeto de interface con la información a registrar en la tabla USUARIO
	 * @return UsuarioDTO - retorna el mismo objeto que fue enviado como parametro con las columnas agregadas por la base de datos.
	 */
	public UsuarioDTO createUsuario(UsuarioDTO puDTO){
		ContentValues values = new ContentValues();
		values.put("id", puDTO.getId());
		values.put("usuario", puDTO.getUsuario());
		values.put("nombreCompleto", puDTO.getNombreCompleto());
		// estado is stored as a one-character string. cursorToUsuario reads it back with
		// charAt(0), so an empty stored value throws there.
		values.put("estado", puDTO.getEstado() + "");
		values.put("clave", puDTO.getClave());
	    // insertOrThrow: a constraint failure, such as an id already stored, throws SQLException
	    // instead of returning the old row as if it were the new one.
	    database.insertOrThrow("usuario", null,  values);
        Cursor cursor = database.query("usuario", columnasUsuario, "id = " + puDTO.getId(), null, null, null, null);
		cursor.moveToFirst();
	    UsuarioDTO usuarioDTO = cursorToUsuario(cursor);
	    cursor.close();
		return usuarioDTO;
		
	}

	/**
	 * Metodo que borra un elemento en la tabla USUARIO
	 * @param puDTO
	 */
	public void deleteUsuario(UsuarioDTO puDTO){
		long id = puDTO.getId();
	    database.delete("usuario", " id = " + id, null);
	}

	/**
	 * Metodo que lista todos los elementos de USUARIO
	 * @return List<UsuarioDTO> - retorna una lista de objetos de UsuarioDTO con la informacion consultada
	 */
	public List<UsuarioDTO> getAllUsuario()
	{
		List<UsuarioDTO> listaUsuario = new ArrayList<UsuarioDTO>();
	    Cursor cursor = database.query("usuario", columnasUsuario, null, null, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      UsuarioDTO comment = cursorToUsuario(cursor);
	      listaUsuario.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return listaUsuario;
	}
	
	/**
	 * Metodo que convierte un cursor devuelto por la base de datos en un objeto de interface UsuarioDTO
	 * @param cursor
	 * @return UsuarioDTO
	 */
	private UsuarioDTO cursorToUsuario(Cursor cursor) {
		UsuarioDTO usuarioDTO = new UsuarioDTO();
		// Indexes 0..4 follow columnasUsuario. An empty cursor gives a UsuarioDTO with nothing
		// set.
		if(cursor != null && cursor.getColumnCount() == 5  && cursor.getCount() > 0 ){
			usuarioDTO.setId(cursor.getInt(0));
			usuarioDTO.setUsuario(cursor.getString(1));
			usuarioDTO.setNombreCompleto(cursor.getString(2));
			usuarioDTO.setEstado(cursor.getString(3).charAt(0));
			usuarioDTO.setClave(cursor.getString(4));
		}
	    return usuarioDTO;
	}
}
