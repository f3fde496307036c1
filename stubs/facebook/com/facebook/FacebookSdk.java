/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): just
 * the members SmartShop calls, enough to let its code run.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
