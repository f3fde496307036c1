/*
 * Supplies a tab pager with three home fragments and their tab titles. The title list sets the
 * page count. getItem picks the fragment by position alone, so the titles must follow the switch
 * order: promotions, stores, categories. FragmentPagerAdapter calls getItem only for a position
 * that has no fragment in its manager yet.
 */
package com.garsaza.smartshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsaza.smartshop.FragmentsCategorias;
import com.garsaza.smartshop.FragmentsPromociones;
import com.garsaza.smartshop.FragmentsTiendas;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * May be null; getCount and getPageTitle then act as if there are no tabs.
     */
    private List<String> mListTitleTabs = null;

    /**constructor con datos*/
    public HomePagerAdapter(List<String> listTitleTabs, FragmentManager childFragmentManager) {
        super(childFragmentManager);
        mListTitleTabs=listTitleTabs;
    }

    /**Retornamos el titulo de la tab según la descripcion*/
    @Override
    public CharSequence getPageTitle(int position){
        String result="";
        if((this.mListTitleTabs!=null)&&(!this.mListTitleTabs.isEmpty())){
            // Only null and empty lists are guarded, so a position at or past the list size throws
            // from List.get.
            result=this.mListTitleTabs.get(position);
        }

        return result;
    }

    /**Obtenemos el tamaño*/
    @Override
    public int getCount() {
        int result=0;
        if((this.mListTitleTabs!=null)&&(!this.mListTitleTabs.isEmpty())){
            result=this.mListTitleTabs.size();
        }
        return result;
    }

    /**obtenemos el item según la posicion que se tenga*/
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position){
            // promociones(ofertas)
            case 0:
                fragment=FragmentsPromociones.newInstance();
                break;
            //tiendas(locales)
            case 1:
                fragment=FragmentsTiendas.newInstance();
                break;
            //Categorias
            case 2:
                fragment=FragmentsCategorias.newInstance();
                break;
            // Any position above 2 gets another promotions fragment. For example, four titles give
            // getCount 4, and position 3 lands here.
            default:
                fragment=FragmentsPromociones.newInstance();
                break;
        }

        return fragment;
    }
}
