/*
 * Stores products in SQLite in two tables: producto holds the products, and producto_local holds
 * one row per product and store pair, with the store id in an extra column. As in LocalDS, open()
 * must run before any other call. Writes are upserts that look the row up first and read it back
 * afterwards. Reads go through cursorToProducto for seven-column results or cursorToProductoLocal
 * for the eight-column one. limpiarProducto and actualizarSincronizacionProducto mark and then
 * purge producto and promocion_producto, while LocalDS's sync methods reset and purge the rows of
 * producto_local.
 */
package com.garsaza.smartshop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garsaza.smartshop.dto.ProductoTO;

import java.util.ArrayList;
import java.util.List;

public class ProductoDS {

    // Objeto de conexi√≥n a la BD
    private SQLiteDatabase database;

    // Nombre de las columnas
    private String[] columnasProducto = {   "productoId",
                                            "nombreProducto",
											"observacionProducto",
                                            "imagenProducto",
                                            "codigoProducto",
                                            "empresaId",
                                            "sincronizacionProducto"
    };

    /**
     * The same seven columns plus idLocal last, which is why cursorToProductoLocal reads the store
     * id at index 7.
     */
    private String[] columnasProductoLocal = {  "productoId",
                                                "nombreProducto",
											    "observacionProducto",
                                                "imagenProducto",
                                                "codigoProducto",
                                                "empresaId",
                                                "sincronizacionProducto",
                                                "idLocal"
    };

    // Administrador de BD
    private ScanBeaconSQLiteHelper dbHelper;

    public ProductoDS(Context context) {
        // Each instance makes its own helper, so it is opened and closed apart from any LocalDS.
        dbHelper = new ScanBeaconSQLiteHelper(context);
    }

    // Apertura de la conexion
    public void open() throws SQLException {
        // Must run before any query or write, because the handle is null until then.
        database = dbHelper.getWritableDatabase();
    }

    // Cerrado de la conexion
    public void close() {
        // After this, open() must run again before the object is used.
        dbHelper.close();
    }

    // Metodo para insertar una Producto
    public ProductoTO createProducto(ProductoTO producto) {

        // One set of values serves both branches of the upsert below.
        ContentValues values = new ContentValues();

        values.put("productoId",             producto.getProductoId());
        values.put("nombreProducto",         producto.getNombreProducto());
        values.put("observacionProducto",    producto.getObservacionProducto());
        values.put("imagenProducto",         producto.getImagenProducto());
        values.put("codigoProducto",         producto.getCodigoProducto());
        values.put("empresaId",              producto.getEmpresaId());
        values.put("sincronizacionProducto", producto.getSincronizacionProducto());

        // A product not yet stored comes back without an id, which selects the insert. For
        // productoId 12 already present, the row is updated where productoId = 12.
        ProductoTO productoTOAux = consultarProducto(producto.getProductoId());

        if(productoTOAux.getProductoId() == null) {
            database.insert("producto", null, values);
        }
        else{
            database.update("producto", values,
                    " productoId = " + productoTOAux.getProductoId(), null);
        }
        // Reads the row back so the result reflects the table after the write, not the object
        // passed in.
        Cursor cursor =
                database.query("producto",
                        columnasProducto,
                        "productoId = " + producto.getProductoId(),
                        null,
                        null,
                        null,
                        null);
        cursor.moveToFirst();
        ProductoTO respuesta = cursorToProducto(cursor);
        cursor.close();
        return respuesta;
    }

    /**
     * Sets the sync flag to 0 on every producto and promocion_producto row. Only rows written
     * again with a non-zero flag before actualizarSincronizacionProducto survive it.
     * producto_local is not touched here.
     */
    public void limpiarProducto() {

        ContentValues values = new ContentValues();
        values.put("sincronizacionProducto", "0");
        database.update("producto", values, null, null);

        ContentValues values1 = new ContentValues();
        values1.put("sincronizacionPromocionProducto", "0");
        database.update("promocion_producto", values1, null, null);
    }

    /**
     * Ends the sync pass begun by limpiarProducto by deleting rows still flagged 0 in producto and
     * promocion_producto.
     */
    public void actualizarSincronizacionProducto() {

        database.delete("producto", "sincronizacionProducto = 0", null);
        database.delete("promocion_producto", "sincronizacionPromocionProducto = 0", null);
    }

    // Metodo para insertar una ProductoLocal
    public ProductoTO createProductoLocal(ProductoTO producto) {

        // Keyed by the pair productoId and idLocal, so one product can have a separate row for
        // each store.
        ContentValues values = new ContentValues();

        values.put("productoId",             producto.getProductoId());
        values.put("nombreProducto",         producto.getNombreProducto());
        values.put("observacionProducto",    producto.getObservacionProducto());
        values.put("imagenProducto",         producto.getImagenProducto());
        values.put("codigoProducto",         producto.getCodigoProducto());
        values.put("empresaId",              producto.getEmpresaId());
        values.put("sincronizacionProducto", producto.getSincronizacionProducto());
        values.put("idLocal",                producto.getIdLocal());

        // Looks up the pair. For product 12 in store 3 already stored, this updates where
        // productoId = 12 AND idLocal = 3; otherwise it inserts a new row.
        ProductoTO productoTOAux = consultarProductoLocal(
                producto.getProductoId(),
                producto.getIdLocal());

        if(productoTOAux.getProductoId() == null) {
            database.insert("producto_local", null, values);
        }
        else{
            database.update("producto_local", values,
                    " productoId = " + productoTOAux.getProductoId()
                            + " AND idLocal = " + productoTOAux.getIdLocal(), null);
        }
        // Reads back with the same pair, so the result carries idLocal as well.
        Cursor cursor =
                database.query("producto_local",
                        columnasProductoLocal,
                        "productoId = " + producto.getProductoId()
                                + " and idLocal = " + producto.getIdLocal(),
                        null,
                        null,
                        null,
                        null);
        cursor.moveToFirst();
        ProductoTO respuesta = cursorToProductoLocal(cursor);
        cursor.close();
        return respuesta;
    }


    // Metodo para actualizar una Producto
    public ProductoTO reiniciarSincronizacionProducto(ProductoTO producto) {
        ContentValues values = new ContentValues();
        values.put("productoId",             producto.getProductoId());
        values.put("nombreProducto",         producto.getNombreProducto());
        values.put("observacionProducto",    producto.getObservacionProducto());
        values.put("imagenProducto",         producto.getImagenProducto());
        values.put("codigoProducto",         producto.getCodigoProducto());
        values.put("empresaId",              producto.getEmpresaId());
        // Forcing the flag to 0 means the next actualizarSincronizacionProducto deletes this
        // product unless it is written again with a non-zero flag. This touches only producto, not
        // its producto_local rows.
        values.put("sincronizacionProducto", 0);

        database.update("producto", values, " productoId = " + producto.getProductoId(), null);
        Cursor cursor =
                database.query("producto",
                        columnasProducto,
                        "productoId = " + producto.getProductoId(),
                        null,
                        null,
                        null,
                        null);
        cursor.moveToFirst();
        ProductoTO respuesta = cursorToProducto(cursor);
        cursor.close();
        return respuesta;
    }

    // Metodo para eliminar una Producto
    public void deleteProducto(ProductoTO producto) {
        // The id is unboxed to long, so a ProductoTO with a null id throws NullPointerException
        // before any delete runs.
        long id = producto.getProductoId();
        database.delete("producto", " productoId = " + id, null);
    }


    // Metodo para obtener un Producto
    public ProductoTO consultarProducto(Integer idProducto) {
        // When nothing matches, the result has no id; createProducto relies on that to choose
        // insert over update.
        Cursor cursor = database.query("producto",
                columnasProducto,
                "productoId = '" + idProducto + "'",
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        ProductoTO respuesta = cursorToProducto(cursor);
        cursor.close();
        return respuesta;
    }

    // Metodo para obtener un Producto
    public ProductoTO consultarProductoEmpresa(Integer idProducto) {
        // Reads producto_empresa with the seven product columns. The result is filled only when
        // the cursor has exactly seven columns and at least one row; otherwise it is a bare
        // ProductoTO.
        Cursor cursor = database.query("producto_empresa",
                columnasProducto,
                "productoId = '" + idProducto + "'",
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        ProductoTO respuesta = cursorToProducto(cursor);
        cursor.close();
        return respuesta;
    }


    // Metodo para obtener una ProductoLocal
    public ProductoTO consultarProductoLocal(Integer idProducto, Integer idLocal) {
        // If several rows share the pair, only the first is mapped. With no match, the result has
        // no id, which createProductoLocal reads as "insert".
        Cursor cursor = database.query("producto_local",
                columnasProductoLocal,
                "productoId = '" + idProducto + "' AND idLocal = '" + idLocal + "'",
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        ProductoTO respuesta = cursorToProductoLocal(cursor);
        cursor.close();
        return respuesta;
    }



    // Metodo para obtener lista de ProductoLocal
    public List<ProductoTO> consultarProductoLocal(Integer idProducto) {
        // Lists every store row for one product, each with its idLocal set. An unknown product
        // gives an empty list, because isAfterLast is true on an empty cursor.
        List<ProductoTO> respuesta = new ArrayList<ProductoTO>();

        Cursor cursor =
                database.query("producto_local",
                        columnasProductoLocal,
                        "productoId = '" + idProducto + "'",
                        null,
                        null,
                        null,
                        null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductoTO col = cursorToProductoLocal(cursor);
            respuesta.add(col);
            cursor.moveToNext();
        }
        cursor.close();
        return  respuesta;
    }


    // Metodo para obtener un Producto PROMOCION
    public ProductoTO consultarProductoPromocion(Integer idProducto) {
        // Reads producto_promocion with the seven product columns. Only the first matching row is
        // mapped, and no match gives a bare ProductoTO.
        Cursor cursor = database.query("producto_promocion",
                columnasProducto,
                "productoId = '" + idProducto + "'",
                null,
                null,
                null,
                null);
        cursor.moveToFirst();

        ProductoTO respuesta = cursorToProducto(cursor);
        cursor.close();
        return respuesta;
    }



    // Metodo para obtener lista de todas las Productos
    public List<ProductoTO> getAllProducto() {
        List<ProductoTO> respuesta = new ArrayList<ProductoTO>();

        // Returns every product sorted by name, or an empty list when the table has no rows.
        Cursor cursor =
                database.query("producto",
                        columnasProducto,
                        null,
                        null,
                        null,
                        null,
                        "nombreProducto ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductoTO col = cursorToProducto(cursor);
            respuesta.add(col);
            cursor.moveToNext();
        }
        cursor.close();
        return respuesta;
    }

    // Metodo para obtener lista de todas las Productos
    public List<ProductoTO> getAllProductoPorLocal(int idLocal) {
        List<ProductoTO> respuesta = new ArrayList<ProductoTO>();

        // Returns the products listed for one store, sorted by name, each carrying the store id
        // read from index 7.
        Cursor cursor =
                database.query("producto_local",
                        columnasProductoLocal,
                        " idLocal = '" + idLocal + "'",
                        null,
                        null,
                        null,
                        " nombreProducto ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductoTO col = cursorToProductoLocal(cursor);
            respuesta.add(col);
            cursor.moveToNext();
        }
        cursor.close();
        return respuesta;
    }


    /**
     * Maps columns by position, so indexes 0 to 6 must follow the order of columnasProducto. A
     * null cursor, a cursor without exactly seven columns or one with no rows yields a ProductoTO
     * on which no setter was called.
     */
    private ProductoTO cursorToProducto(Cursor cursor) {
        ProductoTO respuesta = new ProductoTO();

        if(cursor != null && cursor.getColumnCount() == 7 && cursor.getCount()>0 ){
            respuesta.setProductoId                (cursor.getInt(   0));
            respuesta.setNombreProducto            (cursor.getString(1));
            respuesta.setObservacionProducto       (cursor.getString(2));
            respuesta.setImagenProducto            (cursor.getString(3));
            respuesta.setCodigoProducto            (cursor.getString(4));
            respuesta.setEmpresaId                 (cursor.getInt(5));
            respuesta.setSincronizacionProducto    (cursor.getInt(6));
        }
        return respuesta;
    }


    /**
     * Same mapping as cursorToProducto, plus idLocal at index 7. It requires exactly eight
     * columns, so it cannot be used on a cursor built from columnasProducto.
     */
    private ProductoTO cursorToProductoLocal(Cursor cursor) {
        ProductoTO respuesta = new ProductoTO();

        if(cursor != null && cursor.getColumnCount() == 8 && cursor.getCount()>0 ){
            respuesta.setProductoId                (cursor.getInt(   0));
            respuesta.setNombreProducto            (cursor.getString(1));
            respuesta.setObservacionProducto       (cursor.getString(2));
            respuesta.setImagenProducto            (cursor.getString(3));
            respuesta.setCodigoProducto            (cursor.getString(4));
            respuesta.setEmpresaId                 (cursor.getInt(5));
            respuesta.setSincronizacionProducto    (cursor.getInt(6));
            respuesta.setIdLocal                   (cursor.getInt(7));
        }
        return respuesta;
    }
}
