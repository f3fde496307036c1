/*
 * Stores the Application instance in a static field when it is created, so the static getters can
 * return it or its context from anywhere.
 */
package com.garsaza.smartshop;

import android.app.Application;
import android.content.Context;

public class SmartShop extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        mSmartShop = this;
    }

    private static SmartShop mSmartShop;

    public static SmartShop getApplication() {
        return mSmartShop;
    }

    public static Context getApplicationCtx(){
        return mSmartShop.getApplicationContext();
    }
}
