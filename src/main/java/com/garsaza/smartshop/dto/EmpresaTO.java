/*
 * Carries one company's data between layers: identity and descriptive text, lists of its products,
 * beacons, affiliates, tags, promotions, categories and locals, a flattened set of promotion
 * fields, and two rating counters. Every member is a field with a plain getter and setter and no
 * validation, so values are stored exactly as passed. equals is not overridden, so two instances
 * are equal only when they are the same object. Java serialization of an instance also walks into
 * the nested lists, so their element types must be serializable too.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.List;

public class EmpresaTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until set and getEmpresaId hands back that null without unboxing.
	 */
	private Integer empresaId;
	private String razonSocialEmpresa;
	private String marcaEmpresa;
	private String nitEmpresa;
	private String descripcionEmpresa;
	private String urlEmpresa;
	private String imagenEmpresa;
	/**
	 * List setters keep the caller's List reference, so later changes made through either side are
	 * seen by both; a list never set is null, not empty.
	 */
	private List<ProductoTO> productoList;
	private List<BeaconTO> beaconList;
	private List<AfiliadoTO> afiliadoList;
	private List<TagTO> tagList;
	private List<PromocionTO> promocionList;
	/**
	 * Capitalized unlike the other fields; its setter assigns it without this because the
	 * parameter name differs in case.
	 */
	private List<CategoriaTO> CategoriaList;
	private List<LocalTO> localList;
	private int sincronizacionEmpresa;
	/**
	 * The fields from here to promocionTextoDestacadoEmpresa describe a single promotion flattened
	 * onto the company, held apart from promocionList; nothing in this class links the two.
	 */
	private String idPromocionEmpresa;
	private String promocionTituloEmpresa;
	private String promocionDescripcionEmpresa;
	/**
	 * Start and end are longs that read 0 when unset, and nothing here checks that the start comes
	 * before the end.
	 */
	private long promocionFechaInicioEmpresa;
	private long promocionFechaFinEmpresa;
	/**
	 * Held as String rather than boolean; this class neither parses nor checks it.
	 */
	private String promocionCumpleEmpresa;
	private String promocionRedimibleEmpresa;
	private String promocionImagenEmpresa;
	private String promocionUrlEmpresa;
	private String promocionTextoDestacadoEmpresa;
	/**
	 * countCalificacion and calificacion are independent ints; nothing here derives one from the
	 * other.
	 */
	private int countCalificacion;
	private int calificacion;


	/**
	 * Leaves every field at its default: null for empresaId, the strings and the lists, 0 for the
	 * ints and longs.
	 */
	public EmpresaTO() {
	}

	/**
	 * Sets only empresaId; everything else keeps its default as with the no-argument constructor.
	 */
	public EmpresaTO(Integer empresaId) {
		super();
		this.empresaId = empresaId;
	}

	public Integer getEmpresaId() {
		return empresaId;
	}

	public void setEmpresaId(Integer empresaId) {
		this.empresaId = empresaId;
	}

	public String getRazonSocialEmpresa() {
		return razonSocialEmpresa;
	}

	public void setRazonSocialEmpresa(String razonSocialEmpresa) {
		this.razonSocialEmpresa = razonSocialEmpresa;
	}

	public String getMarcaEmpresa() {
		return marcaEmpresa;
	}

	public void setMarcaEmpresa(String marcaEmpresa) {
		this.marcaEmpresa = marcaEmpresa;
	}

	public String getNitEmpresa() {
		return nitEmpresa;
	}

	public void setNitEmpresa(String nitEmpresa) {
		this.nitEmpresa = nitEmpresa;
	}

	public String getDescripcionEmpresa() {
		return descripcionEmpresa;
	}

	public void setDescripcionEmpresa(String descripcionEmpresa) {
		this.descripcionEmpresa = descripcionEmpresa;
	}

	public String getUrlEmpresa() {
		return urlEmpresa;
	}

	public void setUrlEmpresa(String urlEmpresa) {
		this.urlEmpresa = urlEmpresa;
	}

	public String getImagenEmpresa() {
		return imagenEmpresa;
	}

	public void setImagenEmpresa(String imagenEmpresa) {
		this.imagenEmpresa = imagenEmpresa;
	}

	/**
	 * Returns the stored reference itself, so adding a ProductoTO to the result changes this
	 * company's list.
	 */
	public List<ProductoTO> getProductoList() {
		return productoList;
	}

	public void setProductoList(List<ProductoTO> productoList) {
		this.productoList = productoList;
	}

	public List<BeaconTO> getBeaconList() {
		return beaconList;
	}

	public void setBeaconList(List<BeaconTO> beaconList) {
		this.beaconList = beaconList;
	}

	public List<AfiliadoTO> getAfiliadoList() {
		return afiliadoList;
	}

	public void setAfiliadoList(List<AfiliadoTO> afiliadoList) {
		this.afiliadoList = afiliadoList;
	}

	public List<TagTO> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagTO> tagList) {
		this.tagList = tagList;
	}

	public List<PromocionTO> getPromocionList() {
		return promocionList;
	}

	public void setPromocionList(List<PromocionTO> promocionList) {
		this.promocionList = promocionList;
	}

	public List<CategoriaTO> getCategoriaList() {
		return CategoriaList;
	}

	public void setCategoriaList(List<CategoriaTO> categoriaList) {
		CategoriaList = categoriaList;
	}

	public List<LocalTO> getLocalList() {
		return localList;
	}

	public void setLocalList(List<LocalTO> localList) {
		this.localList = localList;
	}


	public int getSincronizacionEmpresa() {
		return sincronizacionEmpresa;
	}


	public void setSincronizacionEmpresa(int sincronizacionEmpresa) {
		this.sincronizacionEmpresa = sincronizacionEmpresa;
	}

	public String getIdPromocionEmpresa() {
		return idPromocionEmpresa;
	}

	public void setIdPromocionEmpresa(String idPromocionEmpresa) {
		this.idPromocionEmpresa = idPromocionEmpresa;
	}

	public String getPromocionTituloEmpresa() {
		return promocionTituloEmpresa;
	}

	public void setPromocionTituloEmpresa(String promocionTituloEmpresa) {
		this.promocionTituloEmpresa = promocionTituloEmpresa;
	}

	public String getPromocionDescripcionEmpresa() {
		return promocionDescripcionEmpresa;
	}

	public void setPromocionDescripcionEmpresa(String promocionDescripcionEmpresa) {
		this.promocionDescripcionEmpresa = promocionDescripcionEmpresa;
	}

	public long getPromocionFechaInicioEmpresa() {
		return promocionFechaInicioEmpresa;
	}

	public void setPromocionFechaInicioEmpresa(long promocionFechaInicioEmpresa) {
		this.promocionFechaInicioEmpresa = promocionFechaInicioEmpresa;
	}

	public long getPromocionFechaFinEmpresa() {
		return promocionFechaFinEmpresa;
	}

	public void setPromocionFechaFinEmpresa(long promocionFechaFinEmpresa) {
		this.promocionFechaFinEmpresa = promocionFechaFinEmpresa;
	}

	public String getPromocionCumpleEmpresa() {
		return promocionCumpleEmpresa;
	}

	public void setPromocionCumpleEmpresa(String promocionCumpleEmpresa) {
		this.promocionCumpleEmpresa = promocionCumpleEmpresa;
	}

	public String getPromocionRedimibleEmpresa() {
		return promocionRedimibleEmpresa;
	}

	public void setPromocionRedimibleEmpresa(String promocionRedimibleEmpresa) {
		this.promocionRedimibleEmpresa = promocionRedimibleEmpresa;
	}

	public String getPromocionImagenEmpresa() {
		return promocionImagenEmpresa;
	}

	public void setPromocionImagenEmpresa(String promocionImagenEmpresa) {
		this.promocionImagenEmpresa = promocionImagenEmpresa;
	}

	public String getPromocionUrlEmpresa() {
		return promocionUrlEmpresa;
	}

	public void setPromocionUrlEmpresa(String promocionUrlEmpresa) {
		this.promocionUrlEmpresa = promocionUrlEmpresa;
	}

	public String getPromocionTextoDestacadoEmpresa() {
		return promocionTextoDestacadoEmpresa;
	}

	public void setPromocionTextoDestacadoEmpresa(String promocionTextoDestacadoEmpresa) {
		this.promocionTextoDestacadoEmpresa = promocionTextoDestacadoEmpresa;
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
