package com.garsaza.smartshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.persistencia.PersistenciaWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import smartshopws.SmartShopWebService;

/** Runs the app under Robolectric against the web service stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SmartShopWebService server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new SmartShopWebService(0);
        System.setProperty("smartshop.ws.url", server.url());
        System.setProperty("smartshop.img.url", server.imageUrl());
        app = RuntimeEnvironment.getApplication();
        AppConstante.ACTIVITY_ANTERIOR = "";
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("smartshop.ws.url");
        System.clearProperty("smartshop.img.url");
    }

    /** Runs the main looper (and lets background work finish) until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the e-mail, names and surnames into LoginActivity and taps Ingresar. */
    protected static LoginActivity typeAndSubmit(String correo) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.correo)).setText(correo);
        ((EditText) login.findViewById(R.id.nombres)).setText("Luis");
        ((EditText) login.findViewById(R.id.apellidos)).setText("Mora");
        login.findViewById(R.id.btIngresar).performClick();
        return login;
    }

    /** A user signed up at the web service and stored as the app's user. */
    protected AfiliadoTO signedIn() throws Exception {
        AfiliadoTO afiliado = new PersistenciaWebService().guardarUsuario(new AfiliadoTO("Ana", "Ruiz", "ana@example.com", "F"));
        new PersistenciaPreferencia(app).guardarUsuario(afiliado);
        return afiliado;
    }

    /** Runs the app's sync screen until it opens home; returns the intent it opened home with. */
    protected Intent synced() throws Exception {
        return nextStarted(Robolectric.buildActivity(SincronizacionActivity.class).setup().get());
    }
}
