/*
 * Pairs a local id with a tag id plus a sync marker, all plain ints that read 0 until set.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any field change
 * alters it.
 */
public class LocalTagTO implements Serializable {

	private int idLocal;
	private int idTag;
	private int sincronizacionTag;


	public int getSincronizacionTag() {
		return sincronizacionTag;
	}


	public void setSincronizacionTag(int sincronizacionTag) {
		this.sincronizacionTag = sincronizacionTag;
	}


	public int getIdLocal() {
		return idLocal;
	}


	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}


	public int getIdTag() {
		return idTag;
	}


	public void setIdTag(int idTag) {
		this.idTag = idTag;
	}
}
