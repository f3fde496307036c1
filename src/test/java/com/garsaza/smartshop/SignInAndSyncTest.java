/*
 * Checks sign-up and sign-in, a first and a later sync, a failing sync, and the home screen's
 * tabs. Each test runs against a fresh local web service whose afiliados and seed maps the tests
 * read and change directly.
 */
package com.garsaza.smartshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartshopws.SmartShopWebService;

/** Sign in, sync, and the home screen it opens. */
public class SignInAndSyncTest extends AppTest {

    @Test
    public void newUserSignsUpAndGoesOnToSync() throws Exception {
        LoginActivity login = typeAndSubmit("luis@example.com");

        // A new e-mail is signed up at the server. The id kept in preferences must be positive and
        // must key the server's record of the typed names, and login must finish itself.
        Intent next = nextStarted(login);
        assertEquals(SincronizacionActivity.class.getName(), next.getComponent().getClassName());
        int id = new PersistenciaPreferencia(app).consultarUsuario().getIdAfiliado();
        assertTrue(id > 0);
        assertEquals("Luis", server.afiliados.get(id).get("nombres"));
        assertTrue(login.isFinishing());
    }

    /**
     * With an empty e-mail nothing is waited for. The field error must show at once, and neither a
     * request nor a screen start may follow.
     */
    @Test
    public void emptyEmailIsRefusedAndNothingIsSent() {
        LoginActivity login = typeAndSubmit("");

        assertNotNull(((EditText) login.findViewById(R.id.correo)).getError());
        assertTrue(server.afiliados.isEmpty());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /**
     * A user already in preferences is sent to sync during setup, without any tap.
     */
    @Test
    public void storedUserGoesStraightToSync() throws Exception {
        signedIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(SincronizacionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncFillsTheDatabaseAndOpensHome() throws Exception {
        signedIn();
        Intent home = synced();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The counts are those of the seed: 3 shops, 2 categories, 6 promotions and 3 tags. The
        // beacon row also carries its shop's name.
        ServiceDB db = new ServiceDB();
        assertEquals(3, db.listarLocales(app).size());
        assertEquals(2, db.listarCategorias(app).size());
        assertEquals(6, db.listarPromocion(app).size());
        assertEquals(3, db.listarTags(app).size());
        assertEquals("Modas Andinas Centro", db.consultarBeacon("D0:39:72:A1:B2:C3", app).getNombreLocal());
        assertTrue(new PersistenciaPreferencia(app).consultarUltimaFechaSincronizacion().length() > 0);
    }

    @Test
    public void laterSyncRefreshesWhatChangedAndKeepsTheNewVersions() throws Exception {
        signedIn();
        synced();
        // This sets up a local edit of shop 12 and a raised version on the server. The second sync
        // should put the server's name back and keep version 2.
        ServiceDB db = new ServiceDB();
        LocalTO cambiado = db.consultarLocal(12, app);
        cambiado.setNombre("Viejo");
        db.modificarLocal(cambiado, app);
        server.seed.get("version").get(1).put("version", "2");
        server.seed.get("version").add(0, new SmartShopWebService.Row().with("fecha", "17/12/2026").with("modulo", 8).with("version", 1));
        // AppConstante fields are static and outlive the first sync screen within this test, so
        // the flag is cleared before the second run.
        AppConstante.sincronizacionRealizada = false;

        assertEquals(HomeActivity.class.getName(), synced().getComponent().getClassName());
        assertEquals("Cafe del Parque", db.consultarLocal(12, app).getNombre());
        assertEquals(2, (int) db.listarVersionamiento(app).get(1).getVersionVersionamientoBD());
    }

    @Test
    public void failedSyncClosesItsDialogAndSaysSo() throws Exception {
        signedIn();
        // A promotion whose id is not a number should make the sync fail. The screen must then
        // show its error toast and close its progress dialog.
        server.seed.get("promocion").add(new SmartShopWebService.Row().with("idPromocion", "P-1")
                .with("productoId", 20).with("productoLocalId", 10).with("tituloPromocion", "Sin id"));
        Robolectric.buildActivity(SincronizacionActivity.class).setup();

        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No pudimos sincronizar, revisa tu conexión e intenta de nuevo.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Needs no user or sync. Titles are checked as text, and colours are checked against the app's
     * colour resources.
     */
    @Test
    public void homeShowsItsThreeTabsWithTitlesAndColours() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Promociones", pager.getAdapter().getPageTitle(0));
        assertEquals("Tiendas", pager.getAdapter().getPageTitle(1));
        assertEquals("Categorías", pager.getAdapter().getPageTitle(2));
        PagerTabStrip strip = (PagerTabStrip) home.findViewById(R.id.pager_tab_strip);
        assertEquals(home.getResources().getColor(R.color.tab_background), ((ColorDrawable) strip.getBackground()).getColor());
        assertEquals(home.getResources().getColor(R.color.tab_indicator), strip.getTabIndicatorColor());
        assertEquals(home.getResources().getColor(R.color.tab_divider),
                ((ColorDrawable) home.findViewById(R.id.tab_divider).getBackground()).getColor());
    }
}
