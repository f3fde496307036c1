/*
 * Tests that write transfer objects through ServiceDB into the app's SQLite database, under
 * Robolectric's application context, and read them back with ServiceDB's list and lookup methods.
 * The helpers local and promocion fill in every field of a row, so each test sets only the field
 * it checks. Most tests save rows first and then assert on what the queries return. One test also
 * writes beacon rows through ScanBeaconDS, which must be opened before use and closed before
 * ServiceDB reads the rows.
 */
package com.garsaza.smartshop.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.CalificacionLocalTO;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.TagTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The stored data that the screens rest on, through ServiceDB and the real SQLite helper. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDBTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceDB db = new ServiceDB();

    /**
     * Gives every column a value so the insert is complete. The address carries the id, so id 10
     * gives "Calle 10" and a test can tell which row came back. favorito is 1 to mark the shop as
     * a favourite and 0 otherwise.
     */
    static LocalTO local(int id, String nombre, int favorito) {
        LocalTO local = new LocalTO(id);
        local.setNombre(nombre);
        local.setDescripcion("d");
        local.setDireccion("Calle " + id);
        local.setTelefono("555");
        local.setLatitud("4.6");
        local.setLongitud("-74.0");
        local.setImagen("local.png");
        local.setEmpresaId(1);
        local.setSincronizacionLocal(1);
        local.setFavorito(favorito);
        return local;
    }

    /**
     * localId may be null, as for company promotions. empresaId is always 1, which the company
     * lookup below relies on when it queries company 1.
     */
    static PromocionTO promocion(int id, Integer localId) {
        PromocionTO promocion = new PromocionTO();
        promocion.setPromocionId(id);
        promocion.setLocalId(localId);
        promocion.setEmpresaId(1);
        promocion.setTituloPromocion("Promo " + id);
        promocion.setFechaInicioPromocion("1");
        promocion.setFechaFinPromocion("2");
        promocion.setSincronizacionPromocion(1);
        return promocion;
    }

    @Test
    public void syncedShopIsListedUnderItsCategory() {
        // The shop, its category and the link between them are each saved by their own method. The
        // link is a second LocalTO for the same shop 10, carrying category 3.
        db.guardarLocal(local(10, "Tienda", 0), context);
        CategoriaTO categoria = new CategoriaTO();
        categoria.setCategoriaId(3);
        categoria.setNombreCategoria("Ropa");
        categoria.setImagenCategoria("ropa.png");
        db.guardarCategoria(categoria, context);
        LocalTO link = local(10, "Tienda", 0);
        link.setIdCategoria(3);
        db.guardarLocalCategoria(link, context);

        List<LocalTO> locales = db.listarLocalesPorCategoria(3, context);
        assertEquals(1, locales.size());
        assertEquals("Calle 10", locales.get(0).getDireccion());
        assertEquals("Tienda", db.consultarLocal(10, context).getNombre());
        assertEquals("Ropa", db.listarCategorias(context).get(0).getNombreCategoria());
    }

    @Test
    public void promotionsOfShopCompanyAndProductAreFoundByTheirOwner() {
        // Each kind of promotion has its own save method and is found by its owner: 700 by shop
        // 10, 701 by company 1 (set by the helper, with no shop), and 702 by product 20 within
        // shop 10.
        db.guardarPromocionLocal(promocion(700, 10), context);
        db.guardarPromocionEmpresa(promocion(701, null), context);
        PromocionTO deProducto = promocion(702, 10);
        deProducto.setProductoId(20);
        db.guardarPromocionProducto(deProducto, context);

        assertEquals(700, (int) db.listarPromocionLocal(10, context).get(0).getPromocionId());
        assertEquals(701, (int) db.listarPromocionEmpresa(1, context).get(0).getPromocionId());
        assertEquals(702, (int) db.consultarPromocionProductoPorProducto(20, 10, context).getPromocionId());
    }

    @Test
    public void favouritesListOnlyTheMarkedShopsPromotionsAndTags() {
        // Shop 10 is a favourite and 11 is not, so the full list has both shops and the favourites
        // list has only shop 10. The same split applies to promotions 700 and 701, and to tags,
        // where the loop marks only tag 2.
        db.guardarLocal(local(10, "Uno", 1), context);
        db.guardarLocal(local(11, "Dos", 0), context);
        PromocionTO favorita = promocion(700, 10);
        favorita.setFavorito(1);
        db.guardarPromocion(favorita, context);
        db.guardarPromocion(promocion(701, 10), context);
        for (int id = 1; id <= 2; id++) {
            TagTO tag = new TagTO();
            tag.setTagId(id);
            tag.setNombreTag("tag" + id);
            tag.setFavoritoTag(id == 2 ? 1 : 0);
            db.guardarTag(tag, context);
        }

        assertEquals(10, (int) db.listarLocalesFavoritos(context).get(0).getIdLocal());
        assertEquals(1, db.listarLocalesFavoritos(context).size());
        assertEquals(2, db.listarLocales(context).size());
        assertEquals(700, (int) db.listarPromocionesFavoritos(context).get(0).getPromocionId());
        assertEquals(1, db.listarPromocionesFavoritos(context).size());
        assertEquals(2, (int) db.listarTagsFavoritos(context).get(0).getTagId());
        assertEquals(1, db.listarTagsFavoritos(context).size());
    }

    @Test
    public void ratingRowIsCreatedThenUpdated() {
        CalificacionLocalTO rating = new CalificacionLocalTO();
        rating.setIdLocal(10);
        rating.setRatingCount(4);
        rating.setSincronizacionCalificacion(1);
        // The same shop 10 is saved twice, first with a count of 4 and then 5. The lookup gives 5,
        // so the second save changes the existing row instead of adding one.
        db.guardarCalificacionLocal(rating, context);
        rating.setRatingCount(5);
        db.guardarCalificacionLocal(rating, context);

        assertEquals(5, db.consultarCalificacionLocal(10, context).getRatingCount());
    }

    @Test
    public void beaconCountsOlderThanFiveMinutesAreListedForUploadAndDeletedAfter() {
        long now = System.currentTimeMillis();
        // The fourth argument is the time of the count: now - 600000 is ten minutes ago, older
        // than the five-minute limit, so only beacon 7 is listed for upload. Beacon 8, stamped
        // now, is the first of the last beacons found.
        db.guardarConteoBeacon(new ConteoBeaconTO(0, 7, 1, now - 600000, 1, 10, 1, "", -60, -59, 0), context);
        db.guardarConteoBeacon(new ConteoBeaconTO(0, 8, 1, now, 1, 10, 1, "", -60, -59, 0), context);

        List<ConteoBeaconTO> paraSubir = db.listarConteoBeaconParaSincronizar(context);
        assertEquals(1, paraSubir.size());
        assertEquals(7, paraSubir.get(0).getBeaconId());
        assertEquals(8, db.listarUltimosBeaconsEncontrados(context).get(0).getBeaconId());

        // The id passed to the constructor was 0. The delete uses the id that comes back from the
        // listing.
        db.eliminarConteoBeacon(paraSubir.get(0).getConteoBeaconId(), context);
        assertTrue(db.listarConteoBeaconParaSincronizar(context).isEmpty());
    }

    @Test
    public void resettingABeaconRowKeepsTheRowsOfItsOtherPromotions() {
        ScanBeaconDS beacons = new ScanBeaconDS(context);
        beacons.open();
        // Two rows for beacon 7 share one MAC and differ only in promotion, 700 and 701.
        for (int promocion = 700; promocion <= 701; promocion++) {
            BeaconTO beacon = new BeaconTO();
            beacon.setBeaconId(7);
            beacon.setNombreBeacon("b");
            beacon.setUuidBeacon("u");
            beacon.setMacBeacon("AA:BB");
            beacon.setNombreLocal("l");
            beacon.setNombreEmpresa("e");
            beacon.setIdPromocion(promocion);
            beacon.setTituloPromocion("Promo " + promocion);
            beacon.setSincronizacionBeacon(1);
            beacons.createBeacon(beacon);
        }
        // Looking up by MAC gives one of the two rows. Resetting it with a new title must return
        // the changed title, while the row for promotion 701, second in the listing by id 7, keeps
        // "Promo 701".
        BeaconTO cambio = db.consultarBeacon("AA:BB", context);
        cambio.setTituloPromocion("Nueva");
        assertEquals("Nueva", beacons.reiniciarSincronizacionBeacon(cambio).getTituloPromocion());
        beacons.close();

        List<BeaconTO> filas = db.consultarListaBeaconPorId(7, context);
        assertEquals("Promo 701", filas.get(1).getTituloPromocion());
        assertEquals(701, filas.get(1).getIdPromocion());
    }

    @Test
    public void lookupsThatFindNothingGiveEmptyObjects() {
        // A lookup that finds nothing still returns an object, with a null id, so callers do not
        // get null. The rating lookup instead reports an id of 0.
        assertNull(db.consultarLocal(99, context).getIdLocal());
        assertNull(db.consultarLocalCategoria(99, 3, context).getIdLocal());
        assertNull(db.consultarPromocionLocal(99, context).getPromocionId());
        assertEquals(0, db.consultarCalificacionLocal(99, context).getIdLocal());
        assertNull(db.consultarBeacon("00:00:00:00:00:00", context).getBeaconId());
    }
}
