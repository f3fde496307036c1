/*
 * Carries one beacon's radio identifiers together with the store and the promotion linked to it,
 * as a flat serializable bean. Store and promotion data sit in plain fields next to the beacon's
 * own. Promotion dates and the photo are kept as strings with no parsing. Equality and hashing
 * look only at idLocal, so hash-based collections treat all beacons of one store as a single
 * entry.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;

public class BeaconTO implements Serializable {

	/**
	 * Pinned at 1, because deserialization rejects a stream written with a different value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the other numeric fields, which start at 0, beaconId is an Integer and so can be
	 * null.
	 */
	private Integer beaconId;
	private String nombreBeacon;
	private String uuidBeacon;
	private String macBeacon;
	private String observacionBeacon;
	/**
	 * major and minor are plain ints with no range check here.
	 */
	private int majorBeacon;
	private int minorBeacon;
	private int distanciaBeacon;
	private int sincronizacionBeacon;

	// Datos del local (nombreLocal, idLocal, idEmpresa)
	private int idLocal;
	private String nombreLocal;
	private int idEmpresa;
	private String nombreEmpresa;

	// Datos de la promocion asociada
	private int idPromocion;
	private String tituloPromocion;
	private String descripcionPromocion;
	/**
	 * Start and end dates are text in whatever format the sender used. Nothing here compares or
	 * parses them.
	 */
	private String fechaInicialPromocion;
	private String fechaFinalPromocion;
	private String fotoPromocion;
	private String textoDestacado;

	public Integer getBeaconId() {
		return beaconId;
	}

	public void setBeaconId(Integer beaconId) {
		this.beaconId = beaconId;
	}

	public String getNombreBeacon() {
		return nombreBeacon;
	}

	public void setNombreBeacon(String nombreBeacon) {
		this.nombreBeacon = nombreBeacon;
	}

	public String getUuidBeacon() {
		return uuidBeacon;
	}

	public void setUuidBeacon(String uuidBeacon) {
		this.uuidBeacon = uuidBeacon;
	}

	public String getMacBeacon() {
		return macBeacon;
	}

	public void setMacBeacon(String macBeacon) {
		this.macBeacon = macBeacon;
	}

	public String getObservacionBeacon() {
		return observacionBeacon;
	}

	public void setObservacionBeacon(String observacionBeacon) {
		this.observacionBeacon = observacionBeacon;
	}

	public int getMajorBeacon() {
		return majorBeacon;
	}

	public void setMajorBeacon(int majorBeacon) {
		this.majorBeacon = majorBeacon;
	}

	public int getMinorBeacon() {
		return minorBeacon;
	}

	public void setMinorBeacon(int minorBeacon) {
		this.minorBeacon = minorBeacon;
	}

	public int getDistanciaBeacon() {
		return distanciaBeacon;
	}

	public void setDistanciaBeacon(int distanciaBeacon) {
		this.distanciaBeacon = distanciaBeacon;
	}

	/**
	 * @return the idLocal
	 */
	public int getIdLocal() {
		return idLocal;
	}

	/**
	 * @param idLocal the idLocal to set
	 */
	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}

	/**
	 * @return the nombreLocal
	 */
	public String getNombreLocal() {
		return nombreLocal;
	}

	/**
	 * @param nombreLocal the nombreLocal to set
	 */
	public void setNombreLocal(String nombreLocal) {
		this.nombreLocal = nombreLocal;
	}

	/**
	 * @return the idEmpresa
	 */
	public int getIdEmpresa() {
		return idEmpresa;
	}

	/**
	 * @param idEmpresa the idEmpresa to set
	 */
	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	/**
	 * @return the nombreEmpresa
	 */
	public String getNombreEmpresa() {
		return nombreEmpresa;
	}

	/**
	 * @param nombreEmpresa the nombreEmpresa to set
	 */
	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	public int getIdPromocion() {
		return idPromocion;
	}

	public void setIdPromocion(int idPromocion) {
		this.idPromocion = idPromocion;
	}

	public String getTituloPromocion() {
		return tituloPromocion;
	}

	public void setTituloPromocion(String tituloPromocion) {
		this.tituloPromocion = tituloPromocion;
	}

	public String getDescripcionPromocion() {
		return descripcionPromocion;
	}

	public void setDescripcionPromocion(String descripcionPromocion) {
		this.descripcionPromocion = descripcionPromocion;
	}

	public String getFechaInicialPromocion() {
		return fechaInicialPromocion;
	}

	public void setFechaInicialPromocion(String fechaInicialPromocion) {
		this.fechaInicialPromocion = fechaInicialPromocion;
	}

	public String getFechaFinalPromocion() {
		return fechaFinalPromocion;
	}

	public void setFechaFinalPromocion(String fechaFinalPromocion) {
		this.fechaFinalPromocion = fechaFinalPromocion;
	}

	public String getFotoPromocion() {
		return fotoPromocion;
	}

	public void setFotoPromocion(String fotoPromocion) {
		this.fotoPromocion = fotoPromocion;
	}

	public int getSincronizacionBeacon() {
		return sincronizacionBeacon;
	}

	public void setSincronizacionBeacon(int sincronizacionBeacon) {
		this.sincronizacionBeacon = sincronizacionBeacon;
	}

	public String getTextoDestacado() {
		return textoDestacado;
	}

	public void setTextoDestacado(String textoDestacado) {
		this.textoDestacado = textoDestacado;
	}

	// Dos beacons se consideran iguales si pertenecen al mismo local
	@Override
	public boolean equals(Object object) {
		// A null argument, or any object that is not a BeaconTO, is unequal because instanceof is
		// false for both.
		if (!(object instanceof BeaconTO)) {
			return false;
		}
		
		BeaconTO otro = (BeaconTO) object;
		// beaconId, UUID, major, minor and the promotion are all ignored. Two beacons with idLocal
		// 5 therefore compare equal even when their ids differ, and a HashSet given both keeps
		// only the first.
		return this.idLocal == otro.getIdLocal();
	}

	@Override
	public int hashCode() {
		// Returns idLocal itself, so equal beacons land in the same hash bucket as equals
		// requires. Changing idLocal on an object already in a HashSet, or used as a HashMap key,
		// leaves it filed under its old hash, where lookups no longer find it.
		return this.idLocal;
	}

}
