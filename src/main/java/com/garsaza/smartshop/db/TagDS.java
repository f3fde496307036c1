package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.LocalTagTO;
import com.garsaza.smartshop.dto.PromocionTagTO;
import com.garsaza.smartshop.dto.TagTO;

import java.util.ArrayList;
import java.util.List;

/**
 * DataSource generado por defecto para la tabla TAG
 * */
public class TagDS {

	/**
	 * Stays null until open() runs, so every query and write below needs open() called first.
	 */
	private SQLiteDatabase database;
	private ScanBeaconSQLiteHelper dbHelper;
	private String[] columnasTag = { "tagId","nombreTag" ,"favoritoTag","sincronizacionTag"};
	private String[] columnasTagLocal = { "tagId","localId","sincronizacionTagLocal"};
	private String[] columnasTagPromociones = { "tagId","promocionId","sincronizacionTagPromocion"};
	
	/**
	 * Only builds the helper. No connection is opened until open().
	 */
	public TagDS(Context context){
		dbHelper = new ScanBeaconSQLiteHelper(context);
	}
	
	/**
	 * Metodo que permite abrir la conexion con la base de datos por defecto para modificar el contenido de la tabla TAG
	 */
	public void open() throws SQLException{
	  database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Metodo que cierra la conexion con la base de datos por defecto para modificar el contenido de la tabla TAG
	 */
	public void close(){
		// Closes the helper and with it the database taken in open(). The field keeps pointing at
		// the closed database, so call open() again before reusing this object.
		dbHelper.close();
	}

	/**
	 * Metodo que permite crear un objeto TagTO en la base de datos por defecto en Android
	 * @param TO - objeto de interface con la información a registrar en la tabla TAG
	 * @return TagTO - retorna el mismo objeto que fue enviado como parametro con las columnas agregadas por la base de datos.
	 */
	public TagTO createTag(TagTO TO){
		ContentValues values = new ContentValues();
		values.put("tagId", TO.getTagId());
		values.put("nombreTag", TO.getNombreTag());
		values.put("favoritoTag",TO.getFavoritoTag());
		values.put("sincronizacionTag", TO.getSincronizacionTag());
		TagTO tagTOAux = consultarTag(TO.getTagId());
		// consultarTag returns a TagTO with nothing set when no row matches, so a null tagId here
		// means the tag is not stored yet.
		if(tagTOAux.getTagId() == null){
			database.insert("tag", null,  values);
		}else{
			database.update("tag", values, " tagId = " + tagTOAux.getTagId(), null);
		}
        Cursor cursor = database.query("tag", columnasTag, "tagId = " + TO.getTagId(), null, null, null, null);
		cursor.moveToFirst();
	    TagTO tagTO = cursorToTag(cursor);
	    cursor.close();
		return tagTO;
	}
	
	
	/**
	 * Metodo que setea las sincronizaciones para poder actualizarlas en caso de traer la información
	 */
	public void limpiarTags(){
		ContentValues values = new ContentValues();
		values.put("sincronizacionTag", "0");
		database.update("tag", values,null,null);
		ContentValues values2 = new ContentValues();
		values2.put("sincronizacionTagLocal", "0");
		database.update("tag_local", values2,null,null);
		ContentValues values3 = new ContentValues();
		values3.put("sincronizacionTagPromocion", "0");
		database.update("tag_promocion", values3,null,null);
	}
	
	/**
	 * Metodo que actualiza las sincronizaciones que no se sincronizaron nuevamente como indicador
	 * de que se deben eliminar del telefono
	 * 
	 */
	public void actualizarSincronizacionTag(){
		
		database.delete("tag", "sincronizacionTag = 0", null);
		database.delete("tag_local", "sincronizacionTagLocal = 0", null);
		database.delete("tag_promocion", "sincronizacionTagPromocion = 0", null);
		
	}
	
	/**
	 * Metodo que permite crear un objeto LocalTagTO en la base de datos por defecto en Android
	 * @param TO - objeto de interface con la información a registrar en la tabla TAG_LOCAL
	 * @return LocalTagTO - retorna el registro guardado tal como quedo en la base de datos.
	 */
	public LocalTagTO createTagLocal(LocalTagTO TO){
		ContentValues values = new ContentValues();
		values.put("tagId", TO.getIdTag());
		values.put("localId", TO.getIdLocal());
		values.put("sincronizacionTagLocal", TO.getSincronizacionTag());
		LocalTagTO tagLocalTOAux = consultarTagLocal(TO.getIdTag(),TO.getIdLocal());
		// Both ids equal to 0 is taken as "no row found". A stored pair that really is (0, 0) is
		// treated the same way and goes to insert.
		if(tagLocalTOAux.getIdLocal() == 0 && tagLocalTOAux.getIdTag() == 0){
			database.insert("tag_local", null,  values);
		}else{
			database.update("tag_local", values, "tagId = '" + TO.getIdTag() + "' AND localId = '" + TO.getIdLocal() +"'", null);
		}
        Cursor cursor = database.query("tag_local", columnasTagLocal, "tagId = '" + TO.getIdTag() + "' AND localId = '" + TO.getIdLocal() +"'", null, null, null, null);
		cursor.moveToFirst();
	    LocalTagTO tagTO = cursorToLocalTag(cursor);
	    cursor.close();
		return tagTO;
	}
	
	/**
	 * Metodo que limpia la columna en la tabla TAG que indica si tiene o no el tag favoritos
	 * 
	 */
	public void limpiarTag(){
		ContentValues values = new ContentValues();
		values.put("favoritoTag", "0");
		database.update("tag", values, null, null);
	}
	
	/**
	 * Metodo que permite crear un objeto PromocionTagTO en la base de datos por defecto en Android
	 * @param TO - objeto de interface con la información a registrar en la tabla TAG_PROMOCION
	 * @return PromocionTagTO - retorna el registro guardado tal como quedo en la base de datos.
	 */
	public PromocionTagTO createTagPromocion(PromocionTagTO TO){
		ContentValues values = new ContentValues();
		values.put("tagId", TO.getIdTag());
		values.put("promocionId", TO.getIdPromocion());
		values.put("sincronizacionTagPromocion", TO.getSincronizacionTag());
		PromocionTagTO promocionTagTOAux = consultarTagPromocion(TO.getIdTag(),TO.getIdPromocion());
		// Both ids equal to 0 is taken as "no row found", as in createTagLocal.
		if(promocionTagTOAux.getIdTag() == 0 && promocionTagTOAux.getIdPromocion() == 0){
			database.insert("tag_promocion", null,  values);
		}else{
			database.update("tag_promocion", values, "tagId = '" + TO.getIdTag() + "' AND promocionId = '" + TO.getIdPromocion() +"'", null);
		}
        Cursor cursor = database.query("tag_promocion", columnasTagPromociones, "tagId = '" + TO.getIdTag() + "' AND promocionId = '" + TO.getIdPromocion() +"'", null, null, null, null);
		cursor.moveToFirst();
	    PromocionTagTO tagTO = cursorToPromocionTag(cursor);
	    cursor.close();
		return tagTO;
	}
	/**
	 * Metodo que consulta un elemento por las llaves de la tabla TAG y retorna un objeto de interface TagTO con la informacion consultada
	 * @param idTag
	 * @return TagTO
	 */
	public TagTO consultarTag(Integer idTag){
        // With no match, the returned TagTO has nothing set and its tagId stays null. createTag
        // relies on that.
        Cursor cursor = database.query("tag", columnasTag, "tagId = '" + idTag + "'", null, null, null, null);
		cursor.moveToFirst();
	    TagTO tagTO = cursorToTag(cursor);
	    cursor.close();
		return tagTO;
	}
	
	/**
	 * Metodo que consulta un elemento por las llaves de la tabla TAG_LOCAL y retorna un objeto de interface LocalTagTO con la informacion consultada
	 * @param idTag
	 * @param localId
	 * @return LocalTagTO
	 */
	public LocalTagTO consultarTagLocal(Integer idTag,Integer localId){
        Cursor cursor = database.query("tag_local", columnasTagLocal, "tagId = '" + idTag + "' AND localId = '" + localId +"'", null, null, null, null);
		cursor.moveToFirst();
		LocalTagTO tagTO = cursorToLocalTag(cursor);
	    cursor.close();
		return tagTO;
	}
	
	/**
	 * Metodo que consulta un elemento por las llaves de la tabla TAG_PROMOCION y retorna un objeto de interface PromocionTagTO con la informacion consultada
	 * @param idTag
	 * @param promocionId
	 * @return PromocionTagTO
	 */
	public PromocionTagTO consultarTagPromocion(Integer idTag,Integer promocionId){
        Cursor cursor = database.query("tag_promocion", columnasTagPromociones, "tagId = '" + idTag + "' AND promocionId = '" + promocionId +"'", null, null, null, null);
		cursor.moveToFirst();
		PromocionTagTO tagTO = cursorToPromocionTag(cursor);
	    cursor.close();
		return tagTO;
	}

	/**
	 * Metodo que borra un elemento en la tabla TAG
	 * @param TO
	 */
	public void deleteTag(TagTO TO){
		// Unboxes the id, so a TO with a null tagId throws NullPointerException. Only the tag row
		// is removed. Its tag_local and tag_promocion rows stay.
		long id = TO.getTagId();
	    database.delete("tag", " tagId = " + id, null);
	}

	/**
	 * Metodo que lista todos los elementos de TAG
	 * @return List<TagTO> - retorna una lista de objetos de TagTO con la informacion consultada
	 */
	public List<TagTO> getAllTag()
	{
		List<TagTO> default_listaTO = new ArrayList<TagTO>();
	    // Sorted by name. On an empty table moveToFirst leaves the cursor after the last row, so
	    // the loop is skipped and an empty list is returned.
	    Cursor cursor = database.query("tag", columnasTag, null, null, null, null, "nombreTag ASC");
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      TagTO comment = cursorToTag(cursor);
	      default_listaTO.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return default_listaTO;
	}
	
	public List<PromocionTagTO> listarPromocionesTagTodas()
	{
		List<PromocionTagTO> default_listaTO = new ArrayList<PromocionTagTO>();
	    Cursor cursor = database.query("tag_promocion", columnasTagPromociones, null, null, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      PromocionTagTO comment = cursorToPromocionTag(cursor);
	      default_listaTO.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return default_listaTO;
	}
	
	/**
	 * tags goes verbatim inside IN(...), so it must be a comma-separated id list such as "3,7,12".
	 */
	public List<PromocionTagTO> listarPromocionesPorTagsFavoritos(String tags)
	{
		List<PromocionTagTO> default_listaTO = new ArrayList<PromocionTagTO>();
		// Any exception is printed and swallowed. The caller gets the rows read so far, possibly
		// none.
		try{
		    Cursor cursor = database.query("tag_promocion", columnasTagPromociones, "tagId IN("+tags+")", null, null, null, null);
		    
		    cursor.moveToFirst();
		    
		    while (!cursor.isAfterLast()) {
		      PromocionTagTO comment = cursorToPromocionTag(cursor);
		      default_listaTO.add(comment);
		      cursor.moveToNext();
		    }
		    // Make sure to close the cursor
		    cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	    return default_listaTO;
	}
	
	public List<PromocionTagTO> listarPromocionesPorTag(int tagId)
	{
		List<PromocionTagTO> default_listaTO = new ArrayList<PromocionTagTO>();
	    Cursor cursor = database.query("tag_promocion", columnasTagPromociones, "tagId = '"+tagId+"'", null, null, null, null);
	    
	    cursor.moveToFirst();
	    
	    while (!cursor.isAfterLast()) {
	      PromocionTagTO comment = cursorToPromocionTag(cursor);
	      default_listaTO.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return default_listaTO;
	}
	
	/**
	 * Same id-list format as listarPromocionesPorTagsFavoritos. There is no try here, so a
	 * malformed list throws to the caller instead of returning an empty list.
	 */
	public List<LocalTagTO> listarLocalesPorTagFavoritos(String tags)
	{
		List<LocalTagTO> default_listaTO = new ArrayList<LocalTagTO>();
	    Cursor cursor = database.query("tag_local", columnasTagLocal, "tagId IN("+tags+")", null, null, null, null);
	    
	    cursor.moveToFirst();
	    
	    while (!cursor.isAfterLast()) {
	      LocalTagTO comment = cursorToLocalTag(cursor);
	      default_listaTO.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return default_listaTO;
	}
	
	public List<LocalTagTO> listarLocalesPorTag(int idTag)
	{
		List<LocalTagTO> default_listaTO = new ArrayList<LocalTagTO>();
	    Cursor cursor = database.query("tag_local", columnasTagLocal, "tagId = '"+idTag+"'", null, null, null, null);
	    
	    cursor.moveToFirst();
	    
	    while (!cursor.isAfterLast()) {
	      LocalTagTO comment = cursorToLocalTag(cursor);
	      default_listaTO.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return default_listaTO;
	}

	public List<TagTO> getAllTagFavoritos()
	{
		List<TagTO> default_listaTO = new ArrayList<TagTO>();
	    // Favorites are rows whose favoritoTag is '1', sorted by name.
	    Cursor cursor = database.query("tag", columnasTag, "favoritoTag = '1'", null, null, null, "nombreTag ASC");
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      TagTO comment = cursorToTag(cursor);
	      default_listaTO.add(comment);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return default_listaTO;
	}
		
	/**
	 * Metodo que convierte un cursor devuelto por la base de datos en un objeto de interface TagTO
	 * @param cursor
	 * @return TagTO
	 */
	private TagTO cursorToTag(Cursor cursor) {
		TagTO TO = new TagTO();
		// Column indexes 0..3 follow the order of columnasTag. The checks return an empty TagTO
		// for a null or empty cursor instead of reading a row that is not there. The caller must
		// have positioned the cursor.
		if(cursor != null && cursor.getColumnCount() == 4  && cursor.getCount() > 0 ){
			TO.setTagId(cursor.getInt(0));
			TO.setNombreTag(cursor.getString(1));
			TO.setFavoritoTag(cursor.getInt(2));
			TO.setSincronizacionTag(cursor.getInt(3));
		}
	    return TO;
	}
	
	/**
	 * Metodo que convierte un cursor devuelto por la base de datos en un objeto de interface LocalTagTO
	 * @param cursor
	 * @return LocalTagTO
	 */
	private LocalTagTO cursorToLocalTag(Cursor cursor) {
		LocalTagTO TO = new LocalTagTO();
		// Indexes 0..2 follow columnasTagLocal. An empty cursor gives a LocalTagTO with nothing
		// set.
		if(cursor != null && cursor.getColumnCount() == 3  && cursor.getCount() > 0 ){
			TO.setIdTag(cursor.getInt(0));
			TO.setIdLocal(cursor.getInt(1));
			TO.setSincronizacionTag(cursor.getInt(2));
		}
	    return TO;
	}
	
	private PromocionTagTO cursorToPromocionTag(Cursor cursor) {
		PromocionTagTO TO = new PromocionTagTO();
		// Indexes 0..2 follow columnasTagPromociones. An empty cursor gives a PromocionTagTO with
		// nothing set.
		if(cursor != null && cursor.getColumnCount() == 3  && cursor.getCount() > 0 ){
			TO.setIdTag(cursor.getInt(0));
			TO.setIdPromocion(cursor.getInt(1));
			TO.setSincronizacionTag(cursor.getInt(2));
		}
	    return TO;
	}
}
