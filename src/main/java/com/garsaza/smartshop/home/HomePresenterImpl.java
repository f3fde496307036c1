/*
 * Sits between HomeView and HomeService. loadSectionsTabs asks the service for the titles and then
 * the colours, and the two @Subscribe methods take the matching events from the shared bus and
 * push them into the view. Otto picks a handler by the event's class, so in this class a
 * LoadTitleTabsDisk reaches only the title handler and a LoadColorsTabsDisk reaches only the
 * colour handler.
 */
package com.garsaza.smartshop.home;

import com.garsaza.smartshop.events.LoadColorsTabsDisk;
import com.garsaza.smartshop.events.LoadTitleTabsDisk;
import com.garsaza.smartshop.interfaces.home.HomePresenter;
import com.garsaza.smartshop.interfaces.home.HomeService;
import com.garsaza.smartshop.interfaces.home.HomeView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Registered on the bus while the home screen lives: asks the service for the tab titles and
 * colours and hands the events that come back to the view.
 */
public class HomePresenterImpl implements HomePresenter {

    private HomeView view;
    private final HomeService service;
    private final Bus bus;

    public HomePresenterImpl(HomeView view, HomeService service, Bus bus) {
        this.view = view;
        this.service = service;
        this.bus = bus;
        // Registering in the constructor means the events posted by the first loadSectionsTabs
        // call already find a subscriber.
        bus.register(this);
    }

    @Override
    public void loadSectionsTabs() {
        // Because Otto delivers on the posting thread, the title handler has finished before the
        // colour request starts.
        service.recoverTitleTabs();
        service.recoverColorTabs();
    }

    @Subscribe
    @Override
    public void onLoadTitleTabsDiskSuccess(LoadTitleTabsDisk loadTitleTabs) {
        view.loadViewPager(loadTitleTabs.getTitles());
    }

    @Subscribe
    @Override
    public void onLoadColorTabsDiskSuccess(LoadColorsTabsDisk loadColorTabs) {
        view.setColorTabs(loadColorTabs.getColorTab());
        view.setIndicatorColorTabs(loadColorTabs.getIndicatorColorTab());
        view.setDividerColorTabs(loadColorTabs.getDividerColorTab());
    }

    @Override
    public void onDestroy() {
        // The presenter leaves the bus before the view is cleared, so no later event reaches a
        // null view.
        bus.unregister(this);
        service.onDestroy();
        view = null;
    }
}
