/*
 * Holds one beacon count record and exposes ten of its fields to ksoap2 by index, so a SOAP call
 * can carry it as a complex object. getPropertyCount, getProperty, setProperty and getPropertyInfo
 * share one index map, 0 to 9, in alphabetical order of field name, and all four must change
 * together or names, types and values will drift apart. Plain getters and setters cover the same
 * fields for local code, while equals and hashCode look only at beaconId.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ConteoBeaconTO implements Serializable, KvmSerializable {

	private static final long serialVersionUID = 1L;

	private int conteoBeaconId;
	/**
	 * Boxed, unlike the other ids, so it stays null after the no-argument constructor; equals and
	 * hashCode handle that null case.
	 */
	private Integer beaconId;
	private int afiliadoId;
	private long fecha;
	private int empresaId;
	private int localId;
	private int proximidad;
	private String codAnonimo;
	private int rssi;
	private int power;
	/**
	 * Has no index in the property map, so ksoap2 serialization neither writes nor fills it.
	 */
	private int sincronizado;

	public ConteoBeaconTO() {

	}


	/**
	 * Takes beaconId as an int, so objects built here always have a non-null beaconId; only the
	 * no-argument constructor leaves it null.
	 */
	public ConteoBeaconTO(int conteoBeaconId, int beaconId, int afiliadoId,
	                      long fecha, int empresaId, int localId, int proximidad,
	                      String codAnonimo, int rssi, int power, int sincronizado) {
		super();
		this.conteoBeaconId = conteoBeaconId;
		this.beaconId = beaconId;
		this.afiliadoId = afiliadoId;
		this.fecha = fecha;
		this.empresaId = empresaId;
		this.localId = localId;
		this.proximidad = proximidad;
		this.codAnonimo = codAnonimo;
		this.rssi = rssi;
		this.power = power;
		this.sincronizado = sincronizado;
	}


	public int getConteoBeaconId() {
		return conteoBeaconId;
	}


	public void setConteoBeaconId(int conteoBeaconId) {
		this.conteoBeaconId = conteoBeaconId;
	}


	/**
	 * Unboxes beaconId, so call it only once a value has been set; a null Integer throws
	 * NullPointerException here.
	 */
	public int getBeaconId() {
		return beaconId;
	}


	public void setBeaconId(int beaconId) {
		this.beaconId = beaconId;
	}


	public int getAfiliadoId() {
		return afiliadoId;
	}


	public void setAfiliadoId(int afiliadoId) {
		this.afiliadoId = afiliadoId;
	}


	public long getFecha() {
		return fecha;
	}


	public void setFecha(long fecha) {
		this.fecha = fecha;
	}


	public int getEmpresaId() {
		return empresaId;
	}


	public void setEmpresaId(int empresaId) {
		this.empresaId = empresaId;
	}


	public int getLocalId() {
		return localId;
	}


	public void setLocalId(int localId) {
		this.localId = localId;
	}


	public int getProximidad() {
		return proximidad;
	}


	public void setProximidad(int proximidad) {
		this.proximidad = proximidad;
	}


	public String getCodAnonimo() {
		return codAnonimo;
	}


	public void setCodAnonimo(String codAnonimo) {
		this.codAnonimo = codAnonimo;
	}


	public int getRssi() {
		return rssi;
	}


	public void setRssi(int rssi) {
		this.rssi = rssi;
	}


	public int getPower() {
		return power;
	}


	public void setPower(int power) {
		this.power = power;
	}


	public int getSincronizado() {
		return sincronizado;
	}


	public void setSincronizado(int sincronizado) {
		this.sincronizado = sincronizado;
	}


	@Override
	public String toString() {
		// Only codAnonimo is wrapped in quotes; a null value prints as null inside them.
		return "ConteoBeaconTO{" +
				"conteoBeaconId=" + conteoBeaconId +
				", beaconId=" + beaconId +
				", afiliadoId=" + afiliadoId +
				", fecha=" + fecha +
				", empresaId=" + empresaId +
				", localId=" + localId +
				", proximidad=" + proximidad +
				", codAnonimo='" + codAnonimo + '\'' +
				", rssi=" + rssi +
				", power=" + power +
				", sincronizado=" + sincronizado +
				'}';
	}


	@Override
	public int getPropertyCount() {
		// Ten, not eleven: indices 0 to 9 cover every field except sincronizado.
		return 10;
	}


	@Override
	public Object getProperty(int i) {
		// Primitives come back boxed, for example index 5 yields a Long for fecha. An index
		// outside 0 to 9 falls through and returns null.
		switch (i) {
			case 0:
				return afiliadoId;
			case 1:
				return beaconId;
			case 2:
				return codAnonimo;
			case 3:
				return conteoBeaconId;
			case 4:
				return empresaId;
			case 5:
				return fecha;
			case 6:
				return localId;
			case 7:
				return power;
			case 8:
				return proximidad;
			case 9:
				return rssi;
		}
		return null;
	}


	@Override
	public void setProperty(int i, Object o) {
		// Numeric cases parse o.toString(), so the text "42" and an Integer 42 both set 42; a null
		// o throws NullPointerException and non-numeric text throws NumberFormatException. Indices
		// outside 0 to 9 change nothing.
		switch (i) {
			case 0:
				afiliadoId = Integer.parseInt(o.toString());
				break;
			case 1:
				beaconId = Integer.parseInt(o.toString());
				break;
			case 2:
				// Unlike the numeric cases this one casts, so the incoming value must already be a
				// String or a ClassCastException follows.
				codAnonimo = (String) o;
				break;
			case 3:
				conteoBeaconId = Integer.parseInt(o.toString());
				break;
			case 4:
				empresaId = Integer.parseInt(o.toString());
				break;
			case 5:
				fecha = Long.parseLong(o.toString());
				break;
			case 6:
				localId = Integer.parseInt(o.toString());
				break;
			case 7:
				power = Integer.parseInt(o.toString());
				break;
			case 8:
				proximidad = Integer.parseInt(o.toString());
				break;
			case 9:
				rssi = Integer.parseInt(o.toString());
				break;
		}
	}


	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
		// The hashtable argument is not used; only name and type are filled, and an unknown index
		// leaves propertyInfo as it was.
		switch (i) {
			case 0:
				propertyInfo.name = "afiliadoId";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 1:
				propertyInfo.name = "beaconId";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 2:
				propertyInfo.name = "codAnonimo";
				propertyInfo.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				propertyInfo.name = "conteoBeaconId";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 4:
				propertyInfo.name = "empresaId";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 5:
				propertyInfo.name = "fecha";
				// fecha is the only property typed LONG_CLASS, matching the Long.parseLong in
				// setProperty.
				propertyInfo.type = PropertyInfo.LONG_CLASS;
				break;
			case 6:
				propertyInfo.name = "localId";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 7:
				propertyInfo.name = "power";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 8:
				propertyInfo.name = "proximidad";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 9:
				propertyInfo.name = "rssi";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
		}
	}

	@Override
	public int hashCode() {
		// Depends only on beaconId, in step with equals; a null beaconId hashes to 0.
		int hash = 0;
		hash += (beaconId != null ? beaconId.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ConteoBeaconTO)) {
			return false;
		}
		ConteoBeaconTO other = (ConteoBeaconTO) object;
		// Two records are equal when both beaconIds are null or both are equal, whatever their
		// other fields: two counts with beaconId 5 but different fecha or rssi compare equal, so a
		// HashSet keeps only one of them.
		if ((this.beaconId == null && other.beaconId != null) || (this.beaconId != null && !this.beaconId.equals(other.beaconId))) {
			return false;
		}
		return true;
	}

}
