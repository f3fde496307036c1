/*
 * Service contract that recovers tab colors and titles and has an onDestroy hook.
 */
package com.garsaza.smartshop.interfaces.home;

public interface HomeService {

    void recoverColorTabs();

    void recoverTitleTabs();

    void onDestroy();
}
