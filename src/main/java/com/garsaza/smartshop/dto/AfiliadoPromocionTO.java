/*
 * Carries an affiliate id and a promotion id together with a generated code and an error message.
 * It is a serializable bean with plain accessors and no validation.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;

public class AfiliadoPromocionTO implements Serializable {

    private int idAfiliado;
    private int idPromocion;
    /**
     * Both strings start null. Nothing here ties one to the other or requires that only one be
     * filled.
     */
    private String codigoGenerado;
    private String mensajeError;

    public int getIdAfiliado() {
        return idAfiliado;
    }

    public void setIdAfiliado(int idAfiliado) {
        this.idAfiliado = idAfiliado;
    }

    public int getIdPromocion() {
        return idPromocion;
    }

    public void setIdPromocion(int idPromocion) {
        this.idPromocion = idPromocion;
    }

    public String getCodigoGenerado() {
        return codigoGenerado;
    }

    public void setCodigoGenerado(String codigoGenerado) {
        this.codigoGenerado = codigoGenerado;
    }

    public String getMensajeError() {
        return mensajeError;
    }

    public void setMensajeError(String mensajeError) {
        this.mensajeError = mensajeError;
    }
}
