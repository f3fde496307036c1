/*
 * Tests that run PersistenciaWebService, the SOAP client, against a local SmartShopWebService
 * server. Each test starts the server on a free port and publishes its URL in the smartshop.ws.url
 * system property before building the client. After the test the server is stopped and the
 * property cleared. The expected counts and names come from the server's seeded rows. Tests that
 * save data then read it back through the client's list calls, or inspect what the server
 * recorded.
 */
package com.garsaza.smartshop.persistencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.ListaConteoBeacon;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.TagTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smartshopws.SmartShopWebService;

/** The real client against the web service stand-in on 127.0.0.1. */
public class PersistenciaWebServiceTest {
    private SmartShopWebService server;
    private PersistenciaWebService ws;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the address actually bound.
        server = new SmartShopWebService(0);
        System.setProperty("smartshop.ws.url", server.url());
        ws = new PersistenciaWebService();
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps this server's address out of the next test, which starts its
        // own server.
        System.clearProperty("smartshop.ws.url");
    }

    private AfiliadoTO signUp(String correo) throws Exception {
        // Only the email varies between sign-ups, because the email is the key the lookups use.
        return ws.guardarUsuario(new AfiliadoTO("Ana", "Ruiz", correo, "F"));
    }

    @Test
    public void signedUpAfiliadoGetsAnIdAndIsFoundByEmail() throws Exception {
        AfiliadoTO nuevo = signUp("ana@example.com");
        assertTrue(nuevo.getIdAfiliado() > 0);
        assertEquals("Ana", nuevo.getNombres());

        AfiliadoTO encontrado = ws.consultarAfiliadoPorCorreo("ana@example.com");
        assertEquals(nuevo.getIdAfiliado(), encontrado.getIdAfiliado());
        // An unknown email gives an afiliado with id 0, not null. Signing up with an email already
        // in use gives back the existing id instead of a new one.
        assertEquals(0, ws.consultarAfiliadoPorCorreo("nadie@example.com").getIdAfiliado());
        assertEquals(nuevo.getIdAfiliado(), signUp("ana@example.com").getIdAfiliado());
    }

    @Test
    public void catalogueListsAreReadIntoTheirObjects() {
        // Each list is read into its own transfer type. The seeded counts are 2 companies, 3
        // categories, 3 products, 6 promotions and 6 version rows, the last of which has module
        // 11. The shop's promotion id arrives as the text "200".
        assertEquals("D0:39:72:A1:B2:C3", ws.listaBeacon().get(0).getMacBeacon());
        assertEquals(2, ws.listaEmpresaCompleto().size());
        assertEquals(3, ws.listaCategoriaCompleto().size());
        List<LocalTO> locales = ws.listaLocalCompleto();
        assertEquals("Modas Andinas Centro", locales.get(0).getNombre());
        assertEquals("200", locales.get(0).getIdPromocionLocal());
        assertEquals(3, ws.listaProductoCompleto().size());
        assertEquals(6, ws.listarPromociones().size());
        assertEquals("Moda", ws.listaTag().get(0).getNombreTag());
        assertEquals(3, ws.listaTagLocal().size());
        assertEquals(3, ws.listaTagPromocion().size());
        assertEquals(6, ws.listaVersionamientoBD().size());
        assertEquals(11, (int) ws.listaVersionamientoBD().get(5).getModuloVersionamientoBD());
    }

    @Test
    public void savedTagSetIsReadBack() throws Exception {
        AfiliadoTO afiliado = signUp("tags@example.com");
        List<TagTO> tags = new ArrayList<>();
        // Tag 2 is marked not favourite, so only tags 1 and 3 are stored for the user. Only the id
        // and flag are sent, yet tag 3 reads back with its name "Descuentos".
        for (int id = 1; id <= 3; id++) {
            TagTO tag = new TagTO();
            tag.setTagId(id);
            tag.setFavoritoTag(id == 2 ? 0 : 1);
            tags.add(tag);
        }
        assertTrue(ws.guardarTagsUsuario(tags, afiliado));

        List<TagTO> leidos = ws.listarTagsPorAfiliado(afiliado.getIdAfiliado());
        assertEquals(2, leidos.size());
        assertEquals(3, (int) leidos.get(1).getTagId());
        assertEquals("Descuentos", leidos.get(1).getNombreTag());
    }

    @Test
    public void likedShopsAndPromotionsAreReadBack() throws Exception {
        int id = signUp("likes@example.com").getIdAfiliado();
        LocalTO gustado = new LocalTO(11);
        gustado.setFavorito(1);
        // Shop 10 is sent without favorito set and shop 11 with 1. Only shop 11 is read back as
        // liked.
        assertTrue(ws.guardarGustosLocalAfiliado(Arrays.asList(new LocalTO(10), gustado), id));
        PromocionTO promocion = new PromocionTO();
        promocion.setPromocionId(201);
        promocion.setFavorito(1);
        promocion.setCalificacion(5);
        assertTrue(ws.guardarGustosPromocionAfiliado(Arrays.asList(promocion), id));

        List<LocalTO> locales = ws.listarLocalesPorAfiliado(id);
        assertEquals(1, locales.size());
        assertEquals(11, (int) locales.get(0).getIdLocal());
        assertEquals(201, (int) ws.listarPromocionesCalificacionPorAfiliado(id).get(0).getPromocionId());

        // In the combined shop listing, the row for promotion 201 carries the promotion's rating
        // of 5 while the shop rating stays 0. The row for product 20 carries the product image.
        for (LocalTO local : ws.listaLocalCompleto()) {
            if ("201".equals(local.getIdPromocionLocal())) {
                assertEquals(5, local.getCalificacionPromo());
                assertEquals(0, local.getCalificacion());
            } else if ("20".equals(local.getIdProductoLocal())) {
                assertEquals("chaqueta.png", local.getProductoImagenLocal());
            }
        }
    }

    @Test
    public void beaconCountsAreKept() throws Exception {
        ConteoBeaconTO conteo = new ConteoBeaconTO(1, 2, 0, 1000L, 2, 12, 1, "", -70, -59, 0);
        assertTrue(ws.guardarConteoBeacon(Arrays.asList(conteo)));
        // The server keeps each received count as a map of field names to text, so localId 12 is
        // read as "12".
        assertEquals(1, server.conteos.size());
        assertEquals("12", server.conteos.get(0).get("localId"));
    }

    @Test
    public void everyBeaconCountOfAListIsWritten() {
        ListaConteoBeacon lista = new ListaConteoBeacon();
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The envelope holds the list object itself, and each toXml call writes its current
        // content. The empty list writes no ConteoBeaconTO element. After two adds, splitting on
        // the tag gives 3 pieces, so there are 2 elements.
        envelope.setOutputSoapObject(new SoapObject("urn:x", "guardar").addProperty("lista", lista));
        assertEquals(-1, envelope.toXml().indexOf("<ConteoBeaconTO"));
        lista.add(new ConteoBeaconTO(1, 2, 0, 1000L, 2, 12, 1, "", -70, -59, 0));
        lista.add(new ConteoBeaconTO(3, 2, 0, 2000L, 2, 12, 1, "", -70, -59, 0));
        assertEquals(2, envelope.toXml().split("<ConteoBeaconTO").length - 1);
    }

    @Test
    public void withNothingListeningListsAreEmptyAndUploadsFalse() throws Exception {
        // With the server stopped and a new client built, the lists come back empty instead of
        // throwing. An upload returns false even for an empty list.
        server.stop();
        PersistenciaWebService offline = new PersistenciaWebService();
        assertTrue(offline.listaLocalCompleto().isEmpty());
        assertTrue(offline.listaBeacon().isEmpty());
        assertFalse(offline.guardarConteoBeacon(new ArrayList<ConteoBeaconTO>()));
    }
}
