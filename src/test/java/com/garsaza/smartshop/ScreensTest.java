/*
 * Checks the tab-style home, the action-bar home and the profile screen under Robolectric. Tests
 * that only open screens run on an empty app, while the beacon, tag and profile tests first sign a
 * user in or up, and sync where they need the catalogue. Clicks are judged by the intents they
 * start, the views and errors they change, the toasts they show, and what reaches preferences, the
 * database or the server.
 */
package com.garsaza.smartshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.anton46.collectionitempicker.CollectionPicker;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;

/** The tab home and its buttons, the profile, and the action-bar tab home. */
public class ScreensTest extends AppTest {

    /**
     * Taking the started intent also removes it, so each call sees only the start caused by its
     * own click.
     */
    private String opened(TabsActivity tabs, int button) {
        tabs.findViewById(button).performClick();
        return shadowOf(tabs).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabHomeButtonsOpenTheirScreens() {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();

        assertEquals(TabsActivity.class.getName(), opened(tabs, R.id.promocion_button));
        assertEquals(PerfilActivity.class.getName(), opened(tabs, R.id.perfil_button));
        assertEquals(InfoActivity.class.getName(), opened(tabs, R.id.informacion_button));
        assertEquals(AcercaActivity.class.getName(), opened(tabs, R.id.acerca_de_button));
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.texto)).getText().length() > 0);
    }

    @Test
    public void mainActivityShowsItsThreeTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActionBar bar = main.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Promociones", bar.getTabAt(0).getText());
        assertEquals("Categorias", bar.getTabAt(2).getText());
    }

    @Test
    public void tabPromotionOpenedFromItsBeaconIsRedeemed() throws Exception {
        signedIn();
        synced();
        Intent intent = new Intent().putExtra("beacon", new ServiceDB().consultarBeacon("D0:39:72:A1:B2:C3", app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Tab 2 gets a listener that shows FragmentDetallePromocion under the tag
        // "detallePromocionCategoria". select fires that listener, and idling the looper lets the
        // fragment appear so its redeem button can be found in the activity.
        ActionBar.Tab tab = main.getSupportActionBar().getTabAt(2);
        tab.setTabListener(new TabsListener<>(main, "detallePromocionCategoria", FragmentDetallePromocion.class));
        tab.select();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.btnRedimirPromocion).performClick();
        // No activity start is checked here. The id is expected, as a string, on the activity's
        // own intent.
        assertEquals("200", main.getIntent().getStringExtra("idPromocion"));
    }

    /**
     * Same lookup as in BrowseTest but over the profile screen's fragments. It returns null until
     * the fragment is attached.
     */
    private static <T extends Fragment> T fragment(PerfilActivity perfil, Class<T> type) {
        for (Fragment fragment : perfil.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Sync supplies three tags. Tapping the one labelled Descuentos should store tag 3 as a
     * favourite, and leaving the screen should upload that set, which the server then holds under
     * this user's id.
     */
    @Test
    public void toggledTagsAreStoredAndUploadedOnBack() throws Exception {
        int id = signedIn().getIdAfiliado();
        synced();
        ActivityController<PerfilActivity> pantalla = Robolectric.buildActivity(PerfilActivity.class).setup();
        PerfilActivity perfil = pantalla.get();
        until(() -> fragment(perfil, FragmentTags.class) != null);
        CollectionPicker picker = (CollectionPicker) fragment(perfil, FragmentTags.class).getView()
                .findViewById(R.id.collection_item_picker);
        assertEquals(3, picker.getChildCount());

        for (int i = 0; i < picker.getChildCount(); i++) {
            if (((TextView) picker.getChildAt(i)).getText().equals("Descuentos")) {
                picker.getChildAt(i).performClick();
            }
        }
        assertEquals(3, (int) new ServiceDB().listarTagsFavoritos(app).get(0).getTagId());
        // Back, then pause, stop and destroy, takes the screen through its whole exit. The upload
        // counts as done only once its success toast shows.
        perfil.onBackPressed();
        pantalla.pause().stop().destroy();
        until(() -> "Tus gustos se guardaron correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Set.of(3), server.tagsPorAfiliado.get(id));
    }

    /**
     * Fills the names, a fixed surname and the age, then taps save. Gender and birth date are set
     * separately by the test.
     */
    private static void fill(ViewGroup root, String nombres, String edad) {
        ((EditText) root.findViewById(R.id.nombres)).setText(nombres);
        ((EditText) root.findViewById(R.id.apellidos)).setText("Ruiz Gómez");
        ((EditText) root.findViewById(R.id.edad)).setText(edad);
        root.findViewById(R.id.btGuardar).performClick();
    }

    @Test
    public void signedUpUserSavesGenderAndBirthDateAndIsRefusedUnderEighteen() throws Exception {
        // The user comes from a real sign-up. nextStarted waits until login has finished and moved
        // on.
        nextStarted(typeAndSubmit("luis@example.com"));
        PerfilActivity perfil = Robolectric.buildActivity(PerfilActivity.class).setup().get();
        until(() -> fragment(perfil, PerfilFragment.class) != null);
        ViewGroup root = (ViewGroup) fragment(perfil, PerfilFragment.class).getView();
        Spinner genero = (Spinner) root.findViewById(R.id.genero);
        PersistenciaPreferencia preferencia = new PersistenciaPreferencia(app);
        until(() -> genero.getSelectedView() != null);
        // Before any choice, the spinner shows its prompt row.
        assertEquals("El género es obligatorio", ((TextView) genero.getSelectedView()).getText().toString());

        // Both refusals leave the stored user untouched. An age of 16 is under 18 and sets an
        // error on the age field, while 29 with no gender only shows a toast.
        fill(root, "María José", "16");
        assertNotNull(((EditText) root.findViewById(R.id.edad)).getError());
        assertEquals("Luis", preferencia.consultarUsuario().getNombres());
        fill(root, "María José", "29");
        assertEquals("Debes seleccionar tu Género", ShadowToast.getTextOfLatestToast());
        assertEquals("Luis", preferencia.consultarUsuario().getNombres());

        // Position 2 is expected to be saved as gender "M".
        genero.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.fechaNacimiento).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A birth date 30 years back, moved one day later, puts the 30th birthday tomorrow. The
        // years differ by 30, but this year's birthday is still to come, so the age field must
        // read 29.
        Calendar nacimiento = Calendar.getInstance();
        nacimiento.add(Calendar.YEAR, -30);
        nacimiento.add(Calendar.DAY_OF_MONTH, 1);
        dialog.updateDate(nacimiento.get(Calendar.YEAR), nacimiento.get(Calendar.MONTH), nacimiento.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("29", ((EditText) root.findViewById(R.id.edad)).getText().toString());
        // A digit in the name is refused with an error on that field.
        fill(root, "M4ría", "29");
        assertNotNull(((EditText) root.findViewById(R.id.nombres)).getError());

        // The valid form saves every field at once, and the e-mail typed at sign-up survives the
        // profile save.
        fill(root, "María José", "29");
        assertNull(((EditText) root.findViewById(R.id.edad)).getError());
        AfiliadoTO guardado = preferencia.consultarUsuario();
        assertEquals("María José", guardado.getNombres());
        assertEquals("M", guardado.getGenero());
        assertEquals(29, guardado.getEdad());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(nacimiento.getTime()), guardado.getFechaNacimientoStr());
        assertEquals("luis@example.com", guardado.getCorreoElectronico());
    }
}
