package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.garsaza.smartshop.dto.VersionamientoBDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * DataSource generado por defecto para la tabla VERSIONAMIENTO
 * */
public class VersionamientoDS {

	private SQLiteDatabase database;
	private ScanBeaconSQLiteHelper dbHelper;
	/**
	 * Order must match the indexes read in cursorToVersionamiento.
	 */
	private String[] columnasVersionamiento = { "moduloVersionamientoBD","versionVersionamientoBD" ,"fechaVersionamientoBD"};
	
	public VersionamientoDS(Context context){
		dbHelper = new ScanBeaconSQLiteHelper(context);
	}
	
	/**
	 * Metodo que permite abrir la conexion con la base de datos por defecto para modificar el contenido de la tabla VERSIONAMIENTO
	 */
	public void open() throws SQLException{
	  database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Metodo que cierra la conexion con la base de datos por defecto para modificar el contenido de la tabla VERSIONAMIENTO
	 */
	public void close(){
		dbHelper.close();
	}

	/**
	 * Metodo que permite crear un objeto VersionamientoBDTO en la base de datos por defecto en Android
	 * @param puDTO - objeto de interface con la información a registrar en la tabla VERSIONAMIENTO
	 * @return VersionamientoBDTO - retorna el registro guardado tal como quedo en la base de datos, o null si ocurre un error.
	 */
	public VersionamientoBDTO createVersionamiento(VersionamientoBDTO puDTO){
		// Only SQLiteException is caught and turned into a null result. A NumberFormatException
		// from cursorToVersionamiento still reaches the caller.
		try{
			ContentValues values = new ContentValues();
			values.put("moduloVersionamientoBD", puDTO.getModuloVersionamientoBD());
			values.put("versionVersionamientoBD", puDTO.getVersionVersionamientoBD());
			values.put("fechaVersionamientoBD", puDTO.getFechaVersionamientoBD());
			VersionamientoBDTO versionamientoBDTO = consultarVersion(puDTO.getModuloVersionamientoBD());
			// consultarVersion always returns an object. A missing module shows up as a null
			// module inside it, handled by the inner branch.
			if(versionamientoBDTO == null){
				database.insert("versionamientoBD", null,  values);
			}else{
				if(versionamientoBDTO.getModuloVersionamientoBD() == null){
					database.insert("versionamientoBD", null,  values);
				}else{
					// The update is keyed only by the module, so the stored version and date are
					// replaced.
					database.update("versionamientoBD", values, "moduloVersionamientoBD = " + puDTO.getModuloVersionamientoBD(), null);
				}
			}
	        // The read-back filters on both module and version. If it matches nothing, the result
	        // is an empty DTO with null fields, not null.
	        Cursor cursor = database.query("versionamientoBD", columnasVersionamiento, "moduloVersionamientoBD = " + puDTO.getModuloVersionamientoBD() + " AND versionVersionamientoBD = " + puDTO.getVersionVersionamientoBD(), null, null, null, null);
			cursor.moveToFirst();
		    VersionamientoBDTO bdto = cursorToVersionamiento(cursor);
		    cursor.close();
			return bdto;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Metodo que consulta un elemento por las llaves de la tabla VERSIONAMIENTO y retorna un objeto de interface VersionamientoBDTO con la informacion consultada
	 * @param moduloVersion
	 * @return VersionamientoBDTO
	 */
	public VersionamientoBDTO consultarVersion(Integer moduloVersion){
        // moduloVersion is placed unquoted. A null gives "= null", which matches no row in SQL, so
        // an empty DTO comes back.
        Cursor cursor = database.query("versionamientoBD", columnasVersionamiento, "moduloVersionamientoBD = " + moduloVersion, null, null, null, null);
		cursor.moveToFirst();
		VersionamientoBDTO versionamientoBDTO = cursorToVersionamiento(cursor);
	    cursor.close();
		return versionamientoBDTO;
		
	}

	/**
	 * Metodo sin implementacion; no borra ningun elemento de la tabla VERSIONAMIENTO
	 * @param puDTO
	 */
	public void deleteVersionamiento(VersionamientoBDTO puDTO){
	}

	/**
	 * Metodo que lista todos los elementos de VERSIONAMIENTO
	 * @return List<VersionamientoBDTO> - retorna una lista de objetos de VersionamientoBDTO con la informacion consultada
	 */
	public List<VersionamientoBDTO> getAllVersionamiento()
	{
		List<VersionamientoBDTO> listaVersionamiento = new ArrayList<VersionamientoBDTO>();
	    // One row per module, sorted by module.
	    Cursor cursor = database.query("versionamientoBD", columnasVersionamiento, null, null, null, null, "moduloVersionamientoBD ASC");
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	VersionamientoBDTO comment = cursorToVersionamiento(cursor);
	      listaVersionamiento.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return listaVersionamiento;
	}
	
	/**
	 * Metodo que convierte un cursor devuelto por la base de datos en un objeto de interface VersionamientoBDTO
	 * @param cursor
	 * @return VersionamientoBDTO
	 */
	private VersionamientoBDTO cursorToVersionamiento(Cursor cursor) {
		VersionamientoBDTO versionamientoBDTO = new VersionamientoBDTO();
		if(cursor != null && cursor.getColumnCount() == 3  && cursor.getCount() > 0 ){
			// The stored module and version are read as text and parsed. A null or non-numeric
			// value throws NumberFormatException.
			versionamientoBDTO.setModuloVersionamientoBD(Integer.parseInt(cursor.getString(0)));
			versionamientoBDTO.setVersionVersionamientoBD(Integer.parseInt(cursor.getString(1)));
			versionamientoBDTO.setFechaVersionamientoBD(cursor.getString(2));
		}
	    return versionamientoBDTO;
	}
}
