package com.garsaza.smartshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import smartshopws.SmartShopWebService;

/**
 * The start (not a test; README runs it): the web service stand-in on 127.0.0.1, the app pointed
 * at it, and the launcher activity under Robolectric, which does Android's part only: it creates
 * each activity the app starts and runs the main looper. It saves a PNG of the screen reached to
 * target/smartshop-screen.png and prints which activity shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SmartShopWebService server = new SmartShopWebService(0);
        System.setProperty("smartshop.ws.url", server.url());
        System.setProperty("smartshop.img.url", server.imageUrl());
        try {
            Activity current = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Intent next = waitForNext(current);
            while (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                next = waitForNext(current);
            }
            View screen = current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/smartshop-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SmartShop shows " + current.getClass().getSimpleName()
                    + " (screen saved to target/smartshop-screen.png)");
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for up to 5 s while the app's background work finishes. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return null;
    }
}
