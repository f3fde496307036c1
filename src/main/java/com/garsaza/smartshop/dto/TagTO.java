package com.garsaza.smartshop.dto;

import java.io.Serializable;

/**
 * A tag that users pick as a liking. The id stays null until it is set, which TagDS reads as
 * "not stored"; favoritoTag is 1 for a tag the user picked.
 */
public class TagTO implements Serializable {

	private Integer tagId;
	private String nombreTag;
	private int favoritoTag;
	private int sincronizacionTag;

	public Integer getTagId() {
		return tagId;
	}

	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}

	public String getNombreTag() {
		return nombreTag;
	}

	public void setNombreTag(String nombreTag) {
		this.nombreTag = nombreTag;
	}

	public int getFavoritoTag() {
		return favoritoTag;
	}

	public void setFavoritoTag(int favoritoTag) {
		this.favoritoTag = favoritoTag;
	}

	public int getSincronizacionTag() {
		return sincronizacionTag;
	}

	public void setSincronizacionTag(int sincronizacionTag) {
		this.sincronizacionTag = sincronizacionTag;
	}
}
