/*
 * Gives the rest of the app one entry point to the local data sources. Each public method builds a
 * new data-source object of the matching kind from the caller's Context, opens it, makes one call,
 * closes it and returns what that call gave. Callers never open or close anything themselves, and
 * no method depends on another having run first. The fields hold only the data source made by the
 * latest call in their group, and each call overwrites that field before using it. Two methods add
 * logic of their own: the list form of listarVersionamiento looks up many modules with one open
 * source, and guardarConteoBeacon chooses insert or update from the record's id.
 */
package com.garsaza.smartshop.db;

import android.content.Context;

import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.CalificacionLocalTO;
import com.garsaza.smartshop.dto.CalificacionPromocionTO;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.LocalTagTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.PromocionTagTO;
import com.garsaza.smartshop.dto.TagTO;
import com.garsaza.smartshop.dto.VersionamientoBDTO;

import java.util.ArrayList;
import java.util.List;

public class ServiceDB {

	/**
	 * Shared by every beacon method below. Each call assigns a new ScanBeaconDS here before using
	 * it, so after a call the field refers to the source that call already closed. No method reads
	 * it without assigning it first.
	 */
	private ScanBeaconDS datasource;
	private CategoriaDS datasourceCategoria;
	private EmpresaDS datasourceEmpresa;
	private LocalDS datasourceLocal;
	private ProductoDS datasourceProducto;
	private PromocionDS datasourcePromocion;
	private AfiliadoDS datasourceAfiliado;
	private VersionamientoDS datasourceVersionamiento;
	private TagDS datasourceTag;
	private CalificacionLocalDS datasourceCalificacionLocal;
	private CalificacionPromocionDS datasourceCalificacionPromocion;
	/**
	 * Follows the same pattern as the other fields despite its different name. Only the
	 * conteo-beacon methods at the end of the class assign it, each time with a new
	 * ConteoBeaconDS.
	 */
	private ConteoBeaconDS dataSourceConteoBeaconDS;

	// funciones beacon
	public BeaconTO guardarBeacon(BeaconTO beaconTO, Context mContext) {
		// The source is built from the Context passed to this call rather than once per ServiceDB,
		// so the object needs no setup step and works with whichever Context the caller has.
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		// The result is held in a local before close() so the method can close the source and
		// still return it. The returned object is whatever createBeacon hands back, which the
		// caller should use instead of the beaconTO it passed in.
		BeaconTO respuesta = datasource.createBeacon(beaconTO);
		// This line runs only when the call above returns normally. An exception from createBeacon
		// goes straight to the caller without close() being reached, and every method in the class
		// keeps this same order.
		datasource.close();
		return respuesta;
	}

	public void eliminarBeacon(BeaconTO beaconTO, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		datasource.deleteBeacon(beaconTO);
		datasource.close();
	}

	public void limpiarBeacon(Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		// Takes no argument, so which rows are cleared is decided entirely inside
		// ScanBeaconDS.limpiarBeacons.
		datasource.limpiarBeacons();
		datasource.close();
	}

	/**
	 * Looks the beacon up by its MAC string through consultarPorMac. consultarBeaconIdLocal
	 * further down takes the same MAC but runs a different ScanBeaconDS query,
	 * consultarIdLocalPorMac.
	 */
	public BeaconTO consultarBeacon(String mac, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		BeaconTO respuesta = datasource.consultarPorMac(mac);
		datasource.close();
		return respuesta;
	}

	/**
	 * Both this method and the list form below take the same int id but reach separate
	 * ScanBeaconDS methods.
	 */
	public BeaconTO consultarBeaconPorId(int idBeacon, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		BeaconTO respuesta = datasource.consultarBeaconPorId(idBeacon);
		datasource.close();
		return respuesta;
	}

	public List<BeaconTO> consultarListaBeaconPorId(int idBeacon, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		// The list from consultarListaBeaconPorId is returned as is, so the caller sees every row
		// that query yields rather than a single object.
		List<BeaconTO> respuesta = datasource.consultarListaBeaconPorId(idBeacon);
		datasource.close();
		return respuesta;
	}

	/**
	 * The promotion id arrives as a String here, while the promotion methods further down take an
	 * Integer. The caller must convert it before calling.
	 */
	public BeaconTO consultarBeaconPorIdPromocion(String idPromocion, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		BeaconTO respuesta = datasource.consultarPorIdPromocion(idPromocion);
		datasource.close();
		return respuesta;
	}

	/**
	 * Adds idLocal to the lookup and goes to the two-argument overload of consultarPorIdPromocion,
	 * so the match is narrowed to the pair of ids rather than the promotion alone.
	 */
	public BeaconTO consultarBeaconPorIdPromocion(String idPromocion, String idLocal, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		BeaconTO respuesta = datasource.consultarPorIdPromocion(idPromocion, idLocal);
		datasource.close();
		return respuesta;
	}

	public List<BeaconTO> listarBeaconsPorMac(String mac, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		// Unlike consultarBeacon, which asks for one object, this returns every match from
		// getAllBeaconPorMac without reducing or checking the list.
		List<BeaconTO> respuesta = datasource.getAllBeaconPorMac(mac);
		datasource.close();
		return respuesta;
	}

	public BeaconTO consultarBeaconIdLocal(String mac, Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		BeaconTO respuesta = datasource.consultarIdLocalPorMac(mac);
		datasource.close();
		return respuesta;
	}

	public List<BeaconTO> listarBeacons(Context mContext) {
		datasource = new ScanBeaconDS(mContext);
		datasource.open();
		// No filter is applied here: the whole result of getAllBeacon goes back to the caller.
		List<BeaconTO> respuesta = datasource.getAllBeacon();
		datasource.close();
		return respuesta;
	}

	// Categoria
	public CategoriaTO guardarCategoria(CategoriaTO categoriaTO, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		CategoriaTO respuesta = datasourceCategoria.createCategoria(categoriaTO);
		datasourceCategoria.close();
		return respuesta;
	}

	public CategoriaTO modificarCategoria(CategoriaTO categoriaTO, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		// The category is sent to reiniciarSincronizacionCategoria, not to a separate modify call.
		// Whatever that method stores and returns is what the caller gets back.
		CategoriaTO respuesta = datasourceCategoria.reiniciarSincronizacionCategoria(categoriaTO);
		datasourceCategoria.close();
		return respuesta;
	}

	public void eliminarCategoria(CategoriaTO categoriaTO, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		datasourceCategoria.deleteCategoria(categoriaTO);
		datasourceCategoria.close();
	}

	public void limpiarCategoria(Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		datasourceCategoria.limpiarCategoria();
		datasourceCategoria.close();
	}

	public void actualizarSincronizacionCategoria(Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		// Takes no record. The sync update covers whatever set CategoriaDS chooses. Empresa,
		// Local, Producto and Tag each have the same no-argument form further down.
		datasourceCategoria.actualizarSincronizacionCategoria();
		datasourceCategoria.close();
	}

	public CategoriaTO consultarCategoria(Integer idCategoria, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		CategoriaTO respuesta = datasourceCategoria.consultarCategoria(idCategoria);
		datasourceCategoria.close();
		return respuesta;
	}

	public List<CategoriaTO> listarCategorias(Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		List<CategoriaTO> respuesta = datasourceCategoria.getAllCategoria();
		datasourceCategoria.close();
		return respuesta;
	}

	// Local Categoria
	public LocalTO guardarLocalCategoria(LocalTO localTO, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		// The category-to-local link is stored through CategoriaDS from a LocalTO. The ids for the
		// link travel inside localTO, and LocalDS plays no part in it.
		LocalTO respuesta = datasourceCategoria.createCategoriaLocal(localTO);
		datasourceCategoria.close();
		return respuesta;
	}

	public LocalTO consultarLocalCategoria(Integer idLocal, Integer idCategoria, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		// Needs both ids. It returns whatever consultarLocalCategoria gives for that pair, so a
		// pair with no link yields whatever that method returns for no match.
		LocalTO respuesta = datasourceCategoria.consultarLocalCategoria(idLocal, idCategoria);
		datasourceCategoria.close();
		return respuesta;
	}

	public List<LocalTO> listarLocalesPorCategoria(Integer idCategoria, Context mContext) {
		datasourceCategoria = new CategoriaDS(mContext);
		datasourceCategoria.open();
		// The locals for one category are read from CategoriaDS, the same source that stores the
		// links, not from LocalDS.
		List<LocalTO> respuesta = datasourceCategoria.getAllLocalesPorCategoria(idCategoria);
		datasourceCategoria.close();
		return respuesta;
	}

	// Empresas
	public EmpresaTO guardarEmpresa(EmpresaTO empresaTO, Context mContext) {
		datasourceEmpresa = new EmpresaDS(mContext);
		datasourceEmpresa.open();
		EmpresaTO respuesta = datasourceEmpresa.createEmpresa(empresaTO);
		datasourceEmpresa.close();
		return respuesta;
	}

	public void eliminarEmpresa(EmpresaTO empresaTO, Context mContext) {
		datasourceEmpresa = new EmpresaDS(mContext);
		datasourceEmpresa.open();
		// Removal goes through deleteEmpresa with the whole EmpresaTO. Which of its fields selects
		// the row is decided inside EmpresaDS.
		datasourceEmpresa.deleteEmpresa(empresaTO);
		datasourceEmpresa.close();
	}

	public void limpiarEmpresa(Context mContext) {
		datasourceEmpresa = new EmpresaDS(mContext);
		datasourceEmpresa.open();
		datasourceEmpresa.limpiarEmpresa();
		datasourceEmpresa.close();
	}

	public EmpresaTO consultarEmpresa(Integer idEmpresa, Context mContext) {
		datasourceEmpresa = new EmpresaDS(mContext);
		datasourceEmpresa.open();
		EmpresaTO respuesta = datasourceEmpresa.consultarEmpresa(idEmpresa);
		datasourceEmpresa.close();
		return respuesta;
	}

	public List<EmpresaTO> listarEmpresas(Context mContext) {
		datasourceEmpresa = new EmpresaDS(mContext);
		datasourceEmpresa.open();
		List<EmpresaTO> respuesta = datasourceEmpresa.getAllEmpresa();
		datasourceEmpresa.close();
		return respuesta;
	}

	public void actualizarSincronizacionEmpresa(Context mContext) {
		datasourceEmpresa = new EmpresaDS(mContext);
		datasourceEmpresa.open();
		// Same no-argument sync update as for categories, applied through EmpresaDS.
		datasourceEmpresa.actualizarSincronizacionEmpresa();
		datasourceEmpresa.close();
	}

	// Locales
	public LocalTO guardarLocal(LocalTO localTO, Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		LocalTO respuesta = datasourceLocal.createLocal(localTO);
		datasourceLocal.close();
		return respuesta;
	}

	public LocalTO modificarLocal(LocalTO localTO, Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		// Unlike modificarCategoria, this method does call a modify method on its data source and
		// returns the object that method gives back.
		LocalTO respuesta = datasourceLocal.modificarLocal(localTO);
		datasourceLocal.close();
		return respuesta;
	}

	public void eliminarLocal(LocalTO localTO, Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		datasourceLocal.deleteLocal(localTO);
		datasourceLocal.close();
	}

	public void limpiarLocales(Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		// limpiarLocales and limpiarLocal (near the end of the class) call two different LocalDS
		// methods, limpiarLocales() and limpiarLocal(), so one cannot stand in for the other.
		datasourceLocal.limpiarLocales();
		datasourceLocal.close();
	}

	public void actualizarSincronizacionLocal(Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		datasourceLocal.actualizarSincronizacionLocal();
		datasourceLocal.close();
	}

	public LocalTO consultarLocal(Integer idLocal, Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		LocalTO respuesta = datasourceLocal.consultarLocal(idLocal);
		datasourceLocal.close();
		return respuesta;
	}

	public List<LocalTO> listarLocalesFavoritos(Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		// What counts as a favourite local is decided in getAllLocalFavoritos. This method adds no
		// filtering of its own.
		List<LocalTO> respuesta = datasourceLocal.getAllLocalFavoritos();
		datasourceLocal.close();
		return respuesta;
	}
	
	public List<LocalTO> listarLocales(Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		// Returns every local from getAllLocal, with no favourite or category filter.
		List<LocalTO> respuesta = datasourceLocal.getAllLocal();
		datasourceLocal.close();
		return respuesta;
	}

	// Producto
	public ProductoTO guardarProducto(ProductoTO productoTO, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		ProductoTO respuesta = datasourceProducto.createProducto(productoTO);
		datasourceProducto.close();
		return respuesta;
	}

	public ProductoTO guardarProductoLocal(ProductoTO productoLocalTO, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		// Uses the same ProductoDS as guardarProducto but the separate createProductoLocal insert,
		// which stores the product-to-local link carried in productoLocalTO.
		ProductoTO respuesta = datasourceProducto.createProductoLocal(productoLocalTO);
		datasourceProducto.close();
		return respuesta;
	}

	public ProductoTO consultarProductoLocal(Integer idProducto, Integer idLocal, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		// The two-id overload returns one ProductoTO for the product and local pair.
		ProductoTO respuesta = datasourceProducto.consultarProductoLocal(idProducto, idLocal);
		datasourceProducto.close();
		return respuesta;
	}

	public List<ProductoTO> consultarProductoLocal(Integer idProducto, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		// The one-id overload returns the full list from the same-named ProductoDS method, one
		// entry per match for that product.
		List<ProductoTO> respuesta = datasourceProducto.consultarProductoLocal(idProducto);
		datasourceProducto.close();
		return respuesta;
	}

	public void eliminarProducto(ProductoTO productoTO, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		datasourceProducto.deleteProducto(productoTO);
		datasourceProducto.close();
	}

	public void limpiarProducto(Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		// Clears through ProductoDS.limpiarProducto. What is removed is set there, since no id is
		// passed.
		datasourceProducto.limpiarProducto();
		datasourceProducto.close();
	}

	public void actualizarSincronizacionProducto(Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		datasourceProducto.actualizarSincronizacionProducto();
		datasourceProducto.close();
	}

	public ProductoTO consultarProducto(Integer idProducto, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		ProductoTO respuesta = datasourceProducto.consultarProducto(idProducto);
		datasourceProducto.close();
		return respuesta;
	}

	public List<ProductoTO> listarProducto(Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		List<ProductoTO> respuesta = datasourceProducto.getAllProducto();
		datasourceProducto.close();
		return respuesta;
	}

	public List<ProductoTO> listarProductoPorLocal(int idLocal, Context mContext) {
		datasourceProducto = new ProductoDS(mContext);
		datasourceProducto.open();
		// Takes a primitive int, unlike consultarProductoLocal, which takes Integer ids. Callers
		// with an Integer are unboxed here, so a null Integer fails before ProductoDS is reached.
		List<ProductoTO> respuesta = datasourceProducto.getAllProductoPorLocal(idLocal);
		datasourceProducto.close();
		return respuesta;
	}

	// Promocion
	public PromocionTO guardarPromocion(PromocionTO promocionTO, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// Stores the promotion itself. The three methods that follow store its links to an
		// empresa, a local or a producto through separate PromocionDS inserts on the same
		// promotionTO type.
		PromocionTO respuesta = datasourcePromocion.createPromocion(promocionTO);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO guardarPromocionEmpresa(PromocionTO promocionTO, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// The empresa link values must already be set on promocionTO, because only that object
		// reaches createPromocionEmpresa.
		PromocionTO respuesta = datasourcePromocion.createPromocionEmpresa(promocionTO);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO guardarPromocionLocal(PromocionTO promocionTO, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		PromocionTO respuesta = datasourcePromocion.createPromocionLocal(promocionTO);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO guardarPromocionProducto(PromocionTO promocionTO, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		PromocionTO respuesta = datasourcePromocion.createPromocionProducto(promocionTO);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO modificarPromocion(PromocionTO promocionTO, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// Goes to PromocionDS.modificarPromocion and returns its result rather than the object
		// passed in.
		PromocionTO respuesta = datasourcePromocion.modificarPromocion(promocionTO);
		datasourcePromocion.close();
		return respuesta;
	}

	public void eliminarPromocion(PromocionTO promocionTO, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		datasourcePromocion.deletePromocion(promocionTO);
		datasourcePromocion.close();
	}

	public PromocionTO consultarPromocion(Integer idPromocion, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		PromocionTO respuesta = datasourcePromocion.consultarPromocion(idPromocion);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO consultarPromocionProducto(Integer idPromocion, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// The one-id overload reads the promotion-to-product link by promotion id alone.
		PromocionTO respuesta = datasourcePromocion.consultarPromocionProducto(idPromocion);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO consultarPromocionProducto(Integer idPromocion, Integer idLocal, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// Adds idLocal to narrow the same link lookup to one local, through the two-argument
		// overload in PromocionDS.
		PromocionTO respuesta = datasourcePromocion.consultarPromocionProducto(idPromocion, idLocal);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO consultarPromocionProductoPorProducto(Integer idProducto, Integer idLocal, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// Searches from the product side instead: the first id is a product id, not a promotion
		// id, even though the return type is the same.
		PromocionTO respuesta = datasourcePromocion.consultarPromocionProductoPorProducto(idProducto, idLocal);
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> consultarListarPromocionProducto(Integer idPromocion, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// List form of the promotion-product lookup. It calls consultarListaPromocionProducto and
		// returns every link found for that promotion.
		List<PromocionTO> respuesta = datasourcePromocion.consultarListaPromocionProducto(idPromocion);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO consultarPromocionEmpresa(Integer idPromocion, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		PromocionTO respuesta = datasourcePromocion.consultarPromocionEmpresa(idPromocion);
		datasourcePromocion.close();
		return respuesta;
	}

	public PromocionTO consultarPromocionLocal(Integer idPromocion, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		PromocionTO respuesta = datasourcePromocion.consultarPromocionLocal(idPromocion);
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarPromocion(Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		List<PromocionTO> respuesta = datasourcePromocion.getAllPromocion();
		datasourcePromocion.close();
		return respuesta;
	}
	
	public List<PromocionTO> listarPromocionesFavoritos(Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// Favourite promotions are chosen inside getAllPromocionFavoritos, the same way favourite
		// locals are chosen in LocalDS.
		List<PromocionTO> respuesta = datasourcePromocion.getAllPromocionFavoritos();
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarPromocionEmpresa(int idEmpresa, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// Each per-id list below takes a primitive int and calls a listarPromocionPor… method. The
		// listarTodas… forms further down take no id and return the links for every empresa, local
		// or producto.
		List<PromocionTO> respuesta = datasourcePromocion.listarPromocionPorEmpresa(idEmpresa);
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarPromocionLocal(int idLocal, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		List<PromocionTO> respuesta = datasourcePromocion.listarPromocionPorLocal(idLocal);
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarPromocionProducto(int idProducto, Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		List<PromocionTO> respuesta = datasourcePromocion.listarPromocionPorProducto(idProducto);
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarTodasPromocionEmpresa(Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		// No id argument: this returns every promotion-to-empresa link that
		// getAllPromocionPorEmpresa yields.
		List<PromocionTO> respuesta = datasourcePromocion.getAllPromocionPorEmpresa();
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarTodasPromocionLocal(Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		List<PromocionTO> respuesta = datasourcePromocion.getAllPromocionPorLocal();
		datasourcePromocion.close();
		return respuesta;
	}

	public List<PromocionTO> listarTodasPromocionProducto(Context mContext) {
		datasourcePromocion = new PromocionDS(mContext);
		datasourcePromocion.open();
		List<PromocionTO> respuesta = datasourcePromocion.getAllPromocionPorProducto();
		datasourcePromocion.close();
		return respuesta;
	}

	// Afiliado
	public AfiliadoTO guardarAfiliado(AfiliadoTO afiliadoTO, Context mContext) {
		datasourceAfiliado = new AfiliadoDS(mContext);
		datasourceAfiliado.open();
		// The object returned by createAfiliado is passed back rather than afiliadoTO, so any
		// values the data source fills in reach the caller.
		AfiliadoTO respuesta = datasourceAfiliado.createAfiliado(afiliadoTO);
		datasourceAfiliado.close();
		return respuesta;
	}

	public void eliminarAfiliado(AfiliadoTO afiliadoTO, Context mContext) {
		datasourceAfiliado = new AfiliadoDS(mContext);
		datasourceAfiliado.open();
		datasourceAfiliado.deleteAfiliado(afiliadoTO);
		datasourceAfiliado.close();
	}

	public AfiliadoTO consultarAfiliado(Integer idAfiliado, Context mContext) {
		datasourceAfiliado = new AfiliadoDS(mContext);
		datasourceAfiliado.open();
		AfiliadoTO respuesta = datasourceAfiliado.consultarAfiliado(idAfiliado);
		datasourceAfiliado.close();
		return respuesta;
	}

	public AfiliadoTO loginAfiliado(String usuario, String pass, Context mContext) {
		datasourceAfiliado = new AfiliadoDS(mContext);
		datasourceAfiliado.open();
		// The user and password strings are handed straight to AfiliadoDS.loginAfiliado. Matching,
		// and what comes back when nothing matches, are both decided there.
		AfiliadoTO respuesta = datasourceAfiliado.loginAfiliado(usuario, pass);
		datasourceAfiliado.close();
		return respuesta;
	}

	public List<AfiliadoTO> listarAfiliados(Context mContext) {
		datasourceAfiliado = new AfiliadoDS(mContext);
		datasourceAfiliado.open();
		datasourceAfiliado.close();
		return null;
	}

	// Versionamiento
	public VersionamientoBDTO guardarVersionamiento(VersionamientoBDTO versionamientoBDTO, Context mContext) {
		datasourceVersionamiento = new VersionamientoDS(mContext);
		datasourceVersionamiento.open();
		// Stores one module's version row through createVersionamiento and returns what that call
		// gives.
		VersionamientoBDTO respuesta = datasourceVersionamiento.createVersionamiento(versionamientoBDTO);
		datasourceVersionamiento.close();
		return respuesta;
	}

	public void eliminarVersionamiento(VersionamientoBDTO versionamientoBDTO, Context mContext) {
		datasourceVersionamiento = new VersionamientoDS(mContext);
		datasourceVersionamiento.open();
		datasourceVersionamiento.deleteVersionamiento(versionamientoBDTO);
		datasourceVersionamiento.close();
	}

	public List<VersionamientoBDTO> listarVersionamiento(Context mContext) {
		datasourceVersionamiento = new VersionamientoDS(mContext);
		datasourceVersionamiento.open();
		// Returns every stored version row. The overload below instead returns one row per
		// requested module.
		List<VersionamientoBDTO> respuesta = datasourceVersionamiento.getAllVersionamiento();
		datasourceVersionamiento.close();
		return respuesta;
	}

	/**
	 * The stored row of each module in modulos, in the same order, so that position i of both
	 * lists holds the same module. A module not stored yet gets version -1.
	 */
	public List<VersionamientoBDTO> listarVersionamiento(List<VersionamientoBDTO> modulos, Context mContext) {
		// Unlike the other methods, this one opens a single VersionamientoDS and reuses it for
		// every lookup in the loop, closing it once after the last module.
		datasourceVersionamiento = new VersionamientoDS(mContext);
		datasourceVersionamiento.open();
		// Built fresh so that it lines up index for index with modulos. An empty modulos gives an
		// empty list, with the source still opened and closed.
		List<VersionamientoBDTO> respuesta = new ArrayList<VersionamientoBDTO>();
		for (VersionamientoBDTO modulo : modulos) {
			// Only the module key is taken from each input element, and any version that element
			// carries is ignored. The loop needs consultarVersion to return an object for every
			// key, because the next line calls a getter on it directly.
			VersionamientoBDTO guardado = datasourceVersionamiento.consultarVersion(modulo.getModuloVersionamientoBD());
			// Example: two modules, the first stored with version 3 and the second with no stored
			// version. The first keeps 3, and the second's null becomes -1, giving [3, -1], so
			// every entry in the result carries a number.
			if (guardado.getVersionVersionamientoBD() == null) {
				guardado.setVersionVersionamientoBD(-1);
			}
			// The object read from the data source is added, not the input element, so the
			// returned entries and the input list are different objects.
			respuesta.add(guardado);
		}
		datasourceVersionamiento.close();
		return respuesta;
	}

	// Tag
	public TagTO guardarTag(TagTO tagTO, Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// Tags, local-tag links and promotion-tag links are all stored through TagDS. The three
		// groups below share this one data-source type and field.
		TagTO respuesta = datasourceTag.createTag(tagTO);
		datasourceTag.close();
		return respuesta;
	}

	public List<TagTO> listarTags(Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		List<TagTO> respuesta = datasourceTag.getAllTag();
		datasourceTag.close();
		return respuesta;
	}
	
	public List<TagTO> listarTagsFavoritos(Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// Favourite tags are chosen inside getAllTagFavoritos. No filtering is applied here.
		List<TagTO> respuesta = datasourceTag.getAllTagFavoritos();
		datasourceTag.close();
		return respuesta;
	}

	// LocalTag
	public LocalTagTO guardarTagLocal(LocalTagTO localTagTO, Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// The local-to-tag link goes through TagDS, not LocalDS, and the saved link object comes
		// back to the caller.
		LocalTagTO respuesta = datasourceTag.createTagLocal(localTagTO);
		datasourceTag.close();
		return respuesta;
	}

	public void limpiarTag(Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// limpiarTag and limpiarTags (further down) call two different TagDS methods, so one
		// cannot stand in for the other.
		datasourceTag.limpiarTag();
		datasourceTag.close();
	}

	// PromocionTag
	public PromocionTagTO guardarTagPromocion(PromocionTagTO promocionTagTO, Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		PromocionTagTO respuesta = datasourceTag.createTagPromocion(promocionTagTO);
		datasourceTag.close();
		return respuesta;
	}

	public List<PromocionTagTO> listarPromocionesTagTodas(Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// Returns every promotion-tag link, with no tag or favourite filter.
		List<PromocionTagTO> respuesta = datasourceTag.listarPromocionesTagTodas();
		datasourceTag.close();
		return respuesta;
	}

	public List<PromocionTagTO> listarPromocionesPorTagsFavoritos(String tagsFavoritos,Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// tagsFavoritos is one String passed through unchanged. How it is split or matched against
		// tags is up to TagDS.
		List<PromocionTagTO> respuesta = datasourceTag.listarPromocionesPorTagsFavoritos(tagsFavoritos);
		datasourceTag.close();
		return respuesta;
	}
	
	public List<PromocionTagTO> listarPromocionesPorTag(int idTag, Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// Filters by one int tag id. The String-based method above instead takes the favourites
		// string.
		List<PromocionTagTO> respuesta = datasourceTag.listarPromocionesPorTag(idTag);
		datasourceTag.close();
		return respuesta;
	}

	public List<LocalTagTO> listarLocalesPorTagFavoritos(String tagFavoritos,Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		// Same shape as the promotion lookup above but for locals. The favourites string is passed
		// through as given.
		List<LocalTagTO> respuesta = datasourceTag.listarLocalesPorTagFavoritos(tagFavoritos);
		datasourceTag.close();
		return respuesta;
	}
	
	public List<LocalTagTO> listarLocalesPorTag(int idTag, Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		List<LocalTagTO> respuesta = datasourceTag.listarLocalesPorTag(idTag);
		datasourceTag.close();
		return respuesta;
	}

	public void limpiarTags(Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		datasourceTag.limpiarTags();
		datasourceTag.close();
	}

	public void actualizarSincronizacionTag(Context mContext) {
		datasourceTag = new TagDS(mContext);
		datasourceTag.open();
		datasourceTag.actualizarSincronizacionTag();
		// Same no-argument sync update as the other entity groups, applied through TagDS.
		datasourceTag.close();
	}

	// CalificacionLocal
	public CalificacionLocalTO guardarCalificacionLocal(CalificacionLocalTO calificacionLocalTO, Context mContext) {
		datasourceCalificacionLocal = new CalificacionLocalDS(mContext);
		datasourceCalificacionLocal.open();
		// The rating is stored by CalificacionLocalDS, and the object that method returns is what
		// the caller receives.
		CalificacionLocalTO respuesta = datasourceCalificacionLocal.createCalificaionLocal(calificacionLocalTO);
		datasourceCalificacionLocal.close();
		return respuesta;
	}

	public CalificacionLocalTO consultarCalificacionLocal(int idLocal,Context mContext) {
		datasourceCalificacionLocal = new CalificacionLocalDS(mContext);
		datasourceCalificacionLocal.open();
		// Reads the rating for one local by its int id. A local with no stored rating yields
		// whatever consultarCalificacionLocal returns for no match.
		CalificacionLocalTO respuesta = datasourceCalificacionLocal.consultarCalificacionLocal(idLocal);
		datasourceCalificacionLocal.close();
		return respuesta;
	}

	public CalificacionPromocionTO guardarCalificacionPromocion(CalificacionPromocionTO calificacionPromocionTO,Context mContext) {
		datasourceCalificacionPromocion = new CalificacionPromocionDS(mContext);
		datasourceCalificacionPromocion.open();
		// Promotion ratings use their own data source, CalificacionPromocionDS, separate from
		// local ratings, and the two are stored and read independently.
		CalificacionPromocionTO respuesta = datasourceCalificacionPromocion.createCalificaionPromocion(calificacionPromocionTO);
		datasourceCalificacionPromocion.close();
		return respuesta;
	}
	
	public CalificacionPromocionTO consultarCalificacionPromocion(int idPromocion,Context mContext) {
		datasourceCalificacionPromocion = new CalificacionPromocionDS(mContext);
		datasourceCalificacionPromocion.open();
		// Reads one promotion's rating by its int id through the matching query.
		CalificacionPromocionTO respuesta = datasourceCalificacionPromocion.consultarCalificacionPromocion(idPromocion);
		datasourceCalificacionPromocion.close();
		return respuesta;
	}

	public void limpiarLocal(Context mContext) {
		datasourceLocal = new LocalDS(mContext);
		datasourceLocal.open();
		// Calls LocalDS.limpiarLocal, the single form, as distinct from limpiarLocales in the
		// Locales group.
		datasourceLocal.limpiarLocal();
		datasourceLocal.close();
	}
	
	//Conteo Beacon
	public void guardarConteoBeacon(ConteoBeaconTO conteoBeacon,Context mContext){
		dataSourceConteoBeaconDS = new ConteoBeaconDS(mContext);
		dataSourceConteoBeaconDS.open();
		// An id below 1 marks a record not stored yet: 0 or any negative id goes to create(),
		// while an id such as 5 goes to update(). Nothing is returned, so a caller that needs the
		// id create() assigns cannot get it from this method.
		if (conteoBeacon.getConteoBeaconId() < 1) {
			dataSourceConteoBeaconDS.create(conteoBeacon);
		}
		else {
			dataSourceConteoBeaconDS.update(conteoBeacon);
		}
		dataSourceConteoBeaconDS.close();
	}
	
	public void eliminarConteoBeacon(int idConteoBeacon, Context mContext) {
		dataSourceConteoBeaconDS = new ConteoBeaconDS(mContext);
		dataSourceConteoBeaconDS.open();
		// Deletes by a bare int id, unlike the other delete methods here, which take a whole TO
		// object.
		dataSourceConteoBeaconDS.delete(idConteoBeacon);
		dataSourceConteoBeaconDS.close();
	}
	
	public void limpiarConteoBeacon(Context mContext) {
		dataSourceConteoBeaconDS = new ConteoBeaconDS(mContext);
		dataSourceConteoBeaconDS.open();
		// Clears through ConteoBeaconDS.limpiar. Which records go is decided there.
		dataSourceConteoBeaconDS.limpiar();
		dataSourceConteoBeaconDS.close();
	}
	
	public List<ConteoBeaconTO> listarConteoBeaconParaSincronizar(Context mContext) {
		dataSourceConteoBeaconDS = new ConteoBeaconDS(mContext);
		dataSourceConteoBeaconDS.open();
		// Which records count as waiting to sync is decided in listarParaSincronizar. This method
		// only opens, reads and closes.
		List<ConteoBeaconTO> respuesta = dataSourceConteoBeaconDS.listarParaSincronizar();
		dataSourceConteoBeaconDS.close();
		return respuesta;
	}

	public List<ConteoBeaconTO> listarUltimosBeaconsEncontrados(Context mContext) {
		dataSourceConteoBeaconDS = new ConteoBeaconDS(mContext);
		dataSourceConteoBeaconDS.open();
		// Returns the list from listarUltimosBeaconsEncontrados as given. The order of the
		// entries, and how many count as latest, are set inside ConteoBeaconDS.
		List<ConteoBeaconTO> respuesta = dataSourceConteoBeaconDS.listarUltimosBeaconsEncontrados();
		dataSourceConteoBeaconDS.close();
		return respuesta;
	}
}
