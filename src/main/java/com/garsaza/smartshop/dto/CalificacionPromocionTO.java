package com.garsaza.smartshop.dto;

/**
 * Rating row of a promotion: ratingCount is its favourites counter. idPromocion is 0 on the
 * empty object that a lookup returns when no row matches.
 */
public class CalificacionPromocionTO {

	private int idPromocion;
	private int ratingTotal;
	private int ratingCount;
	private int sincronizacionCalificacion;

	public int getIdPromocion() {
		return idPromocion;
	}

	public void setIdPromocion(int idPromocion) {
		this.idPromocion = idPromocion;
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
