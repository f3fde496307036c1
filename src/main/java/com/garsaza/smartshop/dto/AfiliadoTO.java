/*
 * Holds an affiliate's profile as a mutable bean that Java serialization can write and the ksoap2
 * library can marshal by index. The three KvmSerializable methods share one index scheme from 0 to
 * 13, with fields taken in alphabetical order of name. getPropertyCount reports those 14 slots, so
 * the library walks exactly those indices. The birthday string, the two image URLs and edad are
 * reachable only through their accessors and never travel in SOAP. Each constructor fills a
 * different subset of fields and leaves the rest at null or 0.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;

public class AfiliadoTO implements Serializable, KvmSerializable {

	/**
	 * Pinned at 1, because Java deserialization rejects a stream whose recorded value differs from
	 * this one.
	 */
	private static final long serialVersionUID = 1L;

	private int idAfiliado;
	/**
	 * Holds the birthday as raw text, separate from the numeric fechaNacimiento. Nothing here
	 * converts between the two, and this field is not a SOAP property.
	 */
	private String fecNacimientoStr;

	private int tipoIdentificacion;
	private int numeroIdentificacion;
	private String nombres;
	private String apellidos;
	private Long fechaNacimiento;
	private String genero;
	private String correoElectronico;
	private String clave;
	private String login;
	private String perfilFacebook;
	private String perfilGoogle;
	private byte[] fotoPerfil;
	private String nombreFotoAfiliado;
	private String urlImagenFacebook;
	private String urlImagenGoogle;

	/**
	 * Age is only stored and read back. It is not derived from a birth date here and is not sent
	 * as a SOAP property.
	 */
	private int edad;

	public AfiliadoTO() {
	}

	public AfiliadoTO(int idAfiliado, String login, String nombres) {
		this.idAfiliado = idAfiliado;
		this.login = login;
		this.nombres = nombres;
	}

	public AfiliadoTO(String login, String nombres, String apellidos,
			String perfilFacebook, String perfilGoogle, String URLfotoAfiliado) {
		this.login = login;
		this.nombres = nombres;
		this.apellidos = apellidos;
		this.perfilFacebook = perfilFacebook;
		this.perfilGoogle = perfilGoogle;
		this.nombreFotoAfiliado = URLfotoAfiliado;
	}

	/**
	 * Keeps a reference to the given byte array, so later changes to that array show through
	 * getFotoPerfil and in SOAP marshalling.
	 */
	public AfiliadoTO(String login, String nombres, String apellidos,
			String perfilFacebook, String perfilGoogle,
			String nombreFotoAfiliado, byte[] fotoPerfil) {
		this.login = login;
		this.nombres = nombres;
		this.apellidos = apellidos;
		this.perfilFacebook = perfilFacebook;
		this.perfilGoogle = perfilGoogle;
		this.nombreFotoAfiliado = nombreFotoAfiliado;
		this.fotoPerfil = fotoPerfil;
	}

	public AfiliadoTO(String nombres, String apellidos,
			String correoElectronico, String genero) {
		this.nombres = nombres;
		this.apellidos = apellidos;
		this.correoElectronico = correoElectronico;
		this.genero = genero;
	}

	public AfiliadoTO(String nombres, String apellidos,
			String correoElectronico, String genero, String birthday) {
		this.nombres = nombres;
		this.apellidos = apellidos;
		this.correoElectronico = correoElectronico;
		// Keeps only the first character of the gender, lower-cased, so "Female" becomes "f". A
		// null gender throws NullPointerException, and an empty one throws
		// StringIndexOutOfBoundsException.
		this.genero = genero.substring(0, 1).toLowerCase();
		this.fecNacimientoStr = birthday;
	}

	/**
	 * @return the idAfiliado
	 */
	public int getIdAfiliado() {
		return idAfiliado;
	}

	/**
	 * @param idAfiliado
	 *            the idAfiliado to set
	 */
	public void setIdAfiliado(int idAfiliado) {
		this.idAfiliado = idAfiliado;
	}

	/**
	 * @return the fecNacimientoStr
	 */
	public String getFechaNacimientoStr() {
		return fecNacimientoStr;
	}

	/**
	 * @param fecNacimientoStr
	 *            the fecNacimientoStr to set
	 */
	public void setFechaNacimientoStr(String fecNacimientoStr) {
		this.fecNacimientoStr = fecNacimientoStr;
	}

	/**
	 * @return the tipoIdentificacion
	 */
	public int getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	/**
	 * @param tipoIdentificacion
	 *            the tipoIdentificacion to set
	 */
	public void setTipoIdentificacion(int tipoIdentificacion) {
		this.tipoIdentificacion = tipoIdentificacion;
	}

	/**
	 * @return the numeroIdentificacion
	 */
	public int getNumeroIdentificacion() {
		return numeroIdentificacion;
	}

	/**
	 * @param numeroIdentificacion
	 *            the numeroIdentificacion to set
	 */
	public void setNumeroIdentificacion(int numeroIdentificacion) {
		this.numeroIdentificacion = numeroIdentificacion;
	}

	/**
	 * @return the nombres
	 */
	public String getNombres() {
		return nombres;
	}

	/**
	 * @param nombres
	 *            the nombres to set
	 */
	public void setNombres(String nombres) {
		this.nombres = nombres;
	}

	/**
	 * @return the apellidos
	 */
	public String getApellidos() {
		return apellidos;
	}

	/**
	 * @param apellidos
	 *            the apellidos to set
	 */
	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	/**
	 * @return the fechaNacimiento
	 */
	public Long getFechaNacimiento() {
		return fechaNacimiento;
	}

	/**
	 * @param fechaNacimiento
	 *            the fechaNacimiento to set
	 */
	public void setFechaNacimiento(Long fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	/**
	 * @return the genero
	 */
	public String getGenero() {
		return genero;
	}

	/**
	 * @param genero
	 *            the genero to set
	 */
	public void setGenero(String genero) {
		this.genero = genero;
	}

	/**
	 * @return the correoElectronico
	 */
	public String getCorreoElectronico() {
		return correoElectronico;
	}

	/**
	 * @param correoElectronico
	 *            the correoElectronico to set
	 */
	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	/**
	 * @return the clave
	 */
	public String getClave() {
		return clave;
	}

	/**
	 * @param clave
	 *            the clave to set
	 */
	public void setClave(String clave) {
		this.clave = clave;
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param login
	 *            the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @return the perfilFacebook
	 */
	public String getPerfilFacebook() {
		return perfilFacebook;
	}

	/**
	 * @param perfilFacebook
	 *            the perfilFacebook to set
	 */
	public void setPerfilFacebook(String perfilFacebook) {
		this.perfilFacebook = perfilFacebook;
	}

	/**
	 * @return the perfilGoogle
	 */
	public String getPerfilGoogle() {
		return perfilGoogle;
	}

	/**
	 * @param perfilGoogle
	 *            the perfilGoogle to set
	 */
	public void setPerfilGoogle(String perfilGoogle) {
		this.perfilGoogle = perfilGoogle;
	}

	/**
	 * @return the fotoPerfil
	 */
	public byte[] getFotoPerfil() {
		return fotoPerfil;
	}

	/**
	 * @param fotoPerfil
	 *            the fotoPerfil to set
	 */
	public void setFotoPerfil(byte[] fotoPerfil) {
		this.fotoPerfil = fotoPerfil;
	}

	/**
	 * @return the nombreFotoAfiliado
	 */
	public String getNombreFotoAfiliado() {
		return nombreFotoAfiliado;
	}

	/**
	 * @param nombreFotoAfiliado
	 *            the nombreFotoAfiliado to set
	 */
	public void setNombreFotoAfiliado(String nombreFotoAfiliado) {
		this.nombreFotoAfiliado = nombreFotoAfiliado;
	}

	/**
	 * @return the urlImagenFacebook
	 */
	public String getUrlImagenFacebook() {
		return urlImagenFacebook;
	}

	/**
	 * @param urlImagenFacebook
	 *            the urlImagenFacebook to set
	 */
	public void setUrlImagenFacebook(String urlImagenFacebook) {
		this.urlImagenFacebook = urlImagenFacebook;
	}

	/**
	 * @return the urlImagenGoogle
	 */
	public String getUrlImagenGoogle() {
		return urlImagenGoogle;
	}

	/**
	 * @param urlImagenGoogle
	 *            the urlImagenGoogle to set
	 */
	public void setUrlImagenGoogle(String urlImagenGoogle) {
		this.urlImagenGoogle = urlImagenGoogle;
	}

	public int getEdad() {
		return edad;
	}

	public void setEdad(int edad) {
		this.edad = edad;
	}

	/**
	 * Returns the current value of the field at an index, for ksoap2. int fields come back boxed
	 * as Integer, so with idAfiliado 42, getProperty(6) returns Integer 42. An unset object field
	 * such as fechaNacimiento yields null, and any index outside 0 to 13 falls through to default
	 * and also yields null.
	 */
	@Override
	public Object getProperty(int i) {
		Object respuesta = null;
		switch (i) {
		case 0:
			respuesta = apellidos;
			break;
		case 1:
			respuesta = clave;
			break;
		case 2:
			respuesta = correoElectronico;
			break;
		case 3:
			respuesta = fechaNacimiento;
			break;
		case 4:
			respuesta = fotoPerfil;
			break;
		case 5:
			respuesta = genero;
			break;
		case 6:
			respuesta = idAfiliado;
			break;
		case 7:
			respuesta = login;
			break;
		case 8:
			respuesta = nombreFotoAfiliado;
			break;
		case 9:
			respuesta = nombres;
			break;
		case 10:
			respuesta = numeroIdentificacion;
			break;
		case 11:
			respuesta = perfilFacebook;
			break;
		case 12:
			respuesta = perfilGoogle;
			break;
		case 13:
			respuesta = tipoIdentificacion;
			break;

		default:
			break;
		}
		return respuesta;
	}

	/**
	 * Must equal the number of cases in the three switches. A larger count would make the extra
	 * indices read as null and leave their PropertyInfo unfilled.
	 */
	@Override
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * Writes back a value that ksoap2 parsed into the field at the same index. Every branch except
	 * 4 calls o.toString(), so a null value throws NullPointerException. Indices 6, 10 and 13
	 * parse the text as an int, so "42" at index 6 sets idAfiliado to 42, and non-numeric text
	 * throws NumberFormatException. Indices outside 0 to 13 are ignored.
	 */
	@Override
	public void setProperty(int i, Object o) {
		switch (i) {
		case 0:
			apellidos = o.toString();
			break;
		case 1:
			clave = o.toString();
			break;
		case 2:
			correoElectronico = o.toString();
			break;
		case 3:
			// Long.parseLong accepts only decimal integer text, so "1234" becomes 1234L. Any other
			// text, or a number beyond the long range, throws NumberFormatException.
			fechaNacimiento = Long.parseLong(o.toString());
			break;
		case 4:
			// The photo is cast rather than parsed, so the incoming object must already be a byte
			// array or a ClassCastException is thrown.
			fotoPerfil = (byte[]) o;
			break;
		case 5:
			genero = o.toString();
			break;
		case 6:
			idAfiliado = Integer.parseInt(o.toString());
			break;
		case 7:
			login = o.toString();
			break;
		case 8:
			nombreFotoAfiliado = o.toString();
			break;
		case 9:
			nombres = o.toString();
			break;
		case 10:
			numeroIdentificacion = Integer.parseInt(o.toString());
			break;
		case 11:
			perfilFacebook = o.toString();
			break;
		case 12:
			perfilGoogle = o.toString();
			break;
		case 13:
			tipoIdentificacion = Integer.parseInt(o.toString());
			break;

		default:
			break;
		}
	}

	/**
	 * Fills in the element name and type that ksoap2 uses for each index in the SOAP message. An
	 * index outside 0 to 13 leaves info exactly as the caller passed it.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo info) {
		// Each case number must name the same field here as in getProperty and setProperty.
		// Changing one switch alone would send values under the wrong element names.
		switch (i) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "apellidos";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "clave";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "correoElectronico";
			break;
		case 3:
			info.type = PropertyInfo.LONG_CLASS;
			info.name = "fechaNacimiento";
			break;
		case 4:
			// The photo travels under the element name fotoAfiliadoBytes rather than its field
			// name, and is typed as a base64 byte array.
			info.type = MarshalBase64.BYTE_ARRAY_CLASS;
			info.name = "fotoAfiliadoBytes";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "genero";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "idAfiliado";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "login";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nombreFotoAfiliado";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nombres";
			break;
		case 10:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "numeroIdentificacion";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "perfilFacebook";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "perfilGoogle";
			break;
		case 13:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "tipoIdentificacion";
			break;

		default:
			break;
		}
	}

}
