/*
 * Checks FechaUtil.calcularEdad, which takes a dd/MM/yyyy date. The helper haceAnios builds the
 * date a given number of years ago, shifted by a given number of days, in that format.
 */
package com.garsaza.smartshop.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The age that the profile's "under 18" rule rests on. */
public class FechaUtilTest {

    private static String haceAnios(int anios, int dias) {
        Calendar fecha = Calendar.getInstance();
        fecha.add(Calendar.YEAR, -anios);
        fecha.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("dd/MM/yyyy").format(fecha.getTime());
    }

    @Test
    public void ageCountsWholeYearsUpToTheBirthday() {
        // Eighteen years ago plus one day puts the birthday tomorrow, so the age is 17. Minus one
        // day, it has passed, so the age is 18.
        assertEquals(18, FechaUtil.calcularEdad(haceAnios(18, 0)));
        assertEquals(17, FechaUtil.calcularEdad(haceAnios(18, 1)));
        assertEquals(18, FechaUtil.calcularEdad(haceAnios(18, -1)));
    }

    @Test
    public void textThatIsNoDayMonthYearDateGivesZero() {
        // Both empty text and the impossible date 31/02/2000 give 0, rather than the impossible
        // date being carried over into March.
        assertEquals(0, FechaUtil.calcularEdad(""));
        assertEquals(0, FechaUtil.calcularEdad("31/02/2000"));
    }
}
