/*
 * Holds one promotion's data and exposes three of its fields to ksoap2 through the KvmSerializable
 * index protocol. Indexes 0, 1 and 2 map to promocionId, favorito and calificacion in getProperty,
 * setProperty and getPropertyInfo alike. getPropertyCount reports 3, so these four methods have to
 * change together. Equality and hashing use only promocionId and localId, so two instances with
 * the same pair are equal even when their titles, dates or lists differ. The remaining fields are
 * plain properties read and written through their getters and setters.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PromocionTO implements Serializable,KvmSerializable {
    /**
     * Boxed, so it can be null; equals and hashCode treat a null here as matching only another
     * null. On the wire it is named idPromocion.
     */
    private Integer promocionId;
    private String tituloPromocion;
    private String descripcionPromocion;
    private String fechaInicioPromocion;
    private String fechaFinPromocion;
    private String cumpleaniosPromocion;
    private String redimibleVariasPromocion;
    private String imagenPromocion;
    private String urlPromocion;
    private List<AfiliadoTO> afiliadoTOList;
    private List<ProductoTO> productoTOList;
    private List<EmpresaTO> empresaTOList;
    private List<LocalTO> localTOList;
    /**
     * empresaId and productoId are primitive ints that default to 0. localId is boxed and may be
     * null, which matters because it takes part in equals and hashCode.
     */
    private int empresaId;
    private Integer localId;
    private int productoId;
    private String textoDestacado;
    /**
     * favorito and calificacion are ints and are also exposed as SOAP properties 1 and 2.
     */
    private int favorito;
    private int calificacion;
    /**
     * Not among the SOAP properties; it is only set and read through its accessors.
     */
    private int sincronizacionPromocion;
    private int contadorFavoritos;

    public int getSincronizacionPromocion() {
        return sincronizacionPromocion;
    }

    public void setSincronizacionPromocion(int sincronizacionPromocion) {
        this.sincronizacionPromocion = sincronizacionPromocion;
    }

    public Integer getPromocionId() {
        return promocionId;
    }

    public void setPromocionId(Integer promocionId) {
        this.promocionId = promocionId;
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

    public String getFechaInicioPromocion() {
        return fechaInicioPromocion;
    }

    public void setFechaInicioPromocion(String fechaInicioPromocion) {
        this.fechaInicioPromocion = fechaInicioPromocion;
    }

    public String getFechaFinPromocion() {
        return fechaFinPromocion;
    }

    public void setFechaFinPromocion(String fechaFinPromocion) {
        this.fechaFinPromocion = fechaFinPromocion;
    }

    public String getCumpleaniosPromocion() {
        return cumpleaniosPromocion;
    }

    public void setCumpleaniosPromocion(String cumpleaniosPromocion) {
        this.cumpleaniosPromocion = cumpleaniosPromocion;
    }

    public String getRedimibleVariasPromocion() {
        return redimibleVariasPromocion;
    }

    public void setRedimibleVariasPromocion(String redimibleVariasPromocion) {
        this.redimibleVariasPromocion = redimibleVariasPromocion;
    }

    public String getImagenPromocion() {
        return imagenPromocion;
    }

    public void setImagenPromocion(String imagenPromocion) {
        this.imagenPromocion = imagenPromocion;
    }

    public String getUrlPromocion() {
        return urlPromocion;
    }

    public void setUrlPromocion(String urlPromocion) {
        this.urlPromocion = urlPromocion;
    }

    public List<AfiliadoTO> getAfiliadoTOList() {
        return afiliadoTOList;
    }

    public void setAfiliadoTOList(List<AfiliadoTO> afiliadoTOList) {
        this.afiliadoTOList = afiliadoTOList;
    }

    public List<ProductoTO> getProductoTOList() {
        return productoTOList;
    }

    public void setProductoTOList(List<ProductoTO> productoTOList) {
        this.productoTOList = productoTOList;
    }

    public List<EmpresaTO> getEmpresaTOList() {
        return empresaTOList;
    }

    public void setEmpresaTOList(List<EmpresaTO> empresaTOList) {
        this.empresaTOList = empresaTOList;
    }

    public List<LocalTO> getLocalTOList() {
        return localTOList;
    }

    public void setLocalTOList(List<LocalTO> localTOList) {
        this.localTOList = localTOList;
    }

    public int getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(int empresaId) {
        this.empresaId = empresaId;
    }

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public int getProductoId() {
        return productoId;
    }

    public void setProductoId(int productoId) {
        this.productoId = productoId;
    }

    public String getTextoDestacado() {
        return textoDestacado;
    }

    public void setTextoDestacado(String textoDestacado) {
        this.textoDestacado = textoDestacado;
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

    /**
     * Compares only localId and promocionId, each null-safe, so a null field matches only a null
     * field. For example, promotion 5 at local 3 equals any other promotion 5 at local 3 whatever
     * its other fields. Promotion 5 with a null localId differs from promotion 5 at local 3.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PromocionTO that = (PromocionTO) o;

        if (localId != null ? !localId.equals(that.localId) : that.localId != null) return false;
        if (promocionId != null ? !promocionId.equals(that.promocionId) : that.promocionId != null)
            return false;

        return true;
    }

    /**
     * Combines the same two fields as equals, so equal objects hash equally, and a null counts as
     * 0. For promocionId 5 and localId 3, Integer hashes are their values, giving 31*5+3 = 158.
     */
    @Override
    public int hashCode() {
        int result = promocionId != null ? promocionId.hashCode() : 0;
        result = 31 * result + (localId != null ? localId.hashCode() : 0);
        return result;
    }

    @Override
    public Object getProperty(int i) {
        switch (i){
            case 0: return promocionId;
            case 1: return favorito;
            case 2: return calificacion;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    public int getContadorFavoritos() {
        return contadorFavoritos;
    }

    public void setContadorFavoritos(int contadorFavoritos) {
        this.contadorFavoritos = contadorFavoritos;
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i){
            case 0: this.promocionId=Integer.parseInt(o.toString());
                break;
            case 1: this.favorito=Integer.parseInt(o.toString());
                break;
            case 2: this.calificacion=Integer.parseInt(o.toString());
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i){
            case 0: propertyInfo.name="idPromocion";
                propertyInfo.type= PropertyInfo.INTEGER_CLASS;
                break;
            case 1: propertyInfo.name="favorito";
                propertyInfo.type= PropertyInfo.INTEGER_CLASS;
                break;
            case 2: propertyInfo.name="calificacion";
                propertyInfo.type= PropertyInfo.INTEGER_CLASS;
                break;
        }
    }
}
