package com.garsaza.smartshop.constants;

/**
 * Numero de opciones del Menu
 * estas constantes se las puede utilizar para el control de los diferentes fragments.
 */
public class DrawerMenu {

    /**
     * Argument key under which one of the section indices below is passed.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Section indices start at 0 with HOME.
     */
    public static final int HOME=0;
    public static final int FRAGMENT1=1;
    public static final int FRAGMENT2=2;
}
