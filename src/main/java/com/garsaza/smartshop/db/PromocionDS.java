/*
 * Reads and writes promotion rows in four SQLite tables (promocion, promocion_empresa,
 * promocion_local and promocion_producto) and maps each row to and from a PromocionTO. Each create
 * method is an upsert: it copies the object into ContentValues, looks the key up with the matching
 * consultar method, inserts or updates, then re-queries and returns the stored row. Every read
 * goes through one of four private mappers that read columns by position, so each column array
 * declared at the top must keep the order its mapper expects. The shared database field is set
 * only by open, so open must run before any other call.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.PromocionTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase sirve para administrar las tablas de promociones
 */
public class PromocionDS {

	/**
	 * Null until open is called. Every query, insert, update and delete goes through this field,
	 * so calling any of them earlier throws NullPointerException.
	 */
	private SQLiteDatabase database; 
	   /**
	    * Created once in the constructor. open takes the database from it, and close releases the
	    * database through it.
	    */
	   private ScanBeaconSQLiteHelper dbHelper;
	   /**
	    * Projection for the promocion table. cursorToPromocion reads positions 0 to 11 by index
	    * and accepts only a cursor with exactly 12 columns, so adding, removing or reordering a
	    * name here must be mirrored in that mapper.
	    */
	   private String[] columnasPromocion =  {"promocionId",
			   "tituloPromocion",
			   "descripcionPromocion",
			   "fechaInicioPromocion",
			   "fechaFinPromocion",
			   "cumpleaniosPromocion",
			   "redimibleVariasPromocion",
			   "imagenPromocion",
			   "urlPromocion",
			   "favoritoPromocion",
			   "calificacionPromocion",
			   "textoDestacado"};
	   /**
	    * Projection for promocion_empresa, with 13 names. empresaId sits at index 9,
	    * textoDestacado at 10, favoritoPromocion at 11 and calificacionPromocion at 12, which are
	    * the positions cursorToPromocionEmpresa reads.
	    */
	   private String[] columnasPromocionEmpresa =  {"promocionId",
			   "tituloPromocion",
			   "descripcionPromocion",
			   "fechaInicioPromocion",
			   "fechaFinPromocion",
			   "cumpleaniosPromocion",
			   "redimibleVariasPromocion",
			   "imagenPromocion",
			   "urlPromocion",
			   "empresaId",
			   "textoDestacado",
			   "favoritoPromocion",
			   "calificacionPromocion"};
	   /**
	    * Same layout as the empresa projection, with idLocal at index 9. It also has 13 names,
	    * which is the count cursorToPromocionLocal checks for.
	    */
	   private String[] columnasPromocionLocal =  {"promocionId",
			   "tituloPromocion",
			   "descripcionPromocion",
			   "fechaInicioPromocion",
			   "fechaFinPromocion",
			   "cumpleaniosPromocion",
			   "redimibleVariasPromocion",
			   "imagenPromocion",
			   "urlPromocion",
			   "idLocal",
			   "textoDestacado",
			   "favoritoPromocion",
			   "calificacionPromocion"};
	   /**
	    * Projection for promocion_producto, with 14 names: idProducto at index 9, textoDestacado
	    * at 10, idLocal at 11, and favorite and rating at 12 and 13, matching
	    * cursorToPromocionProducto.
	    */
	   private String[] columnasPromocionProducto =  {"promocionId",
			   "tituloPromocion",
			   "descripcionPromocion",
			   "fechaInicioPromocion",
			   "fechaFinPromocion",
			   "cumpleaniosPromocion",
			   "redimibleVariasPromocion",
			   "imagenPromocion",
			   "urlPromocion",
			   "idProducto",
			   "textoDestacado",
			   "idLocal",
			   "favoritoPromocion",
			   "calificacionPromocion"};
	 /**
	  * Only builds the helper and opens no database, so open must be called before any read or
	  * write.
	  */
	 public PromocionDS(Context context) {
	     dbHelper = new ScanBeaconSQLiteHelper(context);
	  }

	  /**
	   * Stores the writable database for all later calls. After close, call this again before
	   * reusing the object.
	   */
	  public void open() throws SQLException {
	     database = dbHelper.getWritableDatabase();
		  }

	  /**
	   * Closes through the helper, but the database field keeps its old reference, so open must
	   * run again before any further query on this object.
	   */
	  public void close() {
	     dbHelper.close();
	  }
	  /**
	    * Este método permite crear o modificar una promocion
	    * @param promocion parametro promocion
	    * @return PromocionTO informacion creada o modificda
	    */
	  public PromocionTO createPromocion(PromocionTO promocion) {
		    // All twelve columns of columnasPromocion are written, so an update replaces every
		    // stored value of the row with the object's values, nulls included.
		    ContentValues values = new ContentValues();
		    values.put("promocionId", promocion.getPromocionId() );
		    values.put("tituloPromocion", promocion.getTituloPromocion() );
		    values.put("descripcionPromocion", promocion.getDescripcionPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("fechaFinPromocion", promocion.getFechaFinPromocion() );
		    values.put("cumpleaniosPromocion", promocion.getCumpleaniosPromocion() );
		    values.put("redimibleVariasPromocion", promocion.getRedimibleVariasPromocion() );
			values.put("imagenPromocion", promocion.getImagenPromocion() );
		    values.put("urlPromocion", promocion.getUrlPromocion());
		    values.put("favoritoPromocion", promocion.getFavorito() );
		    values.put("calificacionPromocion", promocion.getCalificacion() );
		    values.put("textoDestacado", promocion.getTextoDestacado() );
		    // Existence test. When no row matches, consultarPromocion returns a PromocionTO with
		    // no id set, and the null check reads that as absent. For id 7 with no stored row the
		    // insert runs; with a stored row the update rewrites it.
		    PromocionTO promocionTOAux = consultarPromocion(promocion.getPromocionId());
		    if (promocionTOAux.getPromocionId() == null) {
		    	database.insert("promocion", null , values);
	    	}else{
	    		// The where clause is built by concatenation; id 7 gives " promocionId = 7".
	    		database.update("promocion", values, " promocionId = " +promocionTOAux.getPromocionId() , null);
			}
		    // Re-reads the row just written instead of returning the input, so the caller sees
		    // what the table holds. If nothing was stored, the result is an empty PromocionTO.
		    Cursor cursor = database.query("promocion",
		        columnasPromocion, "promocionId = " + promocion.getPromocionId(), null, null, null, null);
		    cursor.moveToFirst();
		    PromocionTO respuesta = cursorToPromocion(cursor);
		    cursor.close();
		    return respuesta;
		  }
	  
	  /**
	    * Este método permite modificar una promocion
	    * @param promocion parametro promocion
	    * @return PromocionTO informacion creada o modificda
	    */
	  public PromocionTO modificarPromocion(PromocionTO promocion) {
		    // Update only, with no insert. textoDestacado is not put into the values, so its
		    // stored value survives. When no row has this id nothing changes, and the re-query
		    // returns an empty PromocionTO.
		    ContentValues values = new ContentValues();
		    values.put("promocionId", promocion.getPromocionId() );
		    values.put("tituloPromocion", promocion.getTituloPromocion() );
		    values.put("descripcionPromocion", promocion.getDescripcionPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("fechaFinPromocion", promocion.getFechaFinPromocion() );
		    values.put("cumpleaniosPromocion", promocion.getCumpleaniosPromocion() );
		    values.put("redimibleVariasPromocion", promocion.getRedimibleVariasPromocion() );
			values.put("imagenPromocion", promocion.getImagenPromocion() );
		    values.put("urlPromocion", promocion.getUrlPromocion());
		    values.put("favoritoPromocion", promocion.getFavorito() );
		    values.put("calificacionPromocion", promocion.getCalificacion() );
			database.update("promocion", values, " promocionId = " +promocion.getPromocionId() , null);
		    Cursor cursor = database.query("promocion",
		        columnasPromocion, "promocionId = " + promocion.getPromocionId(), null, null, null, null);
		    cursor.moveToFirst();
		    PromocionTO respuesta = cursorToPromocion(cursor);
		    cursor.close();
		    return respuesta;
		  }
	  
	  /**
	    * Este método permite crear o modificar una promocion
	    * @param promocion parametro promocion
	    * @return PromocionTO informacion creada o modificda
	    */
	  public PromocionTO createPromocionEmpresa(PromocionTO promocion) {
		    // In this table calificacionPromocion is filled from getContadorFavoritos, and
		    // cursorToPromocionEmpresa reads that column back with setContadorFavoritos, so the
		    // column round-trips as the favorites counter.
		    ContentValues values = new ContentValues();
		    values.put("promocionId", promocion.getPromocionId() );
		    values.put("tituloPromocion", promocion.getTituloPromocion() );
		    values.put("descripcionPromocion", promocion.getDescripcionPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("fechaFinPromocion", promocion.getFechaFinPromocion() );
		    values.put("cumpleaniosPromocion", promocion.getCumpleaniosPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("redimibleVariasPromocion", promocion.getRedimibleVariasPromocion() );
			values.put("imagenPromocion", promocion.getImagenPromocion() );
		    values.put("urlPromocion", promocion.getUrlPromocion());
		    values.put("empresaId", promocion.getEmpresaId());
		    values.put("textoDestacado", promocion.getTextoDestacado());
		    values.put("favoritoPromocion", promocion.getFavorito());
		    values.put("calificacionPromocion", promocion.getContadorFavoritos());
		    // This column is written but is not part of columnasPromocionEmpresa, so the object
		    // returned below never carries it.
		    values.put("sincronizacionPromocionEmpresa", promocion.getSincronizacionPromocion());
		    // The lookup is by promocionId alone, so promocion_empresa keeps one row per promotion
		    // id. Saving the same id with another empresaId updates that row instead of adding a
		    // second one.
		    PromocionTO promocionTOAux = consultarPromocionEmpresa(promocion.getPromocionId());
		    if (promocionTOAux.getPromocionId() == null) {
		    	database.insert("promocion_empresa", null , values);
	    	}else{
	    		database.update("promocion_empresa", values, " promocionId = " +promocionTOAux.getPromocionId() , null);
			}
		    // Reads back by promocionId and maps with the 13-column empresa mapper. The result is
		    // empty only if the row could not be stored.
		    Cursor cursor = database.query("promocion_empresa",
		        columnasPromocionEmpresa, "promocionId = " + promocion.getPromocionId(), null, null, null, null);
		    cursor.moveToFirst();
		    PromocionTO respuesta = cursorToPromocionEmpresa(cursor);
		    cursor.close();
		    return respuesta;
		  }
	  
	  /**
	    * Este método permite crear o modificar una promocion
	    * @param promocion parametro promocion
	    * @return PromocionTO informacion creada o modificda
	    */
	  public PromocionTO createPromocionLocal(PromocionTO promocion) {
		    // Same upsert as createPromocionEmpresa, but the object's local id goes to idLocal.
		    // calificacionPromocion again carries the favorites counter in both directions.
		    ContentValues values = new ContentValues();
		    values.put("promocionId", promocion.getPromocionId() );
		    values.put("tituloPromocion", promocion.getTituloPromocion() );
		    values.put("descripcionPromocion", promocion.getDescripcionPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("fechaFinPromocion", promocion.getFechaFinPromocion() );
		    values.put("cumpleaniosPromocion", promocion.getCumpleaniosPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("redimibleVariasPromocion", promocion.getRedimibleVariasPromocion() );
			values.put("imagenPromocion", promocion.getImagenPromocion() );
		    values.put("urlPromocion", promocion.getUrlPromocion());
		    values.put("idLocal", promocion.getLocalId());
		    values.put("textoDestacado", promocion.getTextoDestacado());
		    values.put("favoritoPromocion", promocion.getFavorito());
		    values.put("calificacionPromocion", promocion.getContadorFavoritos());
		    // Written but absent from columnasPromocionLocal, so it is not read back into the
		    // returned object.
		    values.put("sincronizacionPromocionLocal", promocion.getSincronizacionPromocion());
		    // Keyed by promocionId alone, so each promotion has at most one row in
		    // promocion_local, whatever its idLocal.
		    PromocionTO promocionTOAux = consultarPromocionLocal(promocion.getPromocionId());
		    if (promocionTOAux.getPromocionId() == null) {
		    	database.insert("promocion_local", null , values);
	    	}else{
	    		database.update("promocion_local", values, " promocionId = " +promocionTOAux.getPromocionId() , null);
			}
		    Cursor cursor = database.query("promocion_local",
		        columnasPromocionLocal, "promocionId = " + promocion.getPromocionId(), null, null, null, null);
		    cursor.moveToFirst();
		    PromocionTO respuesta = cursorToPromocionLocal(cursor);
		    cursor.close();
		    return respuesta;
		  }
	  
	  /**
	    * Este método permite crear o modificar una promocion
	    * @param promocion parametro promocion
	    * @return PromocionTO informacion creada o modificda
	    */
	  public PromocionTO createPromocionProducto(PromocionTO promocion) {
		    // Writes both idProducto and idLocal. The row key here is the pair of promotion id and
		    // local id, not the promotion id alone.
		    ContentValues values = new ContentValues();
		    values.put("promocionId", promocion.getPromocionId() );
		    values.put("tituloPromocion", promocion.getTituloPromocion() );
		    values.put("descripcionPromocion", promocion.getDescripcionPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("fechaFinPromocion", promocion.getFechaFinPromocion() );
		    values.put("cumpleaniosPromocion", promocion.getCumpleaniosPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("redimibleVariasPromocion", promocion.getRedimibleVariasPromocion() );
			values.put("imagenPromocion", promocion.getImagenPromocion() );
		    values.put("urlPromocion", promocion.getUrlPromocion());
		    values.put("idProducto", promocion.getProductoId());
		    values.put("idLocal", promocion.getLocalId());
		    values.put("textoDestacado", promocion.getTextoDestacado());
		    values.put("favoritoPromocion", promocion.getFavorito());
		    values.put("calificacionPromocion", promocion.getContadorFavoritos());
		    // Like the other sync columns, this one is stored but missing from
		    // columnasPromocionProducto, so it is not returned.
		    values.put("sincronizacionPromocionProducto", promocion.getSincronizacionPromocion());
		    // Looks up by the pair, so the same promotion can have one row per local. For example,
		    // promotion 7 at locals 3 and 4 gives two rows, while saving 7 at 3 again updates the
		    // first of them.
		    PromocionTO promocionTOAux = consultarPromocionProducto(promocion.getPromocionId(),promocion.getLocalId());
		    if (promocionTOAux.getPromocionId() == null) {
		    	database.insert("promocion_producto", null , values);
	    	}else{
	    		// The update filters on both ids read back from the table. These equal the
	    		// requested pair because the lookup matched on both.
	    		database.update("promocion_producto", values, " promocionId = " +promocionTOAux.getPromocionId() + " and idLocal = " +promocionTOAux.getLocalId(), null);
			}
		    // The re-query also uses both keys. Using promocionId alone here could return another
		    // local's row for the same promotion.
		    Cursor cursor = database.query("promocion_producto",
		        columnasPromocionProducto, "promocionId = " + promocion.getPromocionId() + " and idLocal = " + promocion.getLocalId(), null, null, null, null);
		    cursor.moveToFirst();
		    PromocionTO respuesta = cursorToPromocionProducto(cursor);
		    cursor.close();
		    return respuesta;
		  }
	  
	  /**
	    * Este método permite actualizar los datos de una promocion
	    * @param promocion parametro promocion
	    * @return PromocionTO informacion modificada
	    */
	  public PromocionTO reiniciarSincronizacionPromocion(PromocionTO promocion) {
		    // Writes only the descriptive columns from promocionId through urlPromocion.
		    // favoritoPromocion, calificacionPromocion and textoDestacado keep their stored
		    // values. No insert is done, so with no matching row the result is an empty
		    // PromocionTO.
		    ContentValues values = new ContentValues();
		    values.put("promocionId", promocion.getPromocionId() );
		    values.put("tituloPromocion", promocion.getTituloPromocion() );
		    values.put("descripcionPromocion", promocion.getDescripcionPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("fechaFinPromocion", promocion.getFechaFinPromocion() );
		    values.put("cumpleaniosPromocion", promocion.getCumpleaniosPromocion() );
		    values.put("fechaInicioPromocion", promocion.getFechaInicioPromocion() );
		    values.put("redimibleVariasPromocion", promocion.getRedimibleVariasPromocion() );
			values.put("imagenPromocion", promocion.getImagenPromocion() );
		    values.put("urlPromocion", promocion.getUrlPromocion());
			database.update("promocion", values, " promocionId = " +promocion.getPromocionId() , null);
		    Cursor cursor = database.query("promocion",
		        columnasPromocion, "promocionId = " + promocion.getPromocionId(), null, null, null, null);
		    cursor.moveToFirst();
		    PromocionTO respuesta = cursorToPromocion(cursor);
		    cursor.close();
		    return respuesta;
		  }
		  

		  /**
		    * Este método se usa para eliminar una promocion de la tabla promocion
		    * @param promocion parametro promocion
		    */
		  public void deletePromocion(PromocionTO promocion) {
		    // Unboxes the id into a long, so a PromocionTO without an id throws
		    // NullPointerException here before any delete. When no row matches, the delete removes
		    // nothing.
		    long id = promocion.getPromocionId();
		    database.delete("promocion", " promocionId = " + id, null);
		  }
		  
		  

		  /**
		   * Returns the first matching row mapped by cursorToPromocion, or an empty PromocionTO
		   * when nothing matches. A null id builds "promocionId = null", which SQL never counts as
		   * true, so it also yields the empty object. createPromocion relies on this result to
		   * choose between insert and update.
		   */
		  public PromocionTO consultarPromocion (Integer idPromocion) {
			  Cursor cursor = database.query("promocion",
			    		columnasPromocion, "promocionId = " + idPromocion,
			        null, null, null, null);
			    cursor.moveToFirst();
			    PromocionTO respuesta = cursorToPromocion(cursor);
			    cursor.close();
			    return respuesta;
		  }
		  
		  /**
		   * Matches on promocionId only. When several locals hold the same promotion, only the
		   * first row the cursor returns is mapped, and no order is requested.
		   */
		  public PromocionTO consultarPromocionProducto (Integer idPromocion) {
			  Cursor cursor = database.query("promocion_producto",
			    		columnasPromocionProducto, "promocionId = '" + idPromocion + "'",
			        null, null, null, null);
			    cursor.moveToFirst();
			    PromocionTO respuesta = cursorToPromocionProducto(cursor);
			    cursor.close();
			    return respuesta;
		  }
		  
		  /**
		   * Exact lookup on the compound key used by createPromocionProducto. For example, 7 and 3
		   * build "promocionId = '7'  and idLocal = '3'". No match gives an object with no id,
		   * which the caller reads as absent.
		   */
		  public PromocionTO consultarPromocionProducto (Integer idPromocion, Integer idLocal) {
			  Cursor cursor = database.query("promocion_producto",
			    		columnasPromocionProducto, "promocionId = '" + idPromocion + "'  and idLocal = '"+idLocal+"'",
			        null, null, null, null);
			    cursor.moveToFirst();
			    PromocionTO respuesta = cursorToPromocionProducto(cursor);
			    cursor.close();
			    return respuesta;
		  }
		  
		  /**
		   * Looks up by product and local instead of by promotion. If several promotions apply to
		   * one product at one local, only the first returned row comes back.
		   */
		  public PromocionTO consultarPromocionProductoPorProducto (Integer idProducto, Integer idLocal) {
			  Cursor cursor = database.query("promocion_producto",
			    		columnasPromocionProducto, "idProducto = '" + idProducto + "'  and idLocal = '"+idLocal+"'",
			        null, null, null, null);
			    cursor.moveToFirst();
			    PromocionTO respuesta = cursorToPromocionProducto(cursor);
			    cursor.close();
			    return respuesta;
		  }
		  
		  /**
		   * Collects the rows of every local for one promotion. On an empty cursor moveToFirst
		   * fails and isAfterLast is already true, so no match gives an empty list rather than
		   * null.
		   */
		  public List<PromocionTO> consultarListaPromocionProducto (Integer idPromocion) {
			    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
			    Cursor cursor = database.query("promocion_producto",
			    		columnasPromocionProducto, "promocionId = '" + idPromocion + "'", null, null, null, null);
			    cursor.moveToFirst();
			    while (!cursor.isAfterLast()) {
			    	PromocionTO Promocion = cursorToPromocionProducto(cursor);
			    	respuesta.add(Promocion);
			    	cursor.moveToNext();
			    }
			    // make sure to close the cursor
			    cursor.close();
			    return respuesta;
			  }
		  
		  /**
		   * Single-row lookup used by createPromocionEmpresa to decide between insert and update.
		   * No match yields an object with no id set.
		   */
		  public PromocionTO consultarPromocionEmpresa (Integer idPromocion) {
			  Cursor cursor = database.query("promocion_empresa",
			    		columnasPromocionEmpresa, "promocionId = '" + idPromocion + "'",
			        null, null, null, null);
			    cursor.moveToFirst();
			    PromocionTO respuesta = cursorToPromocionEmpresa(cursor);
			    cursor.close();
			    return respuesta;
		  }
		  
		  /**
		   * Single-row lookup used by createPromocionLocal. It filters by promotion id only, so
		   * idLocal plays no part in the match.
		   */
		  public PromocionTO consultarPromocionLocal (Integer idPromocion) {
			  Cursor cursor = database.query("promocion_local",
			    		columnasPromocionLocal, "promocionId = '" + idPromocion + "'",
			        null, null, null, null);
			    cursor.moveToFirst();
			    PromocionTO respuesta = cursorToPromocionLocal(cursor);
			    cursor.close();
			    return respuesta;
		  }
		 
	    /**
	     * Este método permite obtener todas las promociones de la tabla promocion
	     * @return lista de promociones
	     */
	    public List<PromocionTO> getAllPromocion() {
		    // No selection and no order, so every row comes back in whatever order SQLite returns
		    // them. An empty table gives an empty list.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion",
			        columnasPromocion, null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO Promocion = cursorToPromocion(cursor);
		      respuesta.add(Promocion);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener las promociones favoritas ordenadas por titulo
	     * @return lista de promociones
	     */
	    public List<PromocionTO> getAllPromocionFavoritos() {
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    // Sorts by title in ascending order. The selection below keeps only rows whose
		    // favoritoPromocion equals '1'.
		    String orden = "tituloPromocion ASC";
		    Cursor cursor = database.query("promocion",
			        columnasPromocion, "favoritoPromocion = '1'", null, null, null, orden);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		    	PromocionTO Promocion = cursorToPromocion(cursor);
		    	respuesta.add(Promocion);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener todas las promociones de empresa
	     * @return lista de promociones
	     */
	    public List<PromocionTO> getAllPromocionPorEmpresa() {
		    // Same cursor loop as getAllPromocion, but over promocion_empresa and with the
		    // 13-column empresa mapper.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion_empresa",
		    		columnasPromocionEmpresa, null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO empresa = cursorToPromocionEmpresa(cursor);
		      respuesta.add(empresa);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener las promociones de una empresa
	     * @return lista de promociones
	     */
	    public List<PromocionTO> listarPromocionPorEmpresa(int idEmpresa) {
		    // Filters by empresaId; for example, 5 builds " empresaId = '5'". No match gives an
		    // empty list.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion_empresa",
		    		columnasPromocionEmpresa, " empresaId = '" + idEmpresa + "'", null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO empresa = cursorToPromocionEmpresa(cursor);
		      respuesta.add(empresa);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener todas las promociones de local
	     * @return lista de promociones
	     */
	    public List<PromocionTO> getAllPromocionPorLocal() {
		    // Every row of promocion_local, mapped with cursorToPromocionLocal, which fills the
		    // local id from index 9.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion_local",
		    		columnasPromocionLocal, null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO empresa = cursorToPromocionLocal(cursor);
		      respuesta.add(empresa);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener las promociones de un local
	     * @return lista de promociones
	     */
	    public List<PromocionTO> listarPromocionPorLocal(int idLocal) {
		    // Filters by idLocal; for example, 3 builds " idLocal = '3'". Each promotion appears
		    // at most once, because createPromocionLocal keys rows by promocionId.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion_local",
		    		columnasPromocionLocal, " idLocal = '" + idLocal + "'", null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO empresa = cursorToPromocionLocal(cursor);
		      respuesta.add(empresa);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener las promociones de un producto
	     * @return lista de promociones
	     */
	    public List<PromocionTO> listarPromocionPorProducto(int idProducto) {
		    // Filters by product only, so a product promoted at several locals yields one entry
		    // per local row.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion_producto",
		    		columnasPromocionProducto, " idProducto = '" + idProducto + "'", null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO empresa = cursorToPromocionProducto(cursor);
		      respuesta.add(empresa);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    
	    /**
	     * Este método permite obtener todas las promociones de producto
	     * @return lista de promociones
	     */
	    public List<PromocionTO> getAllPromocionPorProducto() {
		    // Every row of promocion_producto, including one row per local for the same promotion.
		    List<PromocionTO> respuesta = new ArrayList<PromocionTO>();
		    Cursor cursor = database.query("promocion_producto",
		    		columnasPromocionProducto, null, null, null, null, null);
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      PromocionTO empresa = cursorToPromocionProducto(cursor);
		      respuesta.add(empresa);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return respuesta;
		  }
	    

		  /**
		   * Este método permite traer la información de una promocion a partir de un cursor;
		   * si el cursor no trae filas devuelve una promocion vacía
		   * @param cursor parametro cursor de base de datos
		   * @return PromocionTO informacion
		   */
		  private PromocionTO cursorToPromocion(Cursor cursor) {
		    // Maps only the row the cursor currently points at, so callers position it first with
		    // moveToFirst or the loop. The three nested checks leave every field unset when the
		    // cursor is null, has no rows, or was not built from the 12-name columnasPromocion
		    // projection.
		    PromocionTO respuesta = new PromocionTO();
		    if (cursor!= null) {
			    if (cursor.getColumnCount()==12){
				    if (cursor.getCount()>0){
					    respuesta.setPromocionId(cursor.getInt(0));
					    respuesta.setTituloPromocion(cursor.getString(1));
					    respuesta.setDescripcionPromocion(cursor.getString(2));
					    respuesta.setFechaInicioPromocion(cursor.getString(3));
					    respuesta.setFechaFinPromocion(cursor.getString(4));
					    respuesta.setCumpleaniosPromocion(cursor.getString(5));
					    respuesta.setRedimibleVariasPromocion(cursor.getString(6));
					    respuesta.setImagenPromocion(cursor.getString(7));
					    respuesta.setUrlPromocion(cursor.getString(8));
					    // favoritoPromocion and calificacionPromocion are read as text and parsed,
					    // so both must hold integer text. A NULL makes getString return null, and
					    // parseInt then throws NumberFormatException.
					    respuesta.setFavorito(Integer.parseInt(cursor.getString(9)));
					    respuesta.setCalificacion(Integer.parseInt(cursor.getString(10)));
					    respuesta.setTextoDestacado(cursor.getString(11));
				    }   
			    }   
		    }
		    return respuesta;
		  }
	  		

	    /**
	     * Este método permite traer la información de una promocion de empresa a partir de un cursor
	     * @param cursor parametro cursor de base de datos
	     * @return PromocionTO informacion
	     */
		  private PromocionTO cursorToPromocionEmpresa(Cursor cursor) {
		    // Requires 13 columns. columnasPromocionEmpresa and columnasPromocionLocal both have
		    // 13, so the guard checks the count, not which table the cursor came from.
		    PromocionTO respuesta = new PromocionTO();
		    if (cursor!= null) {
			    if (cursor.getColumnCount()==13){
				    if (cursor.getCount()>0){
					    respuesta.setPromocionId(cursor.getInt(0));
					    respuesta.setTituloPromocion(cursor.getString(1));
					    respuesta.setDescripcionPromocion(cursor.getString(2));
					    respuesta.setFechaInicioPromocion(cursor.getString(3));
					    respuesta.setFechaFinPromocion(cursor.getString(4));
					    respuesta.setCumpleaniosPromocion(cursor.getString(5));
					    respuesta.setRedimibleVariasPromocion(cursor.getString(6));
					    respuesta.setImagenPromocion(cursor.getString(7));
					    respuesta.setUrlPromocion(cursor.getString(8));
					    respuesta.setEmpresaId(cursor.getInt(9));
					    respuesta.setTextoDestacado(cursor.getString(10));
					    respuesta.setFavorito(cursor.getInt(11));
					    // Index 12 is calificacionPromocion, which the empresa upsert fills from
					    // the favorites counter, so it goes back into setContadorFavoritos.
					    respuesta.setContadorFavoritos(cursor.getInt(12));
				    }   
			    }   
		    }
		    return respuesta;
		  }
		  
		  /**
		     * Este método permite traer la información de una promocion de local a partir de un cursor
		     * @param cursor parametro cursor de base de datos
		     * @return PromocionTO informacion
		     */
			  private PromocionTO cursorToPromocionLocal(Cursor cursor) {
			    // Same positions as the empresa mapper except index 9, which is read as the local
			    // id instead of the empresa id.
			    PromocionTO respuesta = new PromocionTO();
			    if (cursor!= null) {
				    if (cursor.getColumnCount()==13){
					    if (cursor.getCount()>0){
					    	respuesta.setPromocionId(cursor.getInt(0));
						    respuesta.setTituloPromocion(cursor.getString(1));
						    respuesta.setDescripcionPromocion(cursor.getString(2));
						    respuesta.setFechaInicioPromocion(cursor.getString(3));
						    respuesta.setFechaFinPromocion(cursor.getString(4));
						    respuesta.setCumpleaniosPromocion(cursor.getString(5));
						    respuesta.setRedimibleVariasPromocion(cursor.getString(6));
						    respuesta.setImagenPromocion(cursor.getString(7));
						    respuesta.setUrlPromocion(cursor.getString(8));
						    respuesta.setLocalId(cursor.getInt(9));
						    respuesta.setTextoDestacado(cursor.getString(10));
						    respuesta.setFavorito(cursor.getInt(11));
						    respuesta.setContadorFavoritos(cursor.getInt(12));
					    }   
				    }   
			    }
			    return respuesta;
			  }
			  
			  /**
			     * Este método permite traer la información de una promocion de producto a partir de un cursor
			     * @param cursor parametro cursor de base de datos
			     * @return PromocionTO informacion
			     */
				  private PromocionTO cursorToPromocionProducto(Cursor cursor) {
				    // Requires the 14-column producto projection. Any other cursor, or one with no
				    // rows, gives an empty PromocionTO.
				    PromocionTO respuesta = new PromocionTO();
				    if (cursor!= null) {
					    if (cursor.getColumnCount()==14){
						    if (cursor.getCount()>0){
						    	respuesta.setPromocionId(cursor.getInt(0));
							    respuesta.setTituloPromocion(cursor.getString(1));
							    respuesta.setDescripcionPromocion(cursor.getString(2));
							    respuesta.setFechaInicioPromocion(cursor.getString(3));
							    respuesta.setFechaFinPromocion(cursor.getString(4));
							    respuesta.setCumpleaniosPromocion(cursor.getString(5));
							    respuesta.setRedimibleVariasPromocion(cursor.getString(6));
							    respuesta.setImagenPromocion(cursor.getString(7));
							    respuesta.setUrlPromocion(cursor.getString(8));
							    respuesta.setProductoId(cursor.getInt(9));
							    respuesta.setTextoDestacado(cursor.getString(10));		
							    // idLocal at index 11 is read as text and parsed, so a NULL or
							    // non-numeric value there throws NumberFormatException. idProducto
							    // at index 9 is read with getInt.
							    respuesta.setLocalId(Integer.parseInt(cursor.getString(11)));
							    respuesta.setFavorito(cursor.getInt(12));
							    respuesta.setContadorFavoritos(cursor.getInt(13));
						    }   
					    }   
				    }
				    return respuesta;
				  }

}
