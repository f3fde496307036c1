package com.garsaza.smartshop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date helpers of the profile screen.
 */
public class FechaUtil {

	/**
	 * Whole years from a dd/MM/yyyy birth date to today; 0 when the text is no such date.
	 */
	public static int calcularEdad(String fecha) {
		Calendar nacimiento = Calendar.getInstance();
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		formato.setLenient(false);
		try {
			nacimiento.setTime(formato.parse(fecha));
		} catch (ParseException e) {
			return 0;
		}
		Calendar hoy = Calendar.getInstance();
		int edad = hoy.get(Calendar.YEAR) - nacimiento.get(Calendar.YEAR);
		// One year less while this year's birthday is still to come.
		if (hoy.get(Calendar.MONTH) < nacimiento.get(Calendar.MONTH) || (hoy.get(Calendar.MONTH) == nacimiento.get(Calendar.MONTH)
				&& hoy.get(Calendar.DAY_OF_MONTH) < nacimiento.get(Calendar.DAY_OF_MONTH))) {
			edad--;
		}
		return edad;
	}
}
