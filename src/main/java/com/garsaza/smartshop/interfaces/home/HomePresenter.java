/*
 * Presenter contract for the home screen: it triggers tab loading, receives tab titles and colors
 * as Otto bus events, and has an onDestroy hook.
 */
package com.garsaza.smartshop.interfaces.home;

import com.garsaza.smartshop.events.LoadColorsTabsDisk;
import com.garsaza.smartshop.events.LoadTitleTabsDisk;
import com.squareup.otto.Subscribe;

public interface HomePresenter {

    void loadSectionsTabs();

    @Subscribe
    void onLoadTitleTabsDiskSuccess(LoadTitleTabsDisk loadTitleTabs);

    @Subscribe
    void onLoadColorTabsDiskSuccess(LoadColorsTabsDisk loadColorTabs);

    void onDestroy();
}
