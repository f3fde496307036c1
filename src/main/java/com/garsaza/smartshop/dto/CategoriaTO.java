/*
 * Describes a product category for transfer: its own name, description and image, plus one store's
 * details kept in fields with the Categoria suffix. It also carries lists of AfiliadoTO,
 * ProductoTO and EmpresaTO objects. The setters store these lists and the getters hand back the
 * same references. No equals or hashCode is defined, so two instances are equal only when they are
 * the same object.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.List;

public class CategoriaTO implements Serializable {
	/**
	 * Pinned at 1, because deserialization rejects a stream written with a different value.
	 */
	private static final long serialVersionUID = 1L;

	private Integer categoriaId;
	private String nombreCategoria;
	private String descripcionCategoria;
	private String imagenCategoria;
	/**
	 * The three lists start null rather than empty, so callers must check for null before
	 * iterating.
	 */
	private List<AfiliadoTO> afiliadoList;
	/**
	 * For Java serialization to succeed, each list object and every element in it must be
	 * serializable, or writing fails with NotSerializableException.
	 */
	private List<ProductoTO> productoList;
	private List<EmpresaTO> empresaList;
	/**
	 * Unlike the Integer ids, this int cannot be null and reads 0 until set.
	 */
	private int sincronizacionCategoria;

	// Datos del local asociado a la categoria
	private Integer localIdCategoria;
	private String nombreLocalCategoria;
	private String descripcionLocalCategoria;
	private String direccionLocalCategoria;
	private String telefonoLocalCategoria;
	/**
	 * Coordinates are primitive doubles that default to 0.0. A store whose position was never set
	 * therefore reads as latitude 0, longitude 0, with nothing to tell it apart from a real
	 * position there.
	 */
	private double latitudLocalCategoria;
	private double longitudLocalCategoria;
	private String imagenLocalCategoria;
	private Integer empresaIdCategoria;

	public Integer getCategoriaId() {
		return categoriaId;
	}

	public void setCategoriaId(Integer categoriaId) {
		this.categoriaId = categoriaId;
	}

	public String getNombreCategoria() {
		return nombreCategoria;
	}

	public void setNombreCategoria(String nombreCategoria) {
		this.nombreCategoria = nombreCategoria;
	}

	public String getDescripcionCategoria() {
		return descripcionCategoria;
	}

	public void setDescripcionCategoria(String descripcionCategoria) {
		this.descripcionCategoria = descripcionCategoria;
	}

	public String getImagenCategoria() {
		return imagenCategoria;
	}

	public void setImagenCategoria(String imagenCategoria) {
		this.imagenCategoria = imagenCategoria;
	}

	public List<AfiliadoTO> getAfiliadoList() {
		// Returns the stored list itself, so adding or removing elements through it changes this
		// object too. The same holds for the other two list getters.
		return afiliadoList;
	}

	public void setAfiliadoList(List<AfiliadoTO> afiliadoList) {
		// Keeps the caller's list by reference with no copy, so the caller's later changes show up
		// here.
		this.afiliadoList = afiliadoList;
	}

	public List<ProductoTO> getProductoList() {
		return productoList;
	}

	public void setProductoList(List<ProductoTO> productoList) {
		this.productoList = productoList;
	}

	public List<EmpresaTO> getEmpresaList() {
		return empresaList;
	}

	public void setEmpresaList(List<EmpresaTO> empresaList) {
		this.empresaList = empresaList;
	}

	public int getSincronizacionCategoria() {
		return sincronizacionCategoria;
	}

	public void setSincronizacionCategoria(int sincronizacionCategoria) {
		this.sincronizacionCategoria = sincronizacionCategoria;
	}

	/**
	 * @return the localIdCategoria
	 */
	public Integer getLocalIdCategoria() {
		// May return null, and unboxing that null into an int throws NullPointerException. The
		// same applies to getEmpresaIdCategoria.
		return localIdCategoria;
	}

	/**
	 * @param localIdCategoria
	 *            the localIdCategoria to set
	 */
	public void setLocalIdCategoria(Integer localIdCategoria) {
		this.localIdCategoria = localIdCategoria;
	}

	/**
	 * @return the nombreLocalCategoria
	 */
	public String getNombreLocalCategoria() {
		return nombreLocalCategoria;
	}

	/**
	 * @param nombreLocalCategoria
	 *            the nombreLocalCategoria to set
	 */
	public void setNombreLocalCategoria(String nombreLocalCategoria) {
		this.nombreLocalCategoria = nombreLocalCategoria;
	}

	/**
	 * @return the descripcionLocalCategoria
	 */
	public String getDescripcionLocalCategoria() {
		return descripcionLocalCategoria;
	}

	/**
	 * @param descripcionLocalCategoria
	 *            the descripcionLocalCategoria to set
	 */
	public void setDescripcionLocalCategoria(String descripcionLocalCategoria) {
		this.descripcionLocalCategoria = descripcionLocalCategoria;
	}

	/**
	 * @return the direccionLocalCategoria
	 */
	public String getDireccionLocalCategoria() {
		return direccionLocalCategoria;
	}

	/**
	 * @param direccionLocalCategoria
	 *            the direccionLocalCategoria to set
	 */
	public void setDireccionLocalCategoria(String direccionLocalCategoria) {
		this.direccionLocalCategoria = direccionLocalCategoria;
	}

	/**
	 * @return the telefonoLocalCategoria
	 */
	public String getTelefonoLocalCategoria() {
		return telefonoLocalCategoria;
	}

	/**
	 * @param telefonoLocalCategoria
	 *            the telefonoLocalCategoria to set
	 */
	public void setTelefonoLocalCategoria(String telefonoLocalCategoria) {
		this.telefonoLocalCategoria = telefonoLocalCategoria;
	}

	/**
	 * @return the latitudLocalCategoria
	 */
	public double getLatitudLocalCategoria() {
		return latitudLocalCategoria;
	}

	/**
	 * @param latitudLocalCategoria
	 *            the latitudLocalCategoria to set
	 */
	public void setLatitudLocalCategoria(double latitudLocalCategoria) {
		this.latitudLocalCategoria = latitudLocalCategoria;
	}

	/**
	 * @return the longitudLocalCategoria
	 */
	public double getLongitudLocalCategoria() {
		return longitudLocalCategoria;
	}

	/**
	 * @param longitudLocalCategoria
	 *            the longitudLocalCategoria to set
	 */
	public void setLongitudLocalCategoria(double longitudLocalCategoria) {
		this.longitudLocalCategoria = longitudLocalCategoria;
	}

	/**
	 * @return the imagenLocalCategoria
	 */
	public String getImagenLocalCategoria() {
		return imagenLocalCategoria;
	}

	/**
	 * @param imagenLocalCategoria
	 *            the imagenLocalCategoria to set
	 */
	public void setImagenLocalCategoria(String imagenLocalCategoria) {
		this.imagenLocalCategoria = imagenLocalCategoria;
	}

	/**
	 * @return the empresaIdCategoria
	 */
	public Integer getEmpresaIdCategoria() {
		return empresaIdCategoria;
	}

	/**
	 * @param empresaIdCategoria
	 *            the empresaIdCategoria to set
	 */
	public void setEmpresaIdCategoria(Integer empresaIdCategoria) {
		// Accepts null, which clears the company id rather than setting it to 0.
		this.empresaIdCategoria = empresaIdCategoria;
	}

}
