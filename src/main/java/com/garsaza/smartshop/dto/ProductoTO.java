/*
 * Carries one product between layers: its own text and code, lists of promotions, locals, beacons,
 * categories and tags, the owning company's id and name, a local id, a flattened promotion block
 * and two rating counters. Every member is a field with a plain getter and setter and no
 * validation. equals and hashCode are not overridden, so instances compare by identity.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.List;

public class ProductoTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * productoId is boxed and null until set, while empresaId and idLocal are primitives that read
	 * 0 when unset, so for them 0 cannot be told apart from missing.
	 */
	private Integer productoId;
	private String nombreProducto;
	private String observacionProducto;
	private String imagenProducto;
	private String codigoProducto;
	/**
	 * Each list setter stores the caller's reference and each getter returns it unchanged, so
	 * edits through either are shared; lists never set are null.
	 */
	private List<PromocionTO> promocionList;
	private List<LocalTO> localList;
	private List<BeaconTO> beaconList;
	/**
	 * The company appears only as empresaId and nombreEmpresa, not as an EmpresaTO, so serializing
	 * a product does not pull in the company's own product list.
	 */
	private int empresaId;
	private String nombreEmpresa;
	private List<CategoriaTO> categoriaList;
	private List<TagTO> tagList;
	private int sincronizacionProducto;
	/**
	 * A single local id held beside localList; nothing here keeps the two consistent.
	 */
	private int idLocal;
	/**
	 * The fields through idPromocionProducto mirror the company's flattened promotion block with a
	 * Producto suffix and are independent of promocionList.
	 */
	private String promocionTituloProducto;
	private String promocionDescripcionProducto;
	/**
	 * Start and end are longs, 0 when unset, with no ordering check between them.
	 */
	private long promocionFechaInicioProducto;
	private long promocionFechaFinProducto;
	private String promocionCumpleProducto;
	private String promocionRedimibleProducto;
	private String promocionImagenProducto;
	private String promocionUrlProducto;
	private String promocionTextoDestacadoProducto;
	/**
	 * The promotion id is a String here, unlike the boxed integer productoId.
	 */
	private String idPromocionProducto;
	/**
	 * Plain counters; nothing in this class derives calificacion from countCalificacion.
	 */
	private int countCalificacion;
	private int calificacion;

	public int getIdLocal() {
		return idLocal;
	}

	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}

	/**
	 * May return null, so check before unboxing to int.
	 */
	public Integer getProductoId() {
		return productoId;
	}

	public void setProductoId(Integer productoId) {
		this.productoId = productoId;
	}

	public String getNombreProducto() {
		return nombreProducto;
	}

	public void setNombreProducto(String nombreProducto) {
		this.nombreProducto = nombreProducto;
	}

	public String getObservacionProducto() {
		return observacionProducto;
	}

	public void setObservacionProducto(String observacionProducto) {
		this.observacionProducto = observacionProducto;
	}

	public String getImagenProducto() {
		return imagenProducto;
	}

	public void setImagenProducto(String imagenProducto) {
		this.imagenProducto = imagenProducto;
	}

	public String getCodigoProducto() {
		return codigoProducto;
	}

	public void setCodigoProducto(String codigoProducto) {
		this.codigoProducto = codigoProducto;
	}

	public List<PromocionTO> getPromocionList() {
		return promocionList;
	}

	public void setPromocionList(List<PromocionTO> promocionList) {
		this.promocionList = promocionList;
	}

	public List<LocalTO> getLocalList() {
		return localList;
	}

	public void setLocalList(List<LocalTO> localList) {
		this.localList = localList;
	}

	public List<BeaconTO> getBeaconList() {
		return beaconList;
	}

	public void setBeaconList(List<BeaconTO> beaconList) {
		this.beaconList = beaconList;
	}

	public int getEmpresaId() {
		return empresaId;
	}

	public void setEmpresaId(int empresaId) {
		this.empresaId = empresaId;
	}

	public String getNombreEmpresa() {
		return nombreEmpresa;
	}

	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	public List<CategoriaTO> getCategoriaList() {
		return categoriaList;
	}

	public void setCategoriaList(List<CategoriaTO> categoriaList) {
		this.categoriaList = categoriaList;
	}

	public List<TagTO> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagTO> tagList) {
		this.tagList = tagList;
	}

	public int getSincronizacionProducto() {
		return sincronizacionProducto;
	}

	public void setSincronizacionProducto(int sincronizacionProducto) {
		this.sincronizacionProducto = sincronizacionProducto;
	}

	public String getPromocionTituloProducto() {
		return promocionTituloProducto;
	}

	public void setPromocionTituloProducto(String promocionTituloProducto) {
		this.promocionTituloProducto = promocionTituloProducto;
	}

	public String getPromocionDescripcionProducto() {
		return promocionDescripcionProducto;
	}

	public void setPromocionDescripcionProducto(String promocionDescripcionProducto) {
		this.promocionDescripcionProducto = promocionDescripcionProducto;
	}

	public long getPromocionFechaInicioProducto() {
		return promocionFechaInicioProducto;
	}

	public void setPromocionFechaInicioProducto(long promocionFechaInicioProducto) {
		this.promocionFechaInicioProducto = promocionFechaInicioProducto;
	}

	public long getPromocionFechaFinProducto() {
		return promocionFechaFinProducto;
	}

	public void setPromocionFechaFinProducto(long promocionFechaFinProducto) {
		this.promocionFechaFinProducto = promocionFechaFinProducto;
	}

	public String getPromocionCumpleProducto() {
		return promocionCumpleProducto;
	}

	public void setPromocionCumpleProducto(String promocionCumpleProducto) {
		this.promocionCumpleProducto = promocionCumpleProducto;
	}

	public String getPromocionRedimibleProducto() {
		return promocionRedimibleProducto;
	}

	public void setPromocionRedimibleProducto(String promocionRedimibleProducto) {
		this.promocionRedimibleProducto = promocionRedimibleProducto;
	}

	public String getPromocionImagenProducto() {
		return promocionImagenProducto;
	}

	public void setPromocionImagenProducto(String promocionImagenProducto) {
		this.promocionImagenProducto = promocionImagenProducto;
	}

	public String getPromocionUrlProducto() {
		return promocionUrlProducto;
	}

	public void setPromocionUrlProducto(String promocionUrlProducto) {
		this.promocionUrlProducto = promocionUrlProducto;
	}

	public String getPromocionTextoDestacadoProducto() {
		return promocionTextoDestacadoProducto;
	}

	public void setPromocionTextoDestacadoProducto(String promocionTextoDestacadoProducto) {
		this.promocionTextoDestacadoProducto = promocionTextoDestacadoProducto;
	}

	public String getIdPromocionProducto() {
		return idPromocionProducto;
	}

	public void setIdPromocionProducto(String idPromocionProducto) {
		this.idPromocionProducto = idPromocionProducto;
	}

	public int getCountCalificacion() {
		return countCalificacion;
	}

	public void setCountCalificacion(int countCalificacion) {
		this.countCalificacion = countCalificacion;
	}

	public int getCalificacion() {
		return calificacion;
	}

	public void setCalificacion(int calificacion) {
		this.calificacion = calificacion;
	}
}
