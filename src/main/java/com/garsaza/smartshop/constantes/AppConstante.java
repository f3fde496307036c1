/*
 * Holds shared keys and values for the app: strings naming preference and profile fields, strings
 * naming screens, and a few numbers. Several public static fields are not final. Any class can
 * reassign them at run time, so they act as process-wide mutable state with no synchronization.
 */
package com.garsaza.smartshop.constantes;

import android.graphics.Bitmap;

/**
 * Clase que contiene las constantes generales de la aplicacion
 */
public class AppConstante {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds. This fits in an int, so the product does not
     * overflow before it is widened to long.
     */
    public static final long MILISEGUNDOS_DIA = 24*60*60*1000;

    /**
     * Despite the constant-like name, neither this key nor IMEI is final, so both can be
     * reassigned at run time.
     */
    public static String FECHA_SINCRONIZACION = "FECHA_SINCRONIZACION";
    public static String IMEI="IMEI";
    public static final String PREFERENCIAS="MIS_PREFERENCIAS";
    public static final String TAGS="TAGS";
    public static final String GENERO="GENERO";
    public static final String EDAD="EDAD";
    public static final String PERFIL_FACEBOOK="PERFIL_FACEBOOK";
    public static final String FECHA_NACIMIENTO="FECHA_NACIMIENTO";
    public static final String MALE="MALE";
    public static final String FEMALE="FEMALE";
    /**
     * The one-letter codes are separate values from MALE and FEMALE, and this class does no
     * conversion between the two forms.
     */
    public static final String MASCULINO="M";
    public static final String FEMENINO="F";
    public static final String NOMBRE="NOMBRE";
    public static final String APELLIDO="APELLIDO";
    public static final String EMAIL="EMAIL";
    public static final String ID_USUARIO ="ID_USUARIO";
    public static final String URL_DESCARGA_smartshop ="http://download.example/";
    /**
     * This static Bitmap lives as long as the process, and nothing in this class clears it.
     */
    public static Bitmap logoMarca;
    /**
     * These flags start false and ACTIVITY_ANTERIOR starts empty. Nothing here saves them, so
     * their values last only as long as the process.
     */
    public static boolean sincronizacionRealizada=false;
    public static boolean ES_TIENDA =false;
    public static final String ACTIVITY_PROMOCIONES="ACTIVITY_PROMOCIONES";
    public static final String ACTIVITY_TIENDAS="ACTIVITY_TIENDAS";
    public static final String ACTIVITY_CATEGORIAS="ACTIVITY_CATEGORIAS";
    public static String ACTIVITY_ANTERIOR="";
    public static final String ACTIVITY_TIENDA_FAVORITA="ACTIVITY_TIENDA_FAVORITA";
    public static final String ACTIVITY_TIENDA_SCAN="ACTIVITY_TIENDA_SCAN";
    public static final String ACTIVITY_DETALLE_TIENDA="ACTIVITY_DETALLE_TIENDA";
    public static final String ACTIVITY_NOTIFICACION_BEACON="ACTIVITY_NOTIFICACION_BEACON";
    public static final String ACTIVITY_PROMOCION_FAVORITA="ACTIVITY_PROMOCION_FAVORITA";
    public static final String ACTIVITY_PROMOCION_SCAN="ACTIVITY_PROMOCION_SCAN";
    public static final String ACTIVITY_DETALLE_TIENDA_SCAN="ACTIVITY_DETALLE_TIENDA_SCAN";
    public static final String ACTIVITY_DETALLE_PROMOCION="ACTIVITY_DETALLE_PROMOCION";
    public static final String FECHA_NACIMIENTO_STRING="FECHA_NACIMIENTO_STRING";
    public static boolean FORZAR_SINCRONIZACION=false;
    public static final String USUARIO_EXISTE_EN_SERVIDOR="USUARIO_EXISTE_EN_SERVIDOR";
    public static final String GUARDAR_PERFIL_USUARIO="GUARDAR_PERFIL_USUARIO";
    public static final String URL_FOTO_FB="URL_FOTO_FB";
    public static final String URL_FOTO_PERFIL="URL_FOTO_PERFIL";
    public static final String CONTROL_USUARIO="CONTROL_USUARIO";
    public static final String INICIA_PANTALLA_PERFIL="INICIA_PANTALLA_PERFIL";
    //imagenes
    public static final String IMAGEN_NO_DISPONIBLE="ImagenNoDisponible.jpg";
    //dialogos
    public static final int DIALOG_ALERT = 10;
}
