/*
 * Holds a shop's data as plain fields with getters and setters, plus the ksoap2 hooks that map
 * indices 0 to 2 to idLocal, favorito and calificacion. getPropertyCount, getProperty, setProperty
 * and getPropertyInfo must agree on that index order, because ksoap2 walks the indices from 0 up
 * to the count and pairs each value with the name and type given for the same index. Equality and
 * hash depend only on idLocal, so a set or map of shops treats two objects with the same id as
 * one, whatever their other fields hold.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Transfer object for a shop (local). Serializable so that it travels in Intent extras, and
 * KvmSerializable so that ksoap2 sends it: like PromocionTO, only localId, favorito and calificacion
 * take part in SOAP. A reply row of listarLocalesCompleto also carries one promotion and one product
 * of the shop in the flattened *Local fields. The id stays null until it is set, which the lookups
 * use for "not found"; two shops are equal when their ids are.
 */
public class LocalTO implements Serializable, KvmSerializable {

	/**
	 * A fixed serialization version; changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so that null can mean no id; equals treats two null ids as equal and hashCode gives
	 * them 0.
	 */
	private Integer idLocal;
	private Integer idCategoria;
	private String nombre;
	private String descripcion;
	private String direccion;
	private String telefono;
	private String latitud;
	private String longitud;
	private String imagen;
	/**
	 * Also boxed, so it stays null until it is set.
	 */
	private Integer empresaId;
	private String nombreEmpresa;
	private int sincronizacionLocal;
	/**
	 * Sent as SOAP property 1 and set back from a reply by parsing its text form.
	 */
	private int favorito;
	/**
	 * Sent as SOAP property 2, parsed the same way as favorito.
	 */
	private int calificacion;
	private int contadorFavoritos;
	private int calificacionPromo;
	private int countCalificacionPromo;
	/**
	 * Null until set; the list is not part of the SOAP properties, equality or hash.
	 */
	private List<PromocionTO> promociones;
	/**
	 * From here to the last field, values are carried only through getters and setters; none of
	 * them is a SOAP property or counts in equals.
	 */
	private String idPromocionLocal;
	private String promocionTituloLocal;
	private String promocionDescripcionLocal;
	/**
	 * Start and end are kept as long values; the class does not fix their unit.
	 */
	private long promocionFechaInicioLocal;
	private long promocionFechaFinLocal;
	private String promocionCumpleLocal;
	private String promocionRedimibleLocal;
	private String promocionImagenLocal;
	private String promocionUrlLocal;
	private String promocionTextoDestacadoLocal;
	private String idProductoLocal;
	private String productoNombreLocal;
	private String productoObservacionLocal;
	private String productoImagenLocal;
	private String productoCodigoLocal;
	private String idProductoEmpresaLocal;
	private String nombreProductoEmpresaLocal;

	/**
	 * Leaves every field at its default: idLocal null, the int fields 0, the strings and list
	 * null.
	 */
	public LocalTO() {
	}

	/**
	 * Builds a key-only shop whose other fields are unset; it still equals any full LocalTO with
	 * the same id, so it can be used to find one in a collection.
	 */
	public LocalTO(Integer idLocal) {
		this.idLocal = idLocal;
	}

	public Integer getIdLocal() {
		return idLocal;
	}

	public void setIdLocal(Integer idLocal) {
		this.idLocal = idLocal;
	}

	public Integer getIdCategoria() {
		return idCategoria;
	}

	public void setIdCategoria(Integer idCategoria) {
		this.idCategoria = idCategoria;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getLatitud() {
		return latitud;
	}

	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public Integer getEmpresaId() {
		return empresaId;
	}

	public void setEmpresaId(Integer empresaId) {
		this.empresaId = empresaId;
	}

	public String getNombreEmpresa() {
		return nombreEmpresa;
	}

	public void setNombreEmpresa(String nombreEmpresa) {
		this.nombreEmpresa = nombreEmpresa;
	}

	public int getSincronizacionLocal() {
		return sincronizacionLocal;
	}

	public void setSincronizacionLocal(int sincronizacionLocal) {
		this.sincronizacionLocal = sincronizacionLocal;
	}

	public int getFavorito() {
		return favorito;
	}

	public void setFavorito(int favorito) {
		this.favorito = favorito;
	}

	public int getCalificacion() {
		return calificacion;
	}

	public void setCalificacion(int calificacion) {
		this.calificacion = calificacion;
	}

	public int getContadorFavoritos() {
		return contadorFavoritos;
	}

	public void setContadorFavoritos(int contadorFavoritos) {
		this.contadorFavoritos = contadorFavoritos;
	}

	public int getCalificacionPromo() {
		return calificacionPromo;
	}

	public void setCalificacionPromo(int calificacionPromo) {
		this.calificacionPromo = calificacionPromo;
	}

	public int getCountCalificacionPromo() {
		return countCalificacionPromo;
	}

	public void setCountCalificacionPromo(int countCalificacionPromo) {
		this.countCalificacionPromo = countCalificacionPromo;
	}

	public List<PromocionTO> getPromociones() {
		return promociones;
	}

	public void setPromociones(List<PromocionTO> promociones) {
		this.promociones = promociones;
	}

	public String getIdPromocionLocal() {
		return idPromocionLocal;
	}

	public void setIdPromocionLocal(String idPromocionLocal) {
		this.idPromocionLocal = idPromocionLocal;
	}

	public String getPromocionTituloLocal() {
		return promocionTituloLocal;
	}

	public void setPromocionTituloLocal(String promocionTituloLocal) {
		this.promocionTituloLocal = promocionTituloLocal;
	}

	public String getPromocionDescripcionLocal() {
		return promocionDescripcionLocal;
	}

	public void setPromocionDescripcionLocal(String promocionDescripcionLocal) {
		this.promocionDescripcionLocal = promocionDescripcionLocal;
	}

	public long getPromocionFechaInicioLocal() {
		return promocionFechaInicioLocal;
	}

	public void setPromocionFechaInicioLocal(long promocionFechaInicioLocal) {
		this.promocionFechaInicioLocal = promocionFechaInicioLocal;
	}

	public long getPromocionFechaFinLocal() {
		return promocionFechaFinLocal;
	}

	public void setPromocionFechaFinLocal(long promocionFechaFinLocal) {
		this.promocionFechaFinLocal = promocionFechaFinLocal;
	}

	public String getPromocionCumpleLocal() {
		return promocionCumpleLocal;
	}

	public void setPromocionCumpleLocal(String promocionCumpleLocal) {
		this.promocionCumpleLocal = promocionCumpleLocal;
	}

	public String getPromocionRedimibleLocal() {
		return promocionRedimibleLocal;
	}

	public void setPromocionRedimibleLocal(String promocionRedimibleLocal) {
		this.promocionRedimibleLocal = promocionRedimibleLocal;
	}

	public String getPromocionImagenLocal() {
		return promocionImagenLocal;
	}

	public void setPromocionImagenLocal(String promocionImagenLocal) {
		this.promocionImagenLocal = promocionImagenLocal;
	}

	public String getPromocionUrlLocal() {
		return promocionUrlLocal;
	}

	public void setPromocionUrlLocal(String promocionUrlLocal) {
		this.promocionUrlLocal = promocionUrlLocal;
	}

	public String getPromocionTextoDestacadoLocal() {
		return promocionTextoDestacadoLocal;
	}

	public void setPromocionTextoDestacadoLocal(String promocionTextoDestacadoLocal) {
		this.promocionTextoDestacadoLocal = promocionTextoDestacadoLocal;
	}

	public String getIdProductoLocal() {
		return idProductoLocal;
	}

	public void setIdProductoLocal(String idProductoLocal) {
		this.idProductoLocal = idProductoLocal;
	}

	public String getProductoNombreLocal() {
		return productoNombreLocal;
	}

	public void setProductoNombreLocal(String productoNombreLocal) {
		this.productoNombreLocal = productoNombreLocal;
	}

	public String getProductoObservacionLocal() {
		return productoObservacionLocal;
	}

	public void setProductoObservacionLocal(String productoObservacionLocal) {
		this.productoObservacionLocal = productoObservacionLocal;
	}

	public String getProductoImagenLocal() {
		return productoImagenLocal;
	}

	public void setProductoImagenLocal(String productoImagenLocal) {
		this.productoImagenLocal = productoImagenLocal;
	}

	public String getProductoCodigoLocal() {
		return productoCodigoLocal;
	}

	public void setProductoCodigoLocal(String productoCodigoLocal) {
		this.productoCodigoLocal = productoCodigoLocal;
	}

	public String getIdProductoEmpresaLocal() {
		return idProductoEmpresaLocal;
	}

	public void setIdProductoEmpresaLocal(String idProductoEmpresaLocal) {
		this.idProductoEmpresaLocal = idProductoEmpresaLocal;
	}

	public String getNombreProductoEmpresaLocal() {
		return nombreProductoEmpresaLocal;
	}

	public void setNombreProductoEmpresaLocal(String nombreProductoEmpresaLocal) {
		this.nombreProductoEmpresaLocal = nombreProductoEmpresaLocal;
	}

	/**
	 * The getClass check means an instance of a subclass never equals a plain LocalTO, even with
	 * the same id. Example: new LocalTO(5).equals(new LocalTO(5)) is true, and two objects built
	 * with the no-argument constructor are equal because both ids are null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		LocalTO that = (LocalTO) o;
		return idLocal != null ? idLocal.equals(that.idLocal) : that.idLocal == null;
	}

	/**
	 * This agrees with equals: the same id gives the same hash, and a null id gives 0.
	 */
	@Override
	public int hashCode() {
		return idLocal != null ? idLocal.hashCode() : 0;
	}

	/**
	 * Index 0 can return null when the id is unset; indices 1 and 2 return the ints boxed as
	 * Integer; any other index returns null.
	 */
	@Override
	public Object getProperty(int i) {
		switch (i) {
			case 0: return idLocal;
			case 1: return favorito;
			case 2: return calificacion;
		}
		return null;
	}

	/**
	 * This count must match the cases in the three switches; a higher count would expose an index
	 * whose value is null and whose PropertyInfo is left unfilled.
	 */
	@Override
	public int getPropertyCount() {
		return 3;
	}

	/**
	 * Parsing the text form accepts a value that arrives either as a number or as text. A
	 * non-numeric value throws NumberFormatException, a null o throws NullPointerException, and an
	 * index outside 0 to 2 changes nothing.
	 */
	@Override
	public void setProperty(int i, Object o) {
		switch (i) {
			case 0: this.idLocal = Integer.parseInt(o.toString());
				break;
			case 1: this.favorito = Integer.parseInt(o.toString());
				break;
			case 2: this.calificacion = Integer.parseInt(o.toString());
				break;
		}
	}

	/**
	 * An index outside 0 to 2 leaves propertyInfo as it was given.
	 */
	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
		switch (i) {
			// localId is the name the service uses for a shop id in its replies.
			case 0: propertyInfo.name = "localId";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 1: propertyInfo.name = "favorito";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 2: propertyInfo.name = "calificacion";
				propertyInfo.type = PropertyInfo.INTEGER_CLASS;
				break;
		}
	}
}
