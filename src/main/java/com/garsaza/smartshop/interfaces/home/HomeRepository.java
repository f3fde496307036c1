/*
 * Repository contract that recovers tab titles and colors and returns three tab color values as
 * ints.
 */
package com.garsaza.smartshop.interfaces.home;

public interface HomeRepository {

    void recoverTitleTabs();

    void recoverColorsTabs();

    int getColorTab();

    int getIndicatorColorTab();

    int getDividerColorTab();

    void onDestroy();
}
