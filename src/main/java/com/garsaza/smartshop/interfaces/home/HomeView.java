/*
 * View contract for the home screen that applies three tab colors and builds a view pager from a
 * list of tab titles.
 */
package com.garsaza.smartshop.interfaces.home;

import java.util.List;

public interface HomeView {

    void initPresenter();

    void loadViewComponents();

    void loadSectionsTabs();

    void loadTabs();

    void setColorTabs(int color);

    void setIndicatorColorTabs(int color);

    void setDividerColorTabs(int color);

    void loadViewPager(List<String> titles);
}
