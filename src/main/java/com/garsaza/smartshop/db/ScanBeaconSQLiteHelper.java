/*
 * Defines the local SQLite schema for an Android app and builds it through SQLiteOpenHelper:
 * companies, stores, categories, products, promotions, tags, ratings, version records, beacon data
 * and beacon sightings. Each cargarQueryCrear method fills one StringBuilder field with a single
 * CREATE TABLE statement, while the beacon statement is a fixed string field. onCreate and
 * onUpgrade first call every builder method and only then pass each statement to execSQL, so the
 * fields must be filled before use. onUpgrade drops every table it knows and recreates the same 18
 * tables, so no rows survive a version change.
 */
package com.garsaza.smartshop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Constructing an instance opens nothing; the file is created or upgraded when a caller first asks
 * for a readable or writable database, and that is when onCreate or onUpgrade runs.
 */
public class ScanBeaconSQLiteHelper extends SQLiteOpenHelper {
	
	/**
	 * The framework compares this with the version stored in the file. A lower stored version,
	 * such as a file at 4 opened with 5, leads to onUpgrade. A higher stored version leads to
	 * onDowngrade, which this class does not override, so the base implementation runs and throws.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * File name inside the app's database directory; changing it makes the helper create a new,
	 * empty database instead of opening the existing file.
	 */
	private static final String DATABASE_NAME = "SMARTSHOP.DB";
	
	/**
	 * The null argument selects the default cursor factory; name and version go to the base class,
	 * which uses them to decide between onCreate and onUpgrade.
	 */
	public ScanBeaconSQLiteHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION); 
    }	
	
	/**
	 * Each builder field stays null until its cargarQueryCrear method runs. onCreate and onUpgrade
	 * each call all seventeen builders before the first execSQL, and skipping one would make its
	 * toString call throw a NullPointerException. Each builder assigns a new StringBuilder, so
	 * running the builders again never appends a second statement to an old one.
	 */
	StringBuilder sqlCreateEmpresa;
	StringBuilder sqlCreateLocal;
	StringBuilder sqlCreateCategoria;
	StringBuilder sqlCreateCategoriaLocal;
	StringBuilder sqlCreateProducto;
	StringBuilder sqlCreatePromocion;
	StringBuilder sqlCreateTag;
	StringBuilder sqlCreateVersionamiento;	
	
	/**
	 * These tables repeat the promotion or product columns together with an owner id (company,
	 * store or product) and their own required sync flag, instead of pointing at promocion or
	 * producto by key.
	 */
	StringBuilder sqlCreatePromocionEmpresa;
	StringBuilder sqlCreatePromocionLocal;
	StringBuilder sqlCreatePromocionProducto;
	StringBuilder sqlCreateProductoLocal;
	StringBuilder sqlCreateCalificacionLocal;
	StringBuilder sqlCreateCalificacionPromocion;
	StringBuilder sqlCreateTagLocal;
	StringBuilder sqlCreateTagPromocion;
	StringBuilder sqlCreateConteoBeacon;
		
	// SQL - CREAR BEACON
    String sqlCreateBeacon = 
       			"CREATE TABLE beacon (" +
    	"\tbeaconId integer not null, " +
        "\tnombreBeacon text not null, " + 
        "\tuuidBeacon text not null, " +
        "\tmacBeacon text not null, " +
        "\tobservacionBeacon text, " +
    	"\tmajorBeacon integer not null, " +
        "\tminorBeacon integer not null, " +  
        "\tdistanciaBeacon integer not null, " +
        "\tidLocal integer not null, " +    	
        "\tnombreLocal text not null, " +
        "\tidEmpresa integer not null, " +
        "\tnombreEmpresa text not null, " +
        "\tidPromocion integer not null, " +
        "\ttituloPromocion text, " +
        "\tdescripcionPromocion text, " +
        "\tfechaInicialPromocion text, " +
        "\tfechaFinalPromocion text, " +
        "\tfotoPromocion text, " +
        "\tsincronizacionBeacon integer not null, " +
        "\ttextoDestacado text " +
        ")";
    
    /**
     * This builds the only table with an AUTOINCREMENT key. SQLite then never reuses an id, even
     * after the newest row is deleted, and it records the highest id issued in sqlite_sequence.
     * Each row records one beacon sighting with a required beacon_id, date and proximity, while
     * the member, company, store, signal readings and sincronizado flag are optional.
     */
    private void cargarQueryCrearConteoBeacon(){
    	
    	sqlCreateConteoBeacon = new StringBuilder();
    	
    	sqlCreateConteoBeacon.append(" CREATE TABLE conteo_beacon \n");
    	sqlCreateConteoBeacon.append(" (\n");
    	sqlCreateConteoBeacon.append(" conteo_beacon_id integer not null primary key AUTOINCREMENT, \n");
    	sqlCreateConteoBeacon.append(" beacon_id integer not null, \n");
    	sqlCreateConteoBeacon.append(" afiliado_id integer, \n");
    	// A column declared numeric gets NUMERIC affinity, so a value that looks like a number is
    	// stored as an integer or real, and any other text stays text.
    	sqlCreateConteoBeacon.append(" fecha numeric not null, \n");
    	sqlCreateConteoBeacon.append(" empresa_id integer, \n");
    	sqlCreateConteoBeacon.append(" local_id integer, \n");
    	sqlCreateConteoBeacon.append(" proximidad integer not null, \n");
    	sqlCreateConteoBeacon.append(" cod_anonimo text, \n");
    	sqlCreateConteoBeacon.append(" rssi integer, \n");
    	sqlCreateConteoBeacon.append(" power integer, \n");
    	sqlCreateConteoBeacon.append(" sincronizado integer \n");
    	sqlCreateConteoBeacon.append(")");
    	
    }       
    
    /**
     * One rating row per store, keyed by idLocal. A second insert for the same store conflicts
     * unless the caller updates the row or inserts with a replace strategy. Both counters and the
     * sync flag are required.
     */
    private void cargarQueryCrearCalificacionLocal(){
    	
    	sqlCreateCalificacionLocal = new StringBuilder();
    					
		sqlCreateCalificacionLocal.append(" CREATE TABLE calificacion_local \n");
		sqlCreateCalificacionLocal.append(" (\n");
		sqlCreateCalificacionLocal.append(" idLocal integer not null primary key, \n"); 
		sqlCreateCalificacionLocal.append(" ratingTotal integer not null, \n");  
		sqlCreateCalificacionLocal.append(" ratingCount integer not null, \n");  
		sqlCreateCalificacionLocal.append(" sincronizacionCalificacionLocal integer not null \n"); 
		sqlCreateCalificacionLocal.append(")");
    	
    }   
    
    /**
     * Same layout as calificacion_local, but keyed by promotion id, so there is one row per
     * idPromocion.
     */
    private void cargarQueryCrearCalificacionPromocion(){
    	
    	sqlCreateCalificacionPromocion = new StringBuilder();
    					
		sqlCreateCalificacionPromocion.append(" CREATE TABLE calificacion_promocion \n");
		sqlCreateCalificacionPromocion.append(" (\n");
		sqlCreateCalificacionPromocion.append(" idPromocion integer not null primary key, \n"); 
		sqlCreateCalificacionPromocion.append(" ratingTotal integer not null, \n");
		sqlCreateCalificacionPromocion.append(" ratingCount integer not null, \n");
		sqlCreateCalificacionPromocion.append(" sincronizacionCalificacionPromocion integer not null \n"); 
		sqlCreateCalificacionPromocion.append(")");
    	
    } 
    
    private void cargarQueryCrearVersionamiento(){
    					
		sqlCreateVersionamiento = new StringBuilder();
							
		sqlCreateVersionamiento.append(" CREATE TABLE versionamientoBD \n");
		sqlCreateVersionamiento.append(" (\n");
		sqlCreateVersionamiento.append(" moduloVersionamientoBD integer not null , \n"); 
		sqlCreateVersionamiento.append(" versionVersionamientoBD integer not null, \n");  
		sqlCreateVersionamiento.append(" fechaVersionamientoBD text not null, \n");
		// The composite key lets one module keep several version rows but each (module, version)
		// pair only once. For example, (1, 3) and (1, 4) can coexist, while a second (1, 4) is
		// rejected.
		sqlCreateVersionamiento.append(" primary key (moduloVersionamientoBD, versionVersionamientoBD) \n"); 
		sqlCreateVersionamiento.append(")");
    	
    }        
    
    private void cargarQueryCrearTag(){
				
		sqlCreateTag = new StringBuilder();
							
		sqlCreateTag.append(" CREATE TABLE tag \n");
		sqlCreateTag.append(" (\n");
		sqlCreateTag.append(" tagId integer not null primary key, \n"); 
		sqlCreateTag.append(" nombreTag text not null, \n");  
		// Only the tag name and sync flag are required; favoritoTag may be null.
		sqlCreateTag.append(" favoritoTag integer,  \n");  
		sqlCreateTag.append(" sincronizacionTag integer not null \n");
		sqlCreateTag.append(")");
    	
    }           
    
    /**
     * Unlike the promocion_* tables, this one has no owner id and no sync column. The title and
     * both dates are required and the rest may be null. Dates are text, so comparing or ordering
     * them in SQL follows string order.
     */
    private void cargarQueryCrearPromocion(){
				
		sqlCreatePromocion = new StringBuilder();
							
		sqlCreatePromocion.append(" CREATE TABLE promocion \n");
		sqlCreatePromocion.append(" (\n");
		sqlCreatePromocion.append(" promocionId integer not null primary key, \n"); 
		sqlCreatePromocion.append(" tituloPromocion text not null, \n"); 
		sqlCreatePromocion.append(" descripcionPromocion text , \n"); 
		sqlCreatePromocion.append(" fechaInicioPromocion text not null, \n"); 
		sqlCreatePromocion.append(" fechaFinPromocion text not null, \n"); 
		sqlCreatePromocion.append(" cumpleaniosPromocion text , \n"); 
		sqlCreatePromocion.append(" redimibleVariasPromocion text , \n"); 
		sqlCreatePromocion.append(" imagenPromocion text , \n"); 
		sqlCreatePromocion.append(" urlPromocion text,  \n");
		sqlCreatePromocion.append(" favoritoPromocion integer , \n"); 
		sqlCreatePromocion.append(" calificacionPromocion integer,  \n"); 
		sqlCreatePromocion.append(" textoDestacado text  \n"); 
		sqlCreatePromocion.append(")");
    	
    }           
        
    /**
     * Promotion columns plus empresaId and a required sync flag. promocionId alone is the key, so
     * each promotion appears at most once here, tied to a single company.
     */
    private void cargarQueryCrearPromocionEmpresa(){
    	
    	sqlCreatePromocionEmpresa = new StringBuilder();
					
		sqlCreatePromocionEmpresa.append(" CREATE TABLE promocion_empresa \n");
		sqlCreatePromocionEmpresa.append(" (\n");
		sqlCreatePromocionEmpresa.append(" promocionId integer not null primary key, \n"); 
		sqlCreatePromocionEmpresa.append(" tituloPromocion text not null, \n"); 
		sqlCreatePromocionEmpresa.append(" descripcionPromocion text , \n"); 
		sqlCreatePromocionEmpresa.append(" fechaInicioPromocion text not null, \n"); 
		sqlCreatePromocionEmpresa.append(" fechaFinPromocion text not null, \n"); 
		sqlCreatePromocionEmpresa.append(" cumpleaniosPromocion text , \n"); 
		sqlCreatePromocionEmpresa.append(" redimibleVariasPromocion text , \n"); 
		sqlCreatePromocionEmpresa.append(" imagenPromocion text , \n"); 
		sqlCreatePromocionEmpresa.append(" urlPromocion text,  \n");
		sqlCreatePromocionEmpresa.append(" empresaId integer,  \n"); 
		sqlCreatePromocionEmpresa.append(" sincronizacionPromocionEmpresa integer not null, \n"); 
		sqlCreatePromocionEmpresa.append(" textoDestacado text,  \n"); 
		sqlCreatePromocionEmpresa.append(" favoritoPromocion integer,  \n"); 
		sqlCreatePromocionEmpresa.append(" calificacionPromocion integer  \n");
		sqlCreatePromocionEmpresa.append(")");
    		
    	
    } 
    
    /**
     * Same shape as promocion_empresa but carries idLocal. promocionId is still the only key
     * column, so each promotion is stored for at most one store, and idLocal itself may be null.
     */
    private void cargarQueryCrearPromocionLocal(){
    	
    	 sqlCreatePromocionLocal = new StringBuilder();
					
		sqlCreatePromocionLocal.append(" CREATE TABLE promocion_local \n");
		sqlCreatePromocionLocal.append(" (\n");
		sqlCreatePromocionLocal.append(" promocionId integer not null primary key, \n"); 
		sqlCreatePromocionLocal.append(" tituloPromocion text not null, \n"); 
		sqlCreatePromocionLocal.append(" descripcionPromocion text , \n"); 
		sqlCreatePromocionLocal.append(" fechaInicioPromocion text not null, \n"); 
		sqlCreatePromocionLocal.append(" fechaFinPromocion text not null, \n"); 
		sqlCreatePromocionLocal.append(" cumpleaniosPromocion text , \n"); 
		sqlCreatePromocionLocal.append(" redimibleVariasPromocion text , \n"); 
		sqlCreatePromocionLocal.append(" imagenPromocion text , \n"); 
		sqlCreatePromocionLocal.append(" urlPromocion text ,  \n");
		sqlCreatePromocionLocal.append(" idLocal integer,  \n"); 
		sqlCreatePromocionLocal.append(" sincronizacionPromocionLocal integer not null, \n");
		sqlCreatePromocionLocal.append(" textoDestacado text,  \n"); 
		sqlCreatePromocionLocal.append(" favoritoPromocion integer,  \n");
		sqlCreatePromocionLocal.append(" calificacionPromocion integer \n");
		sqlCreatePromocionLocal.append(")");
    	        	
		
    }     
    
    /**
     * Unlike the other promotion copies, both dates may be null here, and the key is (promocionId,
     * idLocal) with idProducto outside it.
     */
    private void cargarQueryCrearPromocionProducto(){
    	
    	sqlCreatePromocionProducto = new StringBuilder();
					
		sqlCreatePromocionProducto.append(" CREATE TABLE promocion_producto \n");
		sqlCreatePromocionProducto.append(" (\n");
		sqlCreatePromocionProducto.append(" promocionId integer not null , \n"); 
		sqlCreatePromocionProducto.append(" tituloPromocion text not null, \n"); 
		sqlCreatePromocionProducto.append(" descripcionPromocion text , \n"); 
		sqlCreatePromocionProducto.append(" fechaInicioPromocion text , \n"); 
		sqlCreatePromocionProducto.append(" fechaFinPromocion text, \n"); 
		sqlCreatePromocionProducto.append(" cumpleaniosPromocion text , \n"); 
		sqlCreatePromocionProducto.append(" redimibleVariasPromocion text , \n"); 
		sqlCreatePromocionProducto.append(" imagenPromocion text , \n"); 
		sqlCreatePromocionProducto.append(" urlPromocion text,  \n");
		sqlCreatePromocionProducto.append(" idProducto integer,  \n"); 
		sqlCreatePromocionProducto.append(" idLocal integer not null,  \n"); 
		sqlCreatePromocionProducto.append(" sincronizacionPromocionProducto integer not null, \n");
		sqlCreatePromocionProducto.append(" textoDestacado text,  \n"); 
		sqlCreatePromocionProducto.append(" favoritoPromocion integer,  \n");
		sqlCreatePromocionProducto.append(" calificacionPromocion integer, \n");	
		// Example: promotion 7 at store 2 can be stored once. A second row for promotion 7 at
		// store 2 with another idProducto conflicts, while promotion 7 at store 3 is accepted.
		sqlCreatePromocionProducto.append(" primary key (promocionId, idLocal) \n");
		sqlCreatePromocionProducto.append(")");
    	       	
		
    }     

    
    private void cargarQueryCrearProducto(){
				
		sqlCreateProducto = new StringBuilder();
							
		sqlCreateProducto.append(" CREATE TABLE producto \n");
		sqlCreateProducto.append(" (\n");
		sqlCreateProducto.append(" productoId integer not null primary key, \n"); 
		sqlCreateProducto.append(" nombreProducto text not null, \n"); 
		sqlCreateProducto.append(" observacionProducto text , \n"); 
		sqlCreateProducto.append(" imagenProducto text not null, \n"); 
		sqlCreateProducto.append(" codigoProducto text , \n"); 
		sqlCreateProducto.append(" empresaId integer not null, \n"); 
		sqlCreateProducto.append(" sincronizacionProducto integer not null, \n");
		sqlCreateProducto.append(" FOREIGN KEY(empresaId) REFERENCES empresa(empresaId) \n"); 
		sqlCreateProducto.append(")");
    	
    } 
    
    /**
     * Store-specific copy of producto, so the same product can appear once per store with its own
     * row.
     */
    private void cargarQueryCrearProductoLocal(){
		
		sqlCreateProductoLocal = new StringBuilder();
							
		sqlCreateProductoLocal.append(" CREATE TABLE producto_local \n");
		sqlCreateProductoLocal.append(" (\n");
		sqlCreateProductoLocal.append(" productoId integer not null, \n"); 
		sqlCreateProductoLocal.append(" nombreProducto text not null, \n"); 
		sqlCreateProductoLocal.append(" observacionProducto text , \n"); 
		sqlCreateProductoLocal.append(" imagenProducto text not null, \n"); 
		sqlCreateProductoLocal.append(" codigoProducto text , \n"); 
		sqlCreateProductoLocal.append(" empresaId integer not null, \n"); 
		sqlCreateProductoLocal.append(" sincronizacionProducto integer not null, \n");
		sqlCreateProductoLocal.append(" idLocal integer , \n");
		// idLocal is nullable but is part of the key. SQLite allows NULL in a primary key that is
		// not an integer rowid alias and treats NULLs as distinct, so several rows with the same
		// productoId and a null idLocal can coexist.
		sqlCreateProductoLocal.append(" primary key (productoId, idLocal), \n");
		sqlCreateProductoLocal.append(" FOREIGN KEY(empresaId) REFERENCES empresa(empresaId) \n"); 
		sqlCreateProductoLocal.append(")");
    
    } 

    /**
     * Coordinates are stored as text, not numbers. Name, address, latitude, longitude and image
     * are required, while the favourite and rating columns may be null.
     */
    private void cargarQueryCrearLocal(){
				
		sqlCreateLocal = new StringBuilder();
				
		sqlCreateLocal.append(" CREATE TABLE local \n");
		sqlCreateLocal.append(" (\n");
		sqlCreateLocal.append(" idLocal integer not null primary key, \n"); 
		sqlCreateLocal.append(" nombre text not null, \n"); 
		sqlCreateLocal.append(" descripcion text , \n"); 
		sqlCreateLocal.append(" direccion text not null, \n"); 
		sqlCreateLocal.append(" telefono text , \n"); 
		sqlCreateLocal.append(" latitud text not null, \n");
		sqlCreateLocal.append(" longitud text not null, \n"); 
		sqlCreateLocal.append(" imagen text not null, \n"); 
		sqlCreateLocal.append(" empresaId integer, \n"); 
		sqlCreateLocal.append(" sincronizacionLocal integer not null, \n");
		sqlCreateLocal.append(" favoritoLocal integer , \n");
		sqlCreateLocal.append(" calificacionLocal integer , \n");
		sqlCreateLocal.append(" FOREIGN KEY(empresaId) REFERENCES empresa(empresaId) \n"); 
		sqlCreateLocal.append(")");
    	
    }      
        
    
    private void cargarQueryCrearEmpresa(){
				
		sqlCreateEmpresa = new StringBuilder();
							
		sqlCreateEmpresa.append(" CREATE TABLE empresa \n");
		sqlCreateEmpresa.append(" (\n");
		// A column declared exactly as integer primary key becomes an alias for SQLite's rowid, so
		// lookups by empresaId use the table's own B-tree rather than a separate index. The other
		// single-id tables here are declared the same way.
		sqlCreateEmpresa.append(" empresaId integer not null primary key, \n"); 
		sqlCreateEmpresa.append(" razonSocialEmpresa text not null, \n"); 
		sqlCreateEmpresa.append(" marcaEmpresa text not null, \n"); 
		sqlCreateEmpresa.append(" nitEmpresa text not null, \n"); 
		// From here the appended pieces have no newline, but each begins with a space, so the
		// column definitions stay separated in the joined statement.
		sqlCreateEmpresa.append(" descripcionEmpresa text not null, "); 
		sqlCreateEmpresa.append(" urlEmpresa text not null, "); 
		sqlCreateEmpresa.append(" imagenEmpresa text not null, "); 
		sqlCreateEmpresa.append(" sincronizacionEmpresa integer not null "); 
		sqlCreateEmpresa.append(")");
    	
    }     
        
    /**
     * Category master table; only the description may be null.
     */
    private void cargarQueryCrearCategoria(){
				
		sqlCreateCategoria = new StringBuilder();
							
		sqlCreateCategoria.append(" CREATE TABLE categoria \n");
		sqlCreateCategoria.append(" (\n");
		sqlCreateCategoria.append(" categoriaId integer not null primary key, \n"); 
		sqlCreateCategoria.append(" nombreCategoria text not null, \n"); 
		sqlCreateCategoria.append(" descripcionCategoria text , \n");
		sqlCreateCategoria.append(" imagenCategoria text not null, \n");
		sqlCreateCategoria.append(" sincronizacionCategoria integer not null \n"); 
		sqlCreateCategoria.append(")");
    	
    }     
     
    /**
     * Repeats the store's columns once per category, and every column is required, unlike local
     * where description and phone are optional. The key (localId, categoriaId) lists each store at
     * most once in a given category.
     */
    private void cargarQueryCrearCategoriaLocal(){
    	
    	sqlCreateCategoriaLocal = new StringBuilder();
		
		sqlCreateCategoriaLocal.append(" CREATE TABLE categoria_local \n");
		sqlCreateCategoriaLocal.append(" (\n");
		sqlCreateCategoriaLocal.append(" localId integer not null , \n"); 
		sqlCreateCategoriaLocal.append(" categoriaId integer not null , \n"); 
		sqlCreateCategoriaLocal.append(" nombreLocal text not null, \n"); 
		sqlCreateCategoriaLocal.append(" descripcionLocal text not null, \n"); 
		sqlCreateCategoriaLocal.append(" direccionLocal text not null, \n"); 
		sqlCreateCategoriaLocal.append(" telefonoLocal text not null, \n"); 
		sqlCreateCategoriaLocal.append(" latitudLocal text not null, \n");
		sqlCreateCategoriaLocal.append(" longitudLocal text not null, \n");
		sqlCreateCategoriaLocal.append(" imagenLocal text not null, \n");
		sqlCreateCategoriaLocal.append(" empresaId integer not null, \n"); 
		sqlCreateCategoriaLocal.append(" sincronizacionCategoriaLocal integer not null, \n");
		// Example: store 4 can sit in categories 1 and 2 as two rows, but a second row for (4, 1)
		// is rejected.
		sqlCreateCategoriaLocal.append(" primary key (localId, categoriaId) \n");
		sqlCreateCategoriaLocal.append(")");
		
    }    
    
    /**
     * Link table between tags and stores; each (tag, store) pair may appear once and carries its
     * own sync flag.
     */
    private void cargarQueryCrearTagLocal(){
    					
		sqlCreateTagLocal = new StringBuilder();
							
		sqlCreateTagLocal.append(" CREATE TABLE tag_local \n");
		sqlCreateTagLocal.append(" (\n");
		sqlCreateTagLocal.append(" tagId integer not null , \n"); 
		sqlCreateTagLocal.append(" localId integer not null, \n");  
		sqlCreateTagLocal.append(" sincronizacionTagLocal integer not null, \n"); 
		sqlCreateTagLocal.append(" primary key (tagId, localId) \n");
		sqlCreateTagLocal.append(")");
    	
    } 
    
    /**
     * Same pattern as tag_local, pairing tags with promotions.
     */
    private void cargarQueryCrearTagPromocion(){
    	
    	sqlCreateTagPromocion = new StringBuilder();
					
		sqlCreateTagPromocion.append(" CREATE TABLE tag_promocion \n");
		sqlCreateTagPromocion.append(" (\n");
		sqlCreateTagPromocion.append(" tagId integer not null , \n"); 
		sqlCreateTagPromocion.append(" promocionId integer not null, \n");  
		sqlCreateTagPromocion.append(" sincronizacionTagPromocion integer not null, \n"); 
		sqlCreateTagPromocion.append(" primary key (tagId, promocionId) \n");
		sqlCreateTagPromocion.append(")");
    	
    } 
     
	/**
	 * Runs only when the database file does not exist yet. The framework runs it inside a
	 * transaction, so a failing statement leaves no partial schema and the stored version is not
	 * set.
	 */
	@Override 
    public void onCreate(SQLiteDatabase db){
		
		// Builder order does not matter, because each method fills only its own field. All of them
		// must run before the execSQL block below.
		cargarQueryCrearEmpresa();
		cargarQueryCrearCategoria();
		cargarQueryCrearCategoriaLocal();
		cargarQueryCrearLocal();
		cargarQueryCrearProducto();
		cargarQueryCrearPromocion();
		cargarQueryCrearTag();
		cargarQueryCrearVersionamiento();
		cargarQueryCrearPromocionEmpresa();
		cargarQueryCrearPromocionLocal();
		cargarQueryCrearPromocionProducto();
		cargarQueryCrearProductoLocal();
		cargarQueryCrearCalificacionLocal();
		cargarQueryCrearCalificacionPromocion();
		cargarQueryCrearTagLocal();
		cargarQueryCrearTagPromocion();
		cargarQueryCrearConteoBeacon();
		
        // The beacon table is created first from its fixed string. It has no primary key, so
        // repeated beaconId values are accepted. empresa is created before local, producto and
        // producto_local, the tables that name it in a FOREIGN KEY clause.
        db.execSQL(sqlCreateBeacon);
        db.execSQL(sqlCreateCategoria.toString());
        db.execSQL(sqlCreateCategoriaLocal.toString());
        db.execSQL(sqlCreateEmpresa.toString());
        db.execSQL(sqlCreateLocal.toString());
        db.execSQL(sqlCreateProducto.toString());
        db.execSQL(sqlCreatePromocion.toString());
        db.execSQL(sqlCreateTag.toString());
        db.execSQL(sqlCreateVersionamiento.toString());
        db.execSQL(sqlCreatePromocionProducto.toString());
        db.execSQL(sqlCreatePromocionEmpresa.toString());
        db.execSQL(sqlCreatePromocionLocal.toString());
        db.execSQL(sqlCreateProductoLocal.toString());
        db.execSQL(sqlCreateCalificacionLocal.toString());
        db.execSQL(sqlCreateCalificacionPromocion.toString());
        db.execSQL(sqlCreateTagLocal.toString());
        db.execSQL(sqlCreateTagPromocion.toString());
        db.execSQL(sqlCreateConteoBeacon.toString());
                          
    }

    /**
     * Called when the stored version is below DATABASE_VERSION. Every upgrade, such as 4 to 5,
     * runs the same sequence: drop all known tables, then create the current schema, so local rows
     * are discarded and must be loaded again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int version_vieja, int version_nueva){
    	
    	// The builders must run here as well, because onCreate never runs on an existing file and
    	// the fields would otherwise still be null.
    	cargarQueryCrearEmpresa();
		cargarQueryCrearCategoria();
		cargarQueryCrearCategoriaLocal();
		cargarQueryCrearLocal();
		cargarQueryCrearProducto();
		cargarQueryCrearPromocion();
		cargarQueryCrearTag();
		cargarQueryCrearVersionamiento();
		cargarQueryCrearPromocionEmpresa();
		cargarQueryCrearPromocionLocal();
		cargarQueryCrearPromocionProducto();
		cargarQueryCrearProductoLocal();
		cargarQueryCrearCalificacionLocal();
		cargarQueryCrearCalificacionPromocion();
		cargarQueryCrearTagLocal();
		cargarQueryCrearTagPromocion();
		cargarQueryCrearConteoBeacon();
    	
        // IF EXISTS keeps each drop from failing when a table is absent, for example on a file
        // created by a schema that lacked some of these tables.
        db.execSQL("DROP TABLE IF EXISTS beacon");
        // afiliado, punto and usuario are dropped even though nothing in this class creates them.
        // On files that lack them, these statements change nothing.
        db.execSQL("DROP TABLE IF EXISTS afiliado");
        db.execSQL("DROP TABLE IF EXISTS categoria");
        db.execSQL("DROP TABLE IF EXISTS categoria_local");
        db.execSQL("DROP TABLE IF EXISTS empresa");
        db.execSQL("DROP TABLE IF EXISTS local");
        db.execSQL("DROP TABLE IF EXISTS producto");
        db.execSQL("DROP TABLE IF EXISTS promocion");
        db.execSQL("DROP TABLE IF EXISTS punto");
        db.execSQL("DROP TABLE IF EXISTS tag");
        db.execSQL("DROP TABLE IF EXISTS usuario");
        db.execSQL("DROP TABLE IF EXISTS versionamientoBD");
        db.execSQL("DROP TABLE IF EXISTS promocion_empresa");
        db.execSQL("DROP TABLE IF EXISTS promocion_local");
        db.execSQL("DROP TABLE IF EXISTS promocion_producto");
        db.execSQL("DROP TABLE IF EXISTS producto_local");
        db.execSQL("DROP TABLE IF EXISTS calificacion_local");
        db.execSQL("DROP TABLE IF EXISTS calificacion_promocion");
        db.execSQL("DROP TABLE IF EXISTS tag_local");
        db.execSQL("DROP TABLE IF EXISTS tag_promocion");
        db.execSQL("DROP TABLE IF EXISTS conteo_beacon");
        
        // This sequence must match the one in onCreate. A table added to only one of the two lists
        // would exist only on fresh installs or only after an upgrade.
        db.execSQL(sqlCreateBeacon);
        db.execSQL(sqlCreateCategoria.toString());
        db.execSQL(sqlCreateCategoriaLocal.toString());
        db.execSQL(sqlCreateEmpresa.toString());
        db.execSQL(sqlCreateLocal.toString());
        db.execSQL(sqlCreateProducto.toString());
        db.execSQL(sqlCreatePromocion.toString());
        db.execSQL(sqlCreateTag.toString());
        db.execSQL(sqlCreateVersionamiento.toString());
        db.execSQL(sqlCreatePromocionProducto.toString());
        db.execSQL(sqlCreatePromocionEmpresa.toString());
        db.execSQL(sqlCreatePromocionLocal.toString());                
        db.execSQL(sqlCreateProductoLocal.toString());
        db.execSQL(sqlCreateCalificacionLocal.toString());
        db.execSQL(sqlCreateCalificacionPromocion.toString());
        db.execSQL(sqlCreateTagLocal.toString());
        db.execSQL(sqlCreateTagPromocion.toString());
        db.execSQL(sqlCreateConteoBeacon.toString());
        
    }	

}
