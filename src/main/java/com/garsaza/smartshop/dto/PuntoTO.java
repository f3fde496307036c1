/*
 * Carries a points record: an amount, a description and the affiliate it belongs to, with that
 * affiliate's names and surnames copied in next to the id. puntoId and afiliadoId are boxed and
 * may be null, while cantidadPunto is a primitive int that defaults to 0.
 */
package com.garsaza.smartshop.dto;

/**
 * Unlike the promotion transfer objects, it implements neither Serializable nor any ksoap2
 * interface.
 */
public class PuntoTO {
    private Integer puntoId;
    private int cantidadPunto;
    private String descripcionPunto;
    private Integer afiliadoId;
    private String nombresAfiliado;
    private String apellidosAfiliado;

    public Integer getPuntoId() {
        return puntoId;
    }

    public void setPuntoId(Integer puntoId) {
        this.puntoId = puntoId;
    }

    public int getCantidadPunto() {
        return cantidadPunto;
    }

    public void setCantidadPunto(int cantidadPunto) {
        this.cantidadPunto = cantidadPunto;
    }

    public String getDescripcionPunto() {
        return descripcionPunto;
    }

    public void setDescripcionPunto(String descripcionPunto) {
        this.descripcionPunto = descripcionPunto;
    }

    public Integer getAfiliadoId() {
        return afiliadoId;
    }

    public void setAfiliadoId(Integer afiliadoId) {
        this.afiliadoId = afiliadoId;
    }

    public String getNombresAfiliado() {
        return nombresAfiliado;
    }

    public void setNombresAfiliado(String nombresAfiliado) {
        this.nombresAfiliado = nombresAfiliado;
    }

    public String getApellidosAfiliado() {
        return apellidosAfiliado;
    }

    public void setApellidosAfiliado(String apellidosAfiliado) {
        this.apellidosAfiliado = apellidosAfiliado;
    }
}
