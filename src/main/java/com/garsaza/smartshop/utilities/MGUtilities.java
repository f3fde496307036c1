package com.garsaza.smartshop.utilities;

/**
 * Builds the address of an image of the SmartShop server: base + carpeta + "/" + nombre. The base
 * comes from the JVM system property smartshop.img.url.
 */
public class MGUtilities {

	private static final String URL_IMAGENES = "http://apps.tiendas.example/smartShop/";

	public static String cargarUrlImagenes(String carpeta, String nombre) {
		return System.getProperty("smartshop.img.url", URL_IMAGENES) + carpeta + "/" + nombre;
	}
}
