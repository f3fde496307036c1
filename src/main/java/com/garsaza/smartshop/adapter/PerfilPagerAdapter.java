/*
 * Builds a two-page tab pager with tags at position 0 and the profile at position 1. The title
 * list decides how many pages exist, and it must be ordered to match the switch below.
 */
package com.garsaza.smartshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsaza.smartshop.FragmentTags;
import com.garsaza.smartshop.PerfilFragment;

import java.util.List;

public class PerfilPagerAdapter extends FragmentPagerAdapter {
    /**
     * If null or empty, getCount returns 0 and every title is the empty string.
     */
    private List<String> mListTitleTabs = null;

    /**constructor con datos*/
    public PerfilPagerAdapter(List<String> listTitleTabs, FragmentManager childFragmentManager) {
        super(childFragmentManager);
        mListTitleTabs=listTitleTabs;
    }

    /**Retornamos el titulo de la tab según la descripcion*/
    @Override
    public CharSequence getPageTitle(int position){
        String result="";
        if((this.mListTitleTabs!=null)&&(!this.mListTitleTabs.isEmpty())){
            result=this.mListTitleTabs.get(position);
        }

        return result;
    }

    /**Obtenemos el tamaño*/
    @Override
    public int getCount() {
        int result=0;
        if((this.mListTitleTabs!=null)&&(!this.mListTitleTabs.isEmpty())){
            // With three titles the pager shows three pages, and getItem sends position 2 to the
            // default tags fragment.
            result=this.mListTitleTabs.size();
        }
        return result;
    }

    /**obtenemos el item según la posicion que se tenga*/
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position){
            //tags
            case 0:
                fragment= FragmentTags.newInstance();
                break;
            //mi perfil
            case 1:
                fragment= PerfilFragment.newInstance();
                break;
            default:
                fragment= FragmentTags.newInstance();
                break;
        }

        return fragment;
    }
}
