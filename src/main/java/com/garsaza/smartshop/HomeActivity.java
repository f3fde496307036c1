/*
 * Builds the home screen in a fixed order: it finds the views, then builds presenter, service and
 * repository around one Otto Bus, then turns on the tab strip underline, and then asks the
 * presenter for the tab data. The repository posts titles and colours on the bus, and the
 * presenter, registered on that same bus, calls back loadViewPager and the three colour setters.
 * Otto delivers on the posting thread, so those callbacks run before onCreate returns. onDestroy
 * unregisters the presenter and releases the view and context references it holds.
 */
package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garsaza.smartshop.adapter.HomePagerAdapter;
import com.garsaza.smartshop.home.HomePresenterImpl;
import com.garsaza.smartshop.home.HomeRepositoryImpl;
import com.garsaza.smartshop.home.HomeServiceImpl;
import com.garsaza.smartshop.interfaces.home.HomePresenter;
import com.garsaza.smartshop.interfaces.home.HomeView;
import com.squareup.otto.Bus;

import java.util.List;

/**
 * Home screen opened after a sync: three tabs (promociones, tiendas, categorias) whose titles and
 * colours the presenter loads through the Otto bus.
 */
public class HomeActivity extends ActionBarActivity implements HomeView {

    private HomePresenter presenter;
    private ViewPager viewPager;
    private PagerTabStrip pagerTabStrip;
    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        loadViewComponents();
        initPresenter();
        loadTabs();
        // This comes last because the bus answers synchronously and writes into the pager, strip
        // and divider found in loadViewComponents, which would still be null if the order were
        // swapped.
        loadSectionsTabs();
    }

    @Override
    public void initPresenter() {
        // A fresh bus for each screen, given both to the repository that posts and to the
        // presenter that subscribes; an event posted on any other bus never reaches this
        // presenter.
        Bus bus = new Bus();
        // The application context is handed down, so the repository does not hold this activity.
        presenter = new HomePresenterImpl(this, new HomeServiceImpl(new HomeRepositoryImpl(getApplicationContext(), bus)), bus);
    }

    @Override
    public void loadViewComponents() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        divider = findViewById(R.id.tab_divider);
    }

    @Override
    public void loadSectionsTabs() {
        presenter.loadSectionsTabs();
    }

    @Override
    public void loadTabs() {
        pagerTabStrip.setDrawFullUnderline(true);
    }

    @Override
    public void setColorTabs(int color) {
        pagerTabStrip.setBackgroundColor(color);
    }

    @Override
    public void setIndicatorColorTabs(int color) {
        pagerTabStrip.setTabIndicatorColor(color);
    }

    @Override
    public void setDividerColorTabs(int color) {
        divider.setBackgroundColor(color);
    }

    @Override
    public void loadViewPager(List<String> titles) {
        // Each set of titles that arrives replaces the pager's adapter; pages are managed by this
        // activity's support fragment manager.
        viewPager.setAdapter(new HomePagerAdapter(titles, getSupportFragmentManager()));
    }

    @Override
    protected void onDestroy() {
        // The presenter goes first, so it leaves the bus and drops its references before the
        // activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
