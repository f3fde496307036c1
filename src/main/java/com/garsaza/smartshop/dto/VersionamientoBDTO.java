/*
 * Records a database version entry as a module number, a version number and a date. The date is
 * kept as a String in whatever format the caller supplies, and all three fields are nullable.
 */
package com.garsaza.smartshop.dto;

import java.io.Serializable;

public class VersionamientoBDTO implements Serializable{
	/**
	 * Fixed serial version, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Integer moduloVersionamientoBD;
	
	private Integer versionVersionamientoBD;
	
	private String fechaVersionamientoBD;

	public Integer getModuloVersionamientoBD() {
		return moduloVersionamientoBD;
	}

	public void setModuloVersionamientoBD(Integer moduloVersionamientoBD_) {
		this.moduloVersionamientoBD = moduloVersionamientoBD_;
	}

	public Integer getVersionVersionamientoBD() {
		return versionVersionamientoBD;
	}

	public void setVersionVersionamientoBD(Integer versionVersionamientoBD_) {
		this.versionVersionamientoBD = versionVersionamientoBD_;
	}

	public String getFechaVersionamientoBD() {
		return fechaVersionamientoBD;
	}

	public void setFechaVersionamientoBD(String fechaVersionamientoBD_) {
		this.fechaVersionamientoBD = fechaVersionamientoBD_;
	}
     
	
}
