/*
 * Shows one promotion in detail and lets a signed-in user mark it as a favorite or go on to redeem
 * it with a QR code. onCreate wires the views and image loader in init. consultarItem then reads
 * the promotion either from a BeaconTO extra or from an integer id extra and fills the screen
 * through cargarBeacon or cargaPromocion. The promotion's rating record, loaded after that, drives
 * the favorite count, and each toggle of the favorite button updates both the rating and the
 * stored promotion through ServiceDB. The session user comes from PersistenciaPreferencia, which
 * both the toggle and the redeem button read.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.CalificacionPromocionTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.utilities.MGUtilities;

import java.util.List;

public class DetallePromocionActivity extends ActionBarActivity {

    private TextView tituloPromocionTxt;
    private MGImageView imgViewPhoto;
    private TextView  descripcionPromocionTxt;
    private MGImageView  logoEmpresa;
    private TextView  textoDestacadoTxt;
    private TextView nombreLocalTxt;
    private TextView contadorFavoritoTxt;
    private LocalTO local;
    /**
     * Filled only when the activity is opened with a "beacon" extra.
     */
    private BeaconTO itemBeacon;
    private String itemId;
    private String idCategoria;
    /**
     * Promotion shown and edited here; consultarItem sets it and the favorite toggle writes it
     * back.
     */
    private PromocionTO itemPromocion;
    private ServiceDB serviceDB;
    private DisplayImageOptions options;
    private static ImageLoader imgloader;
    private Button btnRedmirPromocion;
    private ScrollView scrollViewInfo;
    private ScrollView scrollViewQR;
    private PersistenciaPreferencia persistenciaPreferencia;
    /**
     * Rating record whose count is the number of times the promotion has been marked as a
     * favorite.
     */
    private CalificacionPromocionTO calificacionPromocionTO;
    private AfiliadoTO afiliado;
    /**
     * Last local resolved by cargaPromocion; its company supplies the logo.
     */
    private LocalTO localTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_promocion);
        // The Facebook SDK must be initialized before any other Facebook SDK call is made.
        FacebookSdk.sdkInitialize(this);
        this.persistenciaPreferencia = new PersistenciaPreferencia(getApplicationContext ());
        init();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
        toolbar.setTitle("Promoción");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ToggleButton botonFavorito = (ToggleButton) findViewById(R.id.botonFavoritos);
        // The next lines read itemPromocion, which both paths of consultarItem set.
        consultarItem();
        // The rating is looked up by the resolved promotion id, so it matches the promotion
        // whichever extra opened the screen.
        calificacionPromocionTO = serviceDB.consultarCalificacionPromocion(itemPromocion.getPromocionId(), getApplicationContext());
        // Only a stored value of 1 counts as a favorite; any other value leaves the button off.
        if (itemPromocion.getFavorito() == 1) {
            botonFavorito.setChecked(true);
        } else {
            botonFavorito.setChecked(false);
        }

        /*
         * Calificamos la promocion por el numero de veces que ha sido marcada como favorita
         */
        botonFavorito.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The user is read on each click, so a sign-in made after the screen opened is seen.
            afiliado = persistenciaPreferencia.consultarUsuario();
            // An id of 0 means no user is signed in; the toggle is then switched back off and
            // nothing is saved.
            if (afiliado.getIdAfiliado() != 0) {
                // isChecked already holds the new state here, because a ToggleButton flips its
                // state before the click listener runs.
                if (botonFavorito.isChecked()) {
                    itemPromocion.setFavorito(1);
                    // Marking a favorite stores a rating of 5 and adds one to the count, so a
                    // count of 3 becomes 4, which is then saved and shown.
                    itemPromocion.setCalificacion(5);
                    calificacionPromocionTO.setRatingCount(calificacionPromocionTO.getRatingCount() + 1);
                    serviceDB.guardarCalificacionPromocion(calificacionPromocionTO, getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Promoción agregada a favoritos ", Toast.LENGTH_SHORT).show();

                    if (calificacionPromocionTO != null) {
                        itemPromocion.setContadorFavoritos(calificacionPromocionTO.getRatingCount());
                        contadorFavoritoTxt = ((TextView) DetallePromocionActivity.this.findViewById(R.id.contadorFavoritoTxt));
                        contadorFavoritoTxt.setText("" + itemPromocion.getContadorFavoritos());
                    }

                } else {
                    itemPromocion.setFavorito(0);
                    itemPromocion.setCalificacion(0);
                    // Unmarking stores a rating of 0 and takes one off the count, so 4 goes back
                    // to 3.
                    calificacionPromocionTO.setRatingCount(calificacionPromocionTO.getRatingCount() - 1);
                    serviceDB.guardarCalificacionPromocion(calificacionPromocionTO, getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Promoción eliminada de favoritos ", Toast.LENGTH_SHORT).show();

                    if (calificacionPromocionTO != null) {
                        itemPromocion.setContadorFavoritos(calificacionPromocionTO.getRatingCount());
                        contadorFavoritoTxt = ((TextView) DetallePromocionActivity.this.findViewById(R.id.contadorFavoritoTxt));
                        contadorFavoritoTxt.setText("" + itemPromocion.getContadorFavoritos());
                    }
                }
                // The promotion is saved in both branches, which keeps its favorite flag and
                // rating in step with the rating record.
                serviceDB.modificarPromocion(itemPromocion,getApplicationContext());
            } else {
                botonFavorito.setChecked(false);
            }
        }
        });

        // Shows the stored count when the screen opens, before any click.
        if (calificacionPromocionTO != null){
            itemPromocion.setContadorFavoritos(calificacionPromocionTO.getRatingCount());
            contadorFavoritoTxt = ((TextView) DetallePromocionActivity.this.findViewById(R.id.contadorFavoritoTxt));
            contadorFavoritoTxt.setText(""+itemPromocion.getContadorFavoritos());
        }
    }

    /**
     * Must run before consultarItem, because it binds the views and the image loader that
     * cargarBeacon and cargaPromocion write to. It also stores the "categoria" and "local" extras
     * and hooks the redeem button to generarQR.
     */
    public void init(){
        tituloPromocionTxt = (TextView) findViewById (R.id.tituloPromocionTxt);
        imgViewPhoto = (MGImageView) findViewById(R.id.fotoPromocionImgV);
        descripcionPromocionTxt = (TextView) findViewById (R.id.descripcionPromocionTxt);
        textoDestacadoTxt = (TextView) findViewById (R.id.textoDestacadoTxt);
        logoEmpresa = (MGImageView) findViewById(R.id.fotoPromocionLogoEmpresa);
        btnRedmirPromocion = (Button) findViewById(R.id.btnRedimirPromocion);
        scrollViewInfo = (ScrollView) findViewById(R.id.scrollView4);

        idCategoria = getIntent ().getStringExtra("categoria");
        local = (LocalTO) getIntent ().getSerializableExtra ("local");

        // RGB_565 halves bitmap memory compared with ARGB_8888 and drops transparency.
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // destroy() comes first, when the loader is set up, so that init() applies this
        // configuration; the same singleton also backs BeaconAdapter.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        imgloader = ImageLoader.getInstance();
        imgloader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        btnRedmirPromocion.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                generarQR();
            }
        });
    }

    /**
     * Sends the user and promotion ids as strings to QRPromocionActivity and sets
     * ACTIVITY_ANTERIOR to mark this screen as the previous one. finish runs before startActivity,
     * so this screen is closed and is not kept under the QR screen.
     */
    public void generarQR(){
        AfiliadoTO afiliadoTO = persistenciaPreferencia.consultarUsuario();
        Intent intent = new Intent(this, QRPromocionActivity.class);

        intent.putExtra("idAfiliado", Integer.toString(afiliadoTO.getIdAfiliado()));
        intent.putExtra("idPromocion", Integer.toString(itemPromocion.getPromocionId()));
        AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_PROMOCION";
        finish();
        startActivity(intent);
    }

    /**
     * Fills the screen from the beacon extra rather than from the stored promotion. A photo of "-"
     * or an empty photo shows the placeholder image, and the local name and company logo come from
     * the ids the beacon carries.
     */
    public void cargarBeacon (){
        nombreLocalTxt = (TextView) findViewById (R.id.nombreLocalTxtPromo);
        tituloPromocionTxt.setText (itemBeacon.getTituloPromocion());
        if (itemBeacon.getFotoPromocion().equals("-") || itemBeacon.getFotoPromocion().equals("")) {
            imgloader.displayImage(MGUtilities.cargarUrlImagenes ("promociones", "ImagenNoDisponible.jpg"), imgViewPhoto, options);
        }else {
            imgloader.displayImage(MGUtilities.cargarUrlImagenes ("promociones", itemBeacon.getFotoPromocion()), imgViewPhoto, options);
        }
        descripcionPromocionTxt.setText (itemBeacon.getDescripcionPromocion());
        textoDestacadoTxt.setText (itemBeacon.getTextoDestacado());
        LocalTO localTO = serviceDB.consultarLocal(itemBeacon.getIdLocal(), getApplicationContext());
        nombreLocalTxt.setText ("" + localTO.getNombre());
        EmpresaTO empresaTO = serviceDB.consultarEmpresa(itemBeacon.getIdEmpresa(), getApplicationContext());
        imgloader.displayImage (MGUtilities.cargarUrlImagenes ("empresas", empresaTO.getImagenEmpresa()), logoEmpresa, options);
    }

    /**
     * Chooses the source from the extras: a "beacon" extra wins, and otherwise a nonzero
     * "promocion" int is used. An int of 0 counts as absent, so neither load method runs in that
     * case.
     */
    public void consultarItem(){
        serviceDB = new ServiceDB();
        if (getIntent ().getSerializableExtra ("beacon") != null){
            itemBeacon = (BeaconTO) getIntent ().getSerializableExtra ("beacon");
            itemPromocion = serviceDB.consultarPromocion(itemBeacon.getIdPromocion(), getApplicationContext());
            cargarBeacon();
        }else if (getIntent ().getIntExtra("promocion", 0) != 0) {
            itemId = Integer.toString(getIntent ().getIntExtra("promocion", 0));
            itemPromocion = serviceDB.consultarPromocion(Integer.parseInt(itemId), getApplicationContext());
            // A null promotion id means the lookup found nothing. The same number is then tried
            // against the product, company and local promotion lookups in turn, and the first one
            // returning a promotion id is kept.
            if (itemPromocion.getPromocionId() == null) {
                itemPromocion = serviceDB.consultarPromocionProducto(Integer.parseInt(itemId), getApplicationContext());
                if (itemPromocion.getPromocionId() == null) {
                    itemPromocion = serviceDB.consultarPromocionEmpresa(Integer.parseInt(itemId), getApplicationContext());
                    if (itemPromocion.getPromocionId() == null) {
                        itemPromocion = serviceDB.consultarPromocionLocal(Integer.parseInt(itemId), getApplicationContext());
                    }
                }
            }
            cargaPromocion();
        }
    }

    /**
     * Fills the screen from itemPromocion, then completes its company, local and product ids from
     * the link lookups before choosing what to show as the place name and logo.
     */
    public void cargaPromocion() {
        tituloPromocionTxt.setText (itemPromocion.getTituloPromocion());
        if (itemPromocion.getImagenPromocion().equals("-") || itemPromocion.getImagenPromocion().equals("")) {
            imgloader.displayImage(MGUtilities.cargarUrlImagenes ("promociones", "ImagenNoDisponible.jpg"), imgViewPhoto, options);
        }else {
            imgloader.displayImage(MGUtilities.cargarUrlImagenes ("promociones", itemPromocion.getImagenPromocion()), imgViewPhoto, options);
        }
        descripcionPromocionTxt.setText (itemPromocion.getDescripcionPromocion());
        textoDestacadoTxt.setText (itemPromocion.getTextoDestacado());
        nombreLocalTxt = (TextView) findViewById (R.id.nombreLocalTxtPromo);
        // Each link lookup overwrites an id only when it returns an object, so ids already on the
        // promotion survive a null result.
        PromocionTO promocionEmpresa = serviceDB.consultarPromocionEmpresa(itemPromocion.getPromocionId(), getApplicationContext());
        if (promocionEmpresa != null) {
            itemPromocion.setEmpresaId(promocionEmpresa.getEmpresaId());
        }
        PromocionTO promocionLocal = serviceDB.consultarPromocionLocal(itemPromocion.getPromocionId(), getApplicationContext());
        if (promocionLocal != null) {
            itemPromocion.setLocalId(promocionLocal.getLocalId());
        }
        PromocionTO promocionProducto = serviceDB.consultarPromocionProducto(itemPromocion.getPromocionId(), getApplicationContext());
        if (promocionProducto != null) {
            itemPromocion.setProductoId(promocionProducto.getProductoId());
        }
        // The company branch runs first, and the product or local branch below can replace its
        // name text and logo. For example, with company 7 and product 12, the brand name is set
        // and then replaced by the list of locals carrying product 12.
        if (itemPromocion.getEmpresaId() != 0) {
            EmpresaTO empresaTO = serviceDB.consultarEmpresa(itemPromocion.getEmpresaId(), getApplicationContext());
            nombreLocalTxt.setText("" + empresaTO.getMarcaEmpresa());
            imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa()), logoEmpresa, options);
        }

        if (itemPromocion.getProductoId() != 0) {
            List<ProductoTO> productoTO = serviceDB.consultarProductoLocal(itemPromocion.getProductoId(), getApplicationContext());
            StringBuilder nombresLocales = new StringBuilder();
            // Each local carrying the product adds one line, so locals A and B give "A\nB\n". The
            // logo then comes from the company of the last local in the loop, if there is one.
            for (int i = 0; i < productoTO.size(); i++) {
                // localTO is a field, so after the loop it holds the last local, or whatever it
                // held before when the list is empty.
                localTO = serviceDB.consultarLocal(productoTO.get(i).getIdLocal(), getApplicationContext());
                nombresLocales.append(localTO.getNombre()+"\n");
            }
            nombreLocalTxt.setText(nombresLocales);
            if (localTO != null) {
                EmpresaTO empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), getApplicationContext());
                imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa ()), logoEmpresa, options);
            }
        }else if (itemPromocion.getLocalId() != null) {
            localTO = serviceDB.consultarLocal(itemPromocion.getLocalId(), getApplicationContext());
            nombreLocalTxt.setText("" + localTO.getNombre());
            EmpresaTO empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), getApplicationContext());
            imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa ()), logoEmpresa, options);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the menu adds nothing of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean resultado;
        // action_settings is consumed with no action, while the home button closes the screen.
        if (id == R.id.action_settings) {
            resultado = true;
        }else if (id == android.R.id.home){
            DetallePromocionActivity.this.finish();
            resultado = true;
        }else{
            resultado = super.onOptionsItemSelected (item);
        }

        return resultado;
    }


}
