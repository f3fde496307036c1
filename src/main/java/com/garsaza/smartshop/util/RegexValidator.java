package com.garsaza.smartshop.util;

/**
 * Checks of the profile form's fields.
 */
public class RegexValidator {

	/** Letters (accented ones too) and spaces, as in a name or a surname. */
	public static boolean validarSoloTexto(String texto) {
		return texto.matches("[\\p{L} ]+");
	}

	/** Digits only, so that Integer.parseInt accepts the age. */
	public static boolean validarEdad(String edad) {
		return edad.matches("[0-9]{1,3}");
	}
}
