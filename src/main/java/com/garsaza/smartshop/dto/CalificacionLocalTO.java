package com.garsaza.smartshop.dto;

/**
 * Rating row of a shop: ratingCount is its favourites counter. idLocal is 0 on the empty object
 * that a lookup returns when no row matches.
 */
public class CalificacionLocalTO {

	private int idLocal;
	private int ratingTotal;
	private int ratingCount;
	private int sincronizacionCalificacion;

	public int getIdLocal() {
		return idLocal;
	}

	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}

	public int getRatingTotal() {
		return ratingTotal;
	}

	public void setRatingTotal(int ratingTotal) {
		this.ratingTotal = ratingTotal;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	public int getSincronizacionCalificacion() {
		return sincronizacionCalificacion;
	}

	public void setSincronizacionCalificacion(int sincronizacionCalificacion) {
		this.sincronizacionCalificacion = sincronizacionCalificacion;
	}
}
