package com.garsaza.smartshop.constants;

/**Clase donde se almacenan los nombres que se utilizaran para la apertura de Fragments**/
public class FragmentNames {
    /**
     * The value differs from the constant's name, so refer to the constant rather than the
     * literal.
     */
    public static final String FRAGMENT_HOME_ = "fragment_default";
}
