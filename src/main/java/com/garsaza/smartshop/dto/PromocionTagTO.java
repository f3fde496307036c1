/*
 * Links a promotion id to a tag id and adds a sincronizacionTag int. All three are primitive ints
 * that default to 0.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;

public class PromocionTagTO implements Serializable {

    private int idPromocion;
    private int idTag;
    private int sincronizacionTag;


    public int getSincronizacionTag() {
        return sincronizacionTag;
    }

    public void setSincronizacionTag(int sincronizacionTag) {
        this.sincronizacionTag = sincronizacionTag;
    }

    public int getIdPromocion() {
        return idPromocion;
    }

    public void setIdPromocion(int idPromocion) {
        this.idPromocion = idPromocion;
    }

    public int getIdTag() {
        return idTag;
    }

    public void setIdTag(int idTag) {
        this.idTag = idTag;
    }
}
