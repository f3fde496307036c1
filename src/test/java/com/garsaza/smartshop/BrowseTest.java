/*
 * Checks catalogue browsing after a real sync against the local web service. Each test starts from
 * a signed-in user and a finished sync, builds one activity at a time under Robolectric, drives it
 * with clicks, and checks adapters, database rows and the intents the activity starts. Robolectric
 * never launches a started intent. The test takes it with getNextStartedActivity, which also
 * removes it from the queue, and builds the next activity from it.
 */
package com.garsaza.smartshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

/** Browsing the synced catalogue: beacons found, categories, shop and promotion detail, QR. */
public class BrowseTest extends AppTest {
    private final ServiceDB db = new ServiceDB();

    /**
     * Runs before each test. signedIn stores a user at the server and in preferences, then synced
     * runs SincronizacionActivity until it starts home, so the database already holds the seeded
     * shops, categories, promotions and beacons.
     */
    @Before
    public void syncAsSignedInUser() throws Exception {
        signedIn();
        synced();
    }

    /**
     * Returns the first attached fragment of the given type, or null while the pager has not
     * created it yet, so callers poll it through until instead of asserting at once.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Casting to AdapterView covers both ListView and GridView. The fragment's view must already
     * exist, so callers use this only once fragment has returned non-null.
     */
    private static AdapterView<?> list(Fragment fragment, int id) {
        return (AdapterView<?>) fragment.getView().findViewById(id);
    }

    /**
     * These are the extras DetalleTiendaActivity is opened with: a LocalTO built from the id
     * alone, and the category as the string "1".
     */
    private static Intent detalleTienda(int idLocal) {
        return new Intent().putExtra("local", new LocalTO(idLocal)).putExtra("categoria", "1");
    }

    /**
     * With only this one stored sighting of beacon 1, home is expected to list promotions 100 and
     * 200 and shop 10 alone.
     */
    @Test
    public void promotionsAndShopsNearFoundBeaconsAreListed() throws Exception {
        // What the scanner stores for a sighting of beacon 1 (shop 10 of company 1).
        db.guardarConteoBeacon(new ConteoBeaconTO(0, 1, 1, System.currentTimeMillis(), 1, 10, 2, "", -60, -59, 0), app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The shops list's adapter may not be set right after setup, so the wait covers both the
        // fragment's creation and its adapter.
        until(() -> fragment(home, FragmentsTiendas.class) != null
                && list(fragment(home, FragmentsTiendas.class), R.id.list).getAdapter() != null);

        AdapterView<?> promociones = list(fragment(home, FragmentsPromociones.class), R.id.listScanBeaconPromocion);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < promociones.getAdapter().getCount(); i++) {
            ids.add(((PromocionTO) promociones.getAdapter().getItem(i)).getPromocionId());
        }
        // The ids are collected into a set, so the order in which the adapter lists the two
        // promotions does not matter.
        assertEquals(Set.of(100, 200), ids);
        AdapterView<?> tiendas = list(fragment(home, FragmentsTiendas.class), R.id.list);
        assertEquals(1, tiendas.getAdapter().getCount());
        assertEquals(10, (int) ((LocalTO) tiendas.getAdapter().getItem(0)).getIdLocal());

        // No row view is needed here: a null view at position 0 is enough for the item listener,
        // which should start DetallePromocionActivity.
        promociones.performItemClick(null, 0, 0);
        Intent detalle = shadowOf(home).getNextStartedActivity();
        assertEquals(DetallePromocionActivity.class.getName(), detalle.getComponent().getClassName());
        tiendas.performItemClick(null, 0, 0);
        assertEquals(10, (int) ((LocalTO) shadowOf(home).getNextStartedActivity().getSerializableExtra("local")).getIdLocal());
    }

    /**
     * By default the pager creates only the current page and its neighbours, so the categories
     * page at index 2 must be made current before its fragment exists.
     */
    @Test
    public void categoryLeadsToItsShopsAndToShopDetail() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        until(() -> fragment(home, FragmentsCategorias.class) != null);
        AdapterView<?> categorias = list(fragment(home, FragmentsCategorias.class), R.id.gridview);
        assertEquals(2, categorias.getAdapter().getCount());

        // The two categories may come in either order. If item 0 is named Ropa the click goes to
        // position 0, otherwise to position 1.
        int ropa = ((CategoriaTO) categorias.getAdapter().getItem(0)).getNombreCategoria().equals("Ropa") ? 0 : 1;
        categorias.performItemClick(null, ropa, ropa);
        Intent deCategoria = shadowOf(home).getNextStartedActivity();
        TiendasCategoriaActivity tiendas = Robolectric.buildActivity(TiendasCategoriaActivity.class, deCategoria).setup().get();
        assertEquals("Ropa", ((TextView) tiendas.findViewById(R.id.label_nombre_categoria_local)).getText().toString());
        AdapterView<?> locales = (AdapterView<?>) tiendas.findViewById(R.id.listadoLocal);
        assertEquals(2, locales.getAdapter().getCount());

        // Row 1 is clicked and then read back from the same adapter, so the detail title is
        // compared with the shop actually chosen.
        locales.performItemClick(null, 1, 1);
        LocalTO elegido = (LocalTO) locales.getAdapter().getItem(1);
        DetalleTiendaActivity detalle = Robolectric.buildActivity(DetalleTiendaActivity.class,
                shadowOf(tiendas).getNextStartedActivity()).setup().get();
        assertEquals(elegido.getNombre(), ((TextView) detalle.findViewById(R.id.nombreLocalTxt)).getText().toString());
    }

    /**
     * Shop 10 is expected to have three promotions and no favourite mark at first. Each tap flips
     * both the shown counter and the stored flag between 0 and 1.
     */
    @Test
    public void shopDetailListsItsPromotionsTogglesFavouriteOpensMapAndShares() throws Exception {
        DetalleTiendaActivity detalle = Robolectric.buildActivity(DetalleTiendaActivity.class, detalleTienda(10)).setup().get();
        ListAdapter promociones = ((ListView) detalle.findViewById(R.id.listaPromocionesLocalLv)).getAdapter();
        assertEquals(3, promociones.getCount());
        TextView contador = (TextView) detalle.findViewById(R.id.contadorFavoritoTxt);
        assertEquals("0", contador.getText().toString());

        detalle.findViewById(R.id.botonFavoritos).performClick();
        assertEquals("1", contador.getText().toString());
        assertEquals(1, db.consultarLocal(10, app).getFavorito());
        detalle.findViewById(R.id.botonFavoritos).performClick();
        assertEquals("0", contador.getText().toString());
        assertEquals(0, db.consultarLocal(10, app).getFavorito());

        // The map screen is built from the intent the details button starts, and its first marker
        // must carry the shop's name and latitude.
        detalle.findViewById(R.id.detallesButton).performClick();
        MapaLocalActivity mapa = Robolectric.buildActivity(MapaLocalActivity.class,
                shadowOf(detalle).getNextStartedActivity()).setup().get();
        MarkerOptions marker = ((MapFragment) mapa.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals("Modas Andinas Centro", marker.getTitle());
        assertEquals(4.6097, marker.getPosition().latitude, 1e-9);

        // The share button starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        detalle.findViewById(R.id.compartirButton).performClick();
        Intent send = shadowOf(detalle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Modas Andinas Centro"));
    }

    /**
     * Redeeming sends the id as the string "200", although this screen was opened with the int
     * extra "promocion". Cancelling sends it back as an int. Each screen should finish as it
     * starts the other.
     */
    @Test
    public void promotionFavouriteAndRedeemWithQrThenCancelBack() throws Exception {
        Intent intent = new Intent().putExtra("promocion", 200).putExtra("local", new LocalTO(10));
        DetallePromocionActivity detalle = Robolectric.buildActivity(DetallePromocionActivity.class, intent).setup().get();
        assertEquals("20% en el Centro", ((TextView) detalle.findViewById(R.id.tituloPromocionTxt)).getText().toString());
        TextView contador = (TextView) detalle.findViewById(R.id.contadorFavoritoTxt);
        detalle.findViewById(R.id.botonFavoritos).performClick();
        assertEquals("1", contador.getText().toString());
        assertEquals(1, db.consultarPromocion(200, app).getFavorito());

        detalle.findViewById(R.id.btnRedimirPromocion).performClick();
        Intent redimir = shadowOf(detalle).getNextStartedActivity();
        assertEquals("200", redimir.getStringExtra("idPromocion"));
        assertTrue(detalle.isFinishing());
        QRPromocionActivity qr = Robolectric.buildActivity(QRPromocionActivity.class, redimir).setup().get();
        BitmapDrawable codigo = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCode)).getDrawable();
        assertEquals(800, codigo.getBitmap().getWidth());

        qr.findViewById(R.id.btnCancelarRedimirPromocion).performClick();
        Intent vuelta = shadowOf(qr).getNextStartedActivity();
        assertEquals(DetallePromocionActivity.class.getName(), vuelta.getComponent().getClassName());
        assertEquals(200, vuelta.getIntExtra("promocion", 0));
        assertTrue(qr.isFinishing());
    }

    /**
     * Here the detail screen gets only the beacon row, looked up by its address. The title and the
     * redeemed id show that it resolves to promotion 200.
     */
    @Test
    public void promotionOpenedFromItsBeaconIsFavouritedAndRedeemed() {
        Intent intent = new Intent().putExtra("beacon", db.consultarBeacon("D0:39:72:A1:B2:C3", app));
        DetallePromocionActivity detalle = Robolectric.buildActivity(DetallePromocionActivity.class, intent).setup().get();
        assertEquals("20% en el Centro", ((TextView) detalle.findViewById(R.id.tituloPromocionTxt)).getText().toString());

        detalle.findViewById(R.id.botonFavoritos).performClick();
        assertEquals(1, db.consultarPromocion(200, app).getFavorito());
        detalle.findViewById(R.id.btnRedimirPromocion).performClick();
        assertEquals("200", shadowOf(detalle).getNextStartedActivity().getStringExtra("idPromocion"));
    }

    /**
     * A product promotion is saved straight into the database. The detail screen should still open
     * for it and show an empty shop name.
     */
    @Test
    public void productPromotionOfAProductInNoShopOpensWithNoShopNames() {
        PromocionTO promocion = new PromocionTO();
        promocion.setPromocionId(900);
        promocion.setProductoId(99);
        promocion.setLocalId(10);
        promocion.setTituloPromocion("Sin tienda");
        promocion.setImagenPromocion("-");
        promocion.setSincronizacionPromocion(1);
        db.guardarPromocionProducto(promocion, app);

        DetallePromocionActivity detalle = Robolectric.buildActivity(DetallePromocionActivity.class,
                new Intent().putExtra("promocion", 900)).setup().get();
        assertEquals("Sin tienda", ((TextView) detalle.findViewById(R.id.tituloPromocionTxt)).getText().toString());
        assertEquals("", ((TextView) detalle.findViewById(R.id.nombreLocalTxtPromo)).getText().toString());
    }
}
