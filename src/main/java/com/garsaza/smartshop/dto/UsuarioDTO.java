/*
 * Holds one user's id, usuario, full name, estado character and clave as plain fields with getters
 * and setters that do no checks, so any value, null strings included, passes through unchanged.
 */
package com.garsaza.smartshop.dto;

/**
 * A row of the usuario table, as UsuarioDS reads and writes it.
 */
public class UsuarioDTO {

	private int id;
	private String usuario;
	private String nombreCompleto;
	private char estado;
	private String clave;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

	public char getEstado() {
		return estado;
	}

	public void setEstado(char estado) {
		this.estado = estado;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}
}
