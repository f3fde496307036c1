/*
 * Wraps one private SharedPreferences file named MIS_PREFERENCIAS. It stores the signed-in
 * affiliate, generic string and boolean values, the last synchronization time, a user-control flag
 * and an IMEI. Every write opens an editor and calls commit, which writes to disk before
 * returning. Readers return "", 0 or false for absent keys, so a missing value cannot be told
 * apart from a stored default. Everything shares one key space, and eliminarUsuario clears all of
 * it.
 */
package com.garsaza.smartshop.persistencia;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.dto.AfiliadoTO;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersistenciaPreferencia {

    private SharedPreferences prefs;
    /**
     * Day-first pattern with 24-hour time, used only for the stored synchronization time, in the
     * default locale and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    public PersistenciaPreferencia(Context context) {
        prefs = context.getSharedPreferences("MIS_PREFERENCIAS", Context.MODE_PRIVATE);
    }

    /**
     * Writes every affiliate field through one editor and one commit, so the fields are saved
     * together. A null birth date is stored as 0, which consultarUsuario cannot tell apart from a
     * real 0. A null Facebook photo URL skips the put, so any earlier URL_FOTO_FB value stays in
     * place.
     */
    public void guardarUsuario(AfiliadoTO afiliado) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ID_USUARIO", afiliado.getIdAfiliado());
        editor.putString("NOMBRE", afiliado.getNombres());
        editor.putString("APELLIDO", afiliado.getApellidos());
        editor.putString("EMAIL", afiliado.getCorreoElectronico());
        editor.putString("GENERO", afiliado.getGenero());
        if (afiliado.getFechaNacimiento() != null) {
            editor.putLong("FECHA_NACIMIENTO", afiliado.getFechaNacimiento());
        } else {
            editor.putLong("FECHA_NACIMIENTO", 0);
        }
        editor.putString("FECHA_NACIMIENTO_STRING", afiliado.getFechaNacimientoStr());
        editor.putString("PERFIL_FACEBOOK", afiliado.getPerfilFacebook());
        editor.putInt("EDAD", afiliado.getEdad());
        if (afiliado.getUrlImagenFacebook() != null) {
        editor.putString("URL_FOTO_FB", afiliado.getUrlImagenFacebook());
        }
        editor.commit();
    }

    /**
     * Rebuilds an AfiliadoTO from the stored keys. With nothing saved it returns an object with id
     * 0, age 0, birth date 0 and empty strings, never null. URL_FOTO_PERFIL is not written by
     * guardarUsuario, so it reads as "" unless it was set through guardarSharedPreference.
     */
    public AfiliadoTO consultarUsuario() {
        AfiliadoTO afiliadoAux = new AfiliadoTO();
        afiliadoAux.setIdAfiliado(prefs.getInt("ID_USUARIO", 0));
        afiliadoAux.setNombres(prefs.getString("NOMBRE", ""));
        afiliadoAux.setApellidos(prefs.getString("APELLIDO", ""));
        afiliadoAux.setCorreoElectronico(prefs.getString("EMAIL", ""));
        afiliadoAux.setGenero(prefs.getString("GENERO", ""));
        afiliadoAux.setFechaNacimiento(prefs.getLong("FECHA_NACIMIENTO", 0));
        afiliadoAux.setFechaNacimientoStr(prefs.getString("FECHA_NACIMIENTO_STRING", ""));
        afiliadoAux.setPerfilFacebook(prefs.getString("PERFIL_FACEBOOK", ""));
        afiliadoAux.setUrlImagenFacebook(prefs.getString("URL_FOTO_FB", ""));
        afiliadoAux.setNombreFotoAfiliado(prefs.getString("URL_FOTO_PERFIL", ""));
        afiliadoAux.setEdad(prefs.getInt("EDAD", 0));
        return afiliadoAux;
    }

    /**
     * Uses the same file and keys as the user fields, so a key such as NOMBRE overwrites that
     * stored field.
     */
    public void guardarSharedPreference(String key, String data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }

    public String consultarSharedPreferenceString(String key) {
        return prefs.getString(key, "");
    }

    public void guardarSharedPreference(String key, boolean data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    public boolean consultarSharedPreferenceBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * clear() removes every key in the file, including the IMEI, the sync time and all flags, not
     * only the user fields.
     */
    public void eliminarUsuario() {
        prefs.edit().clear().commit();
    }

    /**
     * Stores the current time as text formatted by sdf, not as epoch milliseconds.
     * consultarUltimaFechaSincronizacion returns "" until this has run once.
     */
    public void guardarFechaActualizacion() {
        SharedPreferences.Editor editor = prefs.edit();
        String fechaSincronizacion = sdf.format(new Date());
        editor.putString(AppConstante.FECHA_SINCRONIZACION, fechaSincronizacion);
        editor.commit();
    }

    public String consultarUltimaFechaSincronizacion() {
        return prefs.getString(AppConstante.FECHA_SINCRONIZACION, "");
    }

    public void guardarControlUsuario(boolean controlUsuario) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CONTROL_USUARIO", controlUsuario);
        editor.commit();
    }

    public void guardarIMEI(String imei) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConstante.IMEI, imei);
        editor.commit();
    }

    public String consultarIMEI() {
        return prefs.getString(AppConstante.IMEI, "");
    }

    /**
     * Returns false when guardarControlUsuario has never been called or the file was cleared.
     */
    public boolean obtenerControlUsuario() {
        return prefs.getBoolean("CONTROL_USUARIO", false);
    }

}
