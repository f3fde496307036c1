/*
 * Each recover method reads from the context's resources and posts one event at once on the bus it
 * was given; the three getters read the tab colours one by one. onDestroy clears the context, and
 * a recover or get call after that throws NullPointerException.
 */
package com.garsaza.smartshop.home;

import android.content.Context;

import com.garsaza.smartshop.R;
import com.garsaza.smartshop.events.LoadColorsTabsDisk;
import com.garsaza.smartshop.events.LoadTitleTabsDisk;
import com.garsaza.smartshop.interfaces.home.HomeRepository;
import com.squareup.otto.Bus;

import java.util.Arrays;

/**
 * Reads the home tab titles and colours from the app's resources and posts them on the bus.
 */
public class HomeRepositoryImpl implements HomeRepository {

    private Context context;
    private final Bus bus;

    public HomeRepositoryImpl(Context context, Bus bus) {
        this.context = context;
        this.bus = bus;
    }

    /** Titles in the order HomePagerAdapter needs: promociones, tiendas, categorias. */
    @Override
    public void recoverTitleTabs() {
        // Arrays.asList gives a fixed-size list backed by the array, so a receiver that adds to or
        // removes from it gets UnsupportedOperationException.
        bus.post(new LoadTitleTabsDisk(Arrays.asList(context.getResources().getStringArray(R.array.home_tabs))));
    }

    @Override
    public void recoverColorsTabs() {
        // All three colours are read first and then posted together in one event.
        bus.post(new LoadColorsTabsDisk(getColorTab(), getIndicatorColorTab(), getDividerColorTab()));
    }

    @Override
    public int getColorTab() {
        // Returns the colour as a packed ARGB int; a missing resource throws
        // Resources.NotFoundException.
        return context.getResources().getColor(R.color.tab_background);
    }

    @Override
    public int getIndicatorColorTab() {
        return context.getResources().getColor(R.color.tab_indicator);
    }

    @Override
    public int getDividerColorTab() {
        return context.getResources().getColor(R.color.tab_divider);
    }

    @Override
    public void onDestroy() {
        context = null;
    }
}
