/*
 * Runs a background sync that copies beacons, promotions, companies, categories, places, products
 * and tags from PersistenciaWebService into the local ServiceDB while a horizontal progress dialog
 * is shown, and then opens HomeActivity. onCreate builds the dialog and calls sincronizar, which
 * starts a single SincronizarTask. Its doInBackground decides whether to sync at all from a static
 * flag and the last sync time kept in PersistenciaPreferencia. It then either runs every
 * sincronizar* step, when no local version rows exist, or only the steps whose remote module
 * version differs from the stored one. The sincronizar* helpers save the fetched records and split
 * embedded promotion, product, place and rating data into their own rows, and the
 * validar*Favoritos helpers mark the stored affiliate's favourites before saving. Any exception in
 * the task ends it with false, which shows an error toast instead of navigating.
 */
package com.garsaza.smartshop;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.CalificacionLocalTO;
import com.garsaza.smartshop.dto.CalificacionPromocionTO;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.LocalTagTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.PromocionTagTO;
import com.garsaza.smartshop.dto.TagTO;
import com.garsaza.smartshop.dto.VersionamientoBDTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.persistencia.PersistenciaWebService;
import com.garsaza.smartshop.service.SmartshopIntenService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * SincronizacionActivity sincroniza los datos del servicio web con la base de datos local
 * y luego abre HomeActivity.
 */
public class SincronizacionActivity extends Activity {

    /**
     * Created in onCreate, then shown, updated and dismissed by SincronizarTask; its max of 100
     * matches the percentage computed in onProgressUpdate.
     */
    private ProgressDialog pDialog;
    /**
     * Becomes non-null once a task has been started and is reset only in onCancelled, so
     * sincronizar starts at most one task per activity instance unless a cancel happens in
     * between.
     */
    private SincronizarTask sincronizarTask = null;
    /**
     * Shared by the task and by the validar*Favoritos helpers, which call this field directly
     * rather than the webService parameter that the sincronizar* helpers receive.
     */
    PersistenciaWebService webService = new PersistenciaWebService();
    /**
     * Assigned only inside doInBackground for the version checks; each sincronizar* helper builds
     * its own local ServiceDB instead of using this field.
     */
    private ServiceDB serviceDB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincronizacion);

        /*Progreso*/
        pDialog = new ProgressDialog(SincronizacionActivity.this);
        // The horizontal style is what lets setProgress draw a bar. The dialog has to be fully set
        // up before sincronizar runs, because onPreExecute shows it as soon as the task starts.
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setMessage("Estamos sincronizando para que tu experiencia sea la más placentera...");
        // Because it is not cancelable, neither the back key nor a touch outside dismisses it, so
        // the cancel listener set in onPreExecute runs only if the dialog is cancelled from code.
        pDialog.setCancelable(false);
        pDialog.setMax(100);
        //Llamando Sincronizar
        sincronizar(getApplicationContext());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sincronizacion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings entry is reported as handled without any further action; every other item
        // falls through to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Inicia la tarea de sincronizacion si aun no se ha iniciado.
     *
     * @param context
     */
    public void sincronizar(Context context) {
        // An AsyncTask instance can be executed only once, and this check also keeps a second call
        // from starting a parallel sync that would write the same tables.
        if (sincronizarTask == null) {
            sincronizarTask = new SincronizarTask();

            sincronizarTask.execute((Void) null);
        }

    }

    /**
     * guarda en base de datos los beacons  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarBeacons(PersistenciaWebService webService) {
        // The beacons are saved in the order the server returns them; an empty list saves nothing.
        List<BeaconTO> beaconTOs = webService.listaBeacon();
        ServiceDB serviceDB = new ServiceDB();
        for (int i = 0; i < beaconTOs.size(); i++) {
            // Each record is marked with a sync value of 1 before it is saved, as most rows
            // written by this activity are.
            beaconTOs.get(i).setSincronizacionBeacon(1);
            serviceDB.guardarBeacon(beaconTOs.get(i), getApplicationContext());

        }

    }

    /**
     * guarda en base de datos las empresas  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarEmpresas(PersistenciaWebService webService) {
        // Each company is saved first. Its embedded promotion, if it has one, is written right
        // after it in the same pass.
        List<EmpresaTO> empresaTOs = webService.listaEmpresaCompleto();
        ServiceDB serviceDB = new ServiceDB();
        for (int i = 0; i < empresaTOs.size(); i++) {
            empresaTOs.get(i).setSincronizacionEmpresa(1);
            serviceDB.guardarEmpresa(empresaTOs.get(i), getApplicationContext());

            // A company that carries a promotion id also yields a separate promotion row that is
            // built from its promotion fields and keyed to the company id.
            if (empresaTOs.get(i).getIdPromocionEmpresa() != null) {
                PromocionTO promocionTO = new PromocionTO();
                promocionTO.setEmpresaId(empresaTOs.get(i).getEmpresaId());

                // The promotion id arrives as text and is parsed here, so "42" becomes 42. A value
                // that does not parse throws NumberFormatException, which reaches doInBackground
                // and makes the task return false.
                promocionTO.setPromocionId(Integer.parseInt(empresaTOs.get(i).getIdPromocionEmpresa()));
                promocionTO.setTituloPromocion(empresaTOs.get(i).getPromocionTituloEmpresa());
                promocionTO.setDescripcionPromocion(empresaTOs.get(i).getPromocionDescripcionEmpresa());
                promocionTO.setCumpleaniosPromocion(empresaTOs.get(i).getPromocionCumpleEmpresa());
                promocionTO.setRedimibleVariasPromocion(empresaTOs.get(i).getPromocionRedimibleEmpresa());
                // The start and end dates arrive as longs and are stored as their decimal text, so
                // 1500 becomes "1500".
                promocionTO.setFechaInicioPromocion(Long.toString(empresaTOs.get(i).getPromocionFechaInicioEmpresa()));
                promocionTO.setFechaFinPromocion(Long.toString(empresaTOs.get(i).getPromocionFechaFinEmpresa()));
                promocionTO.setImagenPromocion(empresaTOs.get(i).getPromocionImagenEmpresa());
                promocionTO.setTextoDestacado(empresaTOs.get(i).getPromocionTextoDestacadoEmpresa());
                // The company's rating total and rating count are carried on the promotion row.
                promocionTO.setCalificacion(empresaTOs.get(i).getCalificacion());
                promocionTO.setContadorFavoritos(empresaTOs.get(i).getCountCalificacion());
                promocionTO.setSincronizacionPromocion(1);
                serviceDB.guardarPromocionEmpresa(promocionTO, getApplicationContext());
            }
        }
    }

    /**
     * guarda en base de datos las categorias  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarCategorias(PersistenciaWebService webService) {
        // Every category row also carries the fields of one place, so each iteration writes two
        // rows: the category and a LocalTO built from those fields.
        List<CategoriaTO> categoriaTOs = webService.listaCategoriaCompleto();
                ServiceDB serviceDB = new ServiceDB();
        for (int i = 0; i < categoriaTOs.size(); i++) {
            categoriaTOs.get(i).setSincronizacionCategoria(1);
            serviceDB.guardarCategoria(categoriaTOs.get(i), getApplicationContext());
            // The LocalTO is built and saved for every category, whether or not its place fields
            // are filled, and it is tied back through the category id.
            LocalTO localTO = new LocalTO();
            localTO.setIdCategoria(categoriaTOs.get(i).getCategoriaId());
            localTO.setIdLocal(categoriaTOs.get(i).getLocalIdCategoria());
            localTO.setNombre(categoriaTOs.get(i).getNombreLocalCategoria());
            localTO.setDescripcion(categoriaTOs.get(i).getDescripcionLocalCategoria());
            localTO.setDireccion(categoriaTOs.get(i).getDireccionLocalCategoria());
            localTO.setTelefono(categoriaTOs.get(i).getTelefonoLocalCategoria());
            // Coordinates arrive as doubles and are stored as text through Double.toString, so
            // -2.17 becomes "-2.17".
            localTO.setLatitud(Double.toString(categoriaTOs.get(i).getLatitudLocalCategoria()));
            localTO.setLongitud(Double.toString(categoriaTOs.get(i).getLongitudLocalCategoria()));
            localTO.setImagen(categoriaTOs.get(i).getImagenLocalCategoria());
            localTO.setEmpresaId(categoriaTOs.get(i).getEmpresaIdCategoria());
            localTO.setSincronizacionLocal(1);
            serviceDB.guardarLocalCategoria(localTO, getApplicationContext());

        }

    }

    /**
     * guarda en base de datos los locales  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarLocales(PersistenciaWebService webService) {
        List<LocalTO> localTOs = webService.listaLocalCompleto();
        ServiceDB serviceDB = new ServiceDB();
        // Favourite marking has to happen before the loop. validarLocalFavoritos sets the flag on
        // the same LocalTO objects held in localTOs, so the rows saved below carry it.
        validarLocalFavoritos(serviceDB, localTOs);

        for (int i = 0; i < localTOs.size(); i++) {
            localTOs.get(i).setSincronizacionLocal(1);
            serviceDB.guardarLocal(localTOs.get(i), getApplicationContext());


            // A place may carry one embedded promotion and one embedded product. Each id that is
            // present produces its own row linked to this place's id.
            if (localTOs.get(i).getIdPromocionLocal() != null) {
                PromocionTO promocionTO = new PromocionTO();
                promocionTO.setLocalId(localTOs.get(i).getIdLocal());
                // The promotion id is text parsed to an int; non-numeric text throws and ends the
                // whole sync with false.
                promocionTO.setPromocionId(Integer.parseInt(localTOs.get(i).getIdPromocionLocal()));
                promocionTO.setTituloPromocion(localTOs.get(i).getPromocionTituloLocal());
                promocionTO.setDescripcionPromocion(localTOs.get(i).getPromocionDescripcionLocal());
                promocionTO.setCumpleaniosPromocion(localTOs.get(i).getPromocionCumpleLocal());
                promocionTO.setRedimibleVariasPromocion(localTOs.get(i).getPromocionRedimibleLocal());
                promocionTO.setFechaInicioPromocion(Long.toString(localTOs.get(i).getPromocionFechaInicioLocal()));
                promocionTO.setFechaFinPromocion(Long.toString(localTOs.get(i).getPromocionFechaFinLocal()));
                promocionTO.setImagenPromocion(localTOs.get(i).getPromocionImagenLocal());
                promocionTO.setTextoDestacado(localTOs.get(i).getPromocionTextoDestacadoLocal());
                promocionTO.setCalificacion(localTOs.get(i).getCalificacionPromo());
                promocionTO.setContadorFavoritos(localTOs.get(i).getContadorFavoritos());
                promocionTO.setSincronizacionPromocion(1);
                serviceDB.guardarPromocionLocal(promocionTO, getApplicationContext());

            }
            if (localTOs.get(i).getIdProductoLocal() != null) {
                ProductoTO productoTO = new ProductoTO();
                productoTO.setIdLocal(localTOs.get(i).getIdLocal());

                productoTO.setProductoId(Integer.parseInt(localTOs.get(i).getIdProductoLocal()));
                productoTO.setNombreProducto(localTOs.get(i).getProductoNombreLocal());
                productoTO.setObservacionProducto(localTOs.get(i).getProductoObservacionLocal());
                // A missing product image is stored as "-" rather than null.
                if (localTOs.get(i).getProductoImagenLocal() != null) {
                    productoTO.setImagenProducto(localTOs.get(i).getProductoImagenLocal());
                } else {
                    productoTO.setImagenProducto("-");
                }
                productoTO.setCodigoProducto(localTOs.get(i).getProductoCodigoLocal());
                // The company id is parsed without a null check. Integer.parseInt throws
                // NumberFormatException for null or non-numeric text, and that ends the sync with
                // false.
                productoTO.setEmpresaId(Integer.parseInt(localTOs.get(i).getIdProductoEmpresaLocal()));

                productoTO.setNombreEmpresa(localTOs.get(i).getNombreProductoEmpresaLocal());
                productoTO.setSincronizacionProducto(1);
                serviceDB.guardarProductoLocal(productoTO, getApplicationContext());

            }

            // A rating row is saved for every place, with or without a promotion or product. It
            // takes the favourites counter as the count and calificacion as the total.
            CalificacionLocalTO calificacionLocalTO = new CalificacionLocalTO();

            calificacionLocalTO.setRatingCount(localTOs.get(i).getContadorFavoritos());
            calificacionLocalTO.setRatingTotal(localTOs.get(i).getCalificacion());
            calificacionLocalTO.setIdLocal(localTOs.get(i).getIdLocal());
            calificacionLocalTO.setSincronizacionCalificacion(1);
            serviceDB.guardarCalificacionLocal(calificacionLocalTO, getApplicationContext());
        }

    }

    /**
     * guarda en base de datos las promociones  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarPromociones(PersistenciaWebService webService) {
        // Each promotion from the server is written as a promotion row plus a rating row.
        List<PromocionTO> promocionTOs = webService.listarPromociones();
        ServiceDB serviceDB = new ServiceDB();
        // This runs before the loop because favorito is copied into each saved row below, and the
        // marking is applied to the objects inside promocionTOs.
        validarPromocionFavoritos(serviceDB, promocionTOs);
        for (int i = 0; i < promocionTOs.size(); i++) {

            // A fresh PromocionTO copies only the listed fields. The favourites counter is not set
            // on it and goes to the rating row instead, and no sync flag is set on the promotion
            // itself.
            PromocionTO promocionTO = new PromocionTO();
            promocionTO.setPromocionId(promocionTOs.get(i).getPromocionId());
            promocionTO.setTituloPromocion(promocionTOs.get(i).getTituloPromocion());
            promocionTO.setDescripcionPromocion(promocionTOs.get(i).getDescripcionPromocion());
            promocionTO.setFechaInicioPromocion(promocionTOs.get(i).getFechaInicioPromocion());
            promocionTO.setFechaFinPromocion(promocionTOs.get(i).getFechaFinPromocion());
            promocionTO.setCumpleaniosPromocion(promocionTOs.get(i).getCumpleaniosPromocion());
            promocionTO.setRedimibleVariasPromocion(promocionTOs.get(i).getRedimibleVariasPromocion());
            promocionTO.setImagenPromocion(promocionTOs.get(i).getImagenPromocion());
            promocionTO.setFavorito(promocionTOs.get(i).getFavorito());
            promocionTO.setCalificacion(promocionTOs.get(i).getCalificacion());
            promocionTO.setTextoDestacado(promocionTOs.get(i).getTextoDestacado());
            serviceDB.guardarPromocion(promocionTO, getApplicationContext());

            CalificacionPromocionTO calificacionPromocionTO = new CalificacionPromocionTO();

            calificacionPromocionTO.setRatingCount(promocionTOs.get(i).getContadorFavoritos());
            calificacionPromocionTO.setRatingTotal(promocionTOs.get(i).getCalificacion());
            calificacionPromocionTO.setIdPromocion(promocionTOs.get(i).getPromocionId());
            calificacionPromocionTO.setSincronizacionCalificacion(1);
            serviceDB.guardarCalificacionPromocion(calificacionPromocionTO, getApplicationContext());
        }

    }

    /**
     * Marca como favoritos los locales del listado que tambien han sido marcados como favoritos en el servidor
     *
     * @param serviceDB
     * @param localTOs
     */
    private List<LocalTO> validarLocalFavoritos(ServiceDB serviceDB, List<LocalTO> localTOs) {

        PersistenciaPreferencia preferenciaPromocion = new PersistenciaPreferencia(getApplicationContext());
        AfiliadoTO afiliadoAux = preferenciaPromocion.consultarUsuario();
        List<LocalTO> localesFinales = new ArrayList<>();
        HashMap<Integer, LocalTO> localTOHashMap = new HashMap<>();
        // An affiliate id of 0 skips the server call and returns the input list untouched. The
        // same happens when the server's list of favourite places is null or empty.
        if (afiliadoAux.getIdAfiliado() != 0) {
            List<LocalTO> aux = webService.listarLocalesPorAfiliado(afiliadoAux.getIdAfiliado());
            if (aux != null) {
                if (!aux.isEmpty()) {

                    // The map is keyed by place id. When two entries share an id, only the later
                    // one stays in the map and can be marked, and the earlier object in localTOs
                    // keeps its old flag.
                    for (int i = 0; i < localTOs.size(); i++) {
                        localTOHashMap.put(localTOs.get(i).getIdLocal(), localTOs.get(i));

                    }
                    Iterator iteratorLocalHashMap = localTOHashMap.keySet().iterator();

                    // Every place is compared with every favourite, so the work is places times
                    // favourites. A match sets favorito to 1 on the shared object, and an existing
                    // flag is never cleared.
                    while (iteratorLocalHashMap.hasNext()) {
                        Integer codigoHash = (Integer) iteratorLocalHashMap.next();
                        LocalTO localTO1 = localTOHashMap.get(codigoHash);
                        for (int j = 0; j < aux.size(); j++) {
                            if (aux.get(j).getIdLocal().intValue() == localTO1.getIdLocal().intValue()) {
                                localTO1.setFavorito(1);
                                localTOHashMap.put(localTO1.getIdLocal(), localTO1);
                            }
                        }
                        // The result follows HashMap key order, not the order of localTOs, and
                        // holds one entry per distinct id.
                        localesFinales.add(localTO1);
                    }
                    return localesFinales;

                }
            }
        }
        return localTOs;
    }

    /**
     * Marca como favoritas las promociones del listado que tambien han sido marcadas como favoritas en el servidor.
     *
     * @param serviceDB
     * @param promocionTOs
     */
    private List<PromocionTO> validarPromocionFavoritos(ServiceDB serviceDB, List<PromocionTO> promocionTOs) {

        PersistenciaPreferencia preferenciaPromocion = new PersistenciaPreferencia(getApplicationContext());
        AfiliadoTO afiliadoAux = preferenciaPromocion.consultarUsuario();
        List<PromocionTO> promocionFinales = new ArrayList<>();
        HashMap<Integer, PromocionTO> promocionTOHashMap = new HashMap<>();
        // Works the same way as validarLocalFavoritos, but the map is keyed by promotion id and
        // the matches come from the promotions the affiliate rated on the server. An affiliate id
        // of 0, or a null or empty server list, returns the input unchanged.
        if (afiliadoAux.getIdAfiliado() != 0) {
            List<PromocionTO> aux = webService.listarPromocionesCalificacionPorAfiliado(afiliadoAux.getIdAfiliado());
            if (aux != null) {
                if (!aux.isEmpty()) {


                    for (int i = 0; i < promocionTOs.size(); i++) {
                        promocionTOHashMap.put(promocionTOs.get(i).getPromocionId(), promocionTOs.get(i));

                    }
                    Iterator iteratorPromosHash = promocionTOHashMap.keySet().iterator();

                    while (iteratorPromosHash.hasNext()) {
                        Integer codigoHash = (Integer) iteratorPromosHash.next();
                        PromocionTO promocionTO = promocionTOHashMap.get(codigoHash);
                        for (int j = 0; j < aux.size(); j++) {
                            if (aux.get(j).getPromocionId().intValue() == promocionTO.getPromocionId().intValue()) {
                                promocionTO.setFavorito(1);
                                promocionTOHashMap.put(promocionTO.getPromocionId(), promocionTO);
                            }
                        }
                        // Here too the result has one promotion per distinct id, in hash order;
                        // promotions with no match are included unchanged.
                        promocionFinales.add(promocionTO);
                    }
                    return promocionFinales;

                }
            }
        }
        return promocionTOs;
    }
    /**
     * guarda en base de datos los productos  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarProducto(PersistenciaWebService webService) {

        // Each product is saved with a sync value of 1, and its embedded promotion, if any, is
        // written in the same iteration.
        List<ProductoTO> productoTOs = webService.listaProductoCompleto();

        ServiceDB serviceDB = new ServiceDB();
        for (int i = 0; i < productoTOs.size(); i++) {
            productoTOs.get(i).setSincronizacionProducto(1);
            serviceDB.guardarProducto(productoTOs.get(i), getApplicationContext());

            if (productoTOs.get(i).getIdPromocionProducto() != null) {
                PromocionTO promocionTO = new PromocionTO();
                promocionTO.setProductoId(productoTOs.get(i).getProductoId());
                // A product with a promotion id also writes a promotion row, as in empresas and
                // locales. An id that does not parse as an int throws and ends the whole sync with
                // false.
                promocionTO.setPromocionId(Integer.parseInt(productoTOs.get(i).getIdPromocionProducto()));
                promocionTO.setTituloPromocion(productoTOs.get(i).getPromocionTituloProducto());
                promocionTO.setDescripcionPromocion(productoTOs.get(i).getPromocionDescripcionProducto());
                promocionTO.setCumpleaniosPromocion(productoTOs.get(i).getPromocionCumpleProducto());
                promocionTO.setRedimibleVariasPromocion(productoTOs.get(i).getPromocionRedimibleProducto());
                promocionTO.setFechaInicioPromocion(Long.toString(productoTOs.get(i).getPromocionFechaInicioProducto()));
                promocionTO.setFechaFinPromocion(Long.toString(productoTOs.get(i).getPromocionFechaFinProducto()));
                promocionTO.setImagenPromocion(productoTOs.get(i).getPromocionImagenProducto());
                promocionTO.setTextoDestacado(productoTOs.get(i).getPromocionTextoDestacadoProducto());
                // The promotion row links both the product and the product's place, unlike the
                // company and place variants, which link only one owner.
                promocionTO.setLocalId(productoTOs.get(i).getIdLocal());
                promocionTO.setCalificacion(productoTOs.get(i).getCalificacion());
                // The product's rating total and rating count travel on the promotion row.
                promocionTO.setContadorFavoritos(productoTOs.get(i).getCountCalificacion());
                promocionTO.setSincronizacionPromocion(1);
                serviceDB.guardarPromocionProducto(promocionTO, getApplicationContext());
            }

        }

    }

    /**
     * guarda en base de datos los Tags  provenientes del webservice
     *
     * @param webService
     */
    private void sincronizarTags(PersistenciaWebService webService) {
        ServiceDB serviceDB = new ServiceDB();
        List<TagTO> tagTOs = webService.listaTag();

        // All three lists are fetched before any check, so both link lists are requested from the
        // server even when no tags come back.
        List<LocalTagTO> tagLocalTOs = webService.listaTagLocal();
        List<PromocionTagTO> tagProductoPromocionTOs = webService.listaTagPromocion();


        if (tagTOs != null) {
            if (!tagTOs.isEmpty()) {
                    // Favourites are resolved before limpiarTags runs, because
                    // validarTagsFavoritos may read the favourite tags already stored in the local
                    // database.
                    validarTagsFavoritos(serviceDB, tagTOs);

                // This is reached only when the server returned at least one tag, so a null or
                // empty tag list leaves the stored tags exactly as they were.
                serviceDB.limpiarTags(getApplicationContext());
                int i;
                for (i = 0; i < tagTOs.size(); i++) {
                    tagTOs.get(i).setSincronizacionTag(1);
                    serviceDB.guardarTag(tagTOs.get(i), getApplicationContext());


                }

                // Place-tag links are saved only after the tags. Promotion-tag links are saved
                // only when the place-tag list was non-empty too, so an empty place-tag list skips
                // both.
                if (tagLocalTOs != null) {
                    if (!tagLocalTOs.isEmpty()) {
                        for (i = 0; i < tagLocalTOs.size(); i++) {
                            tagLocalTOs.get(i).setSincronizacionTag(1);
                            serviceDB.guardarTagLocal(tagLocalTOs.get(i), getApplicationContext());

                        }

                        if (tagProductoPromocionTOs != null) {
                            if (!tagProductoPromocionTOs.isEmpty()) {
                                for (i = 0; i < tagProductoPromocionTOs.size(); i++) {
                                    tagProductoPromocionTOs.get(i).setSincronizacionTag(1);
                                    serviceDB.guardarTagPromocion(tagProductoPromocionTOs.get(i), getApplicationContext());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marca como favoritos los tags del listado que estan marcados como favoritos en la base de datos local
     * o, si no hay ninguno, en el servidor.
     *
     * @param serviceDB
     * @param tagTOs
     */
    private List<TagTO> validarTagsFavoritos(ServiceDB serviceDB, List<TagTO> tagTOs) {

        PersistenciaPreferencia preferencia = new PersistenciaPreferencia(getApplicationContext());
        AfiliadoTO afiliadoAux = preferencia.consultarUsuario();
        List<TagTO> tagFinales = new ArrayList<>();
        HashMap<Integer, TagTO> tagTOHashMap = new HashMap<>();
        if (afiliadoAux.getIdAfiliado() != 0) {
            // Local favourites take precedence, and the server is asked only when the local
            // database has none. For example, with two favourite tags stored locally, the server's
            // list is never fetched.
            List<TagTO> aux = serviceDB.listarTagsFavoritos(getApplicationContext());
            if (aux.isEmpty()) {
                aux = webService.listarTagsPorAfiliado(afiliadoAux.getIdAfiliado());
            }
            if (aux != null) {
                if (!aux.isEmpty()) {


                    // The merge is the same as in validarLocalFavoritos, keyed by tag id, with
                    // setFavoritoTag marking matching tags in place so the caller's list carries
                    // the flags.
                    for (int i = 0; i < tagTOs.size(); i++) {
                        tagTOHashMap.put(tagTOs.get(i).getTagId(), tagTOs.get(i));

                    }
                    Iterator iteratorTagsHash = tagTOHashMap.keySet().iterator();

                    while (iteratorTagsHash.hasNext()) {
                        Integer codigoHash = (Integer) iteratorTagsHash.next();
                        TagTO tagTO = tagTOHashMap.get(codigoHash);
                        for (int j = 0; j < aux.size(); j++) {
                            if (aux.get(j).getTagId().intValue() == tagTO.getTagId().intValue()) {
                                tagTO.setFavoritoTag(1);
                                tagTOHashMap.put(tagTO.getTagId(), tagTO);
                            }
                        }
                        tagFinales.add(tagTO);
                    }
                    return tagFinales;

                }
            }
        }
        return tagTOs;
    }


    /**
     * Metodo para  detectar si mi  servicio se encuentra activo.
     *
     * @param serviceClass
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many running services are listed, and the match
        // is on the fully qualified class name. On recent Android versions the list holds only
        // this app's own services, which still covers the service class checked here.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tarea en segundo plano que llama a los servicios web
     * para obtener todos los datos.
     */
    public class SincronizarTask extends AsyncTask<Void, Integer, Boolean> {

        SincronizarTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This starts as true and turns false only in the catch block. Any exception from
            // preferences, date parsing, the web service or the database therefore makes
            // onPostExecute show the error toast.
            boolean resul = true;

            try {

                // Progress steps run from 1 to 22, and onProgressUpdate turns each step into a
                // share of 22.
                publishProgress(1);
                PersistenciaPreferencia preferencia = new PersistenciaPreferencia(getApplicationContext());
                AfiliadoTO afiliadoTO = preferencia.consultarUsuario();

                webService.guardarUsuario(afiliadoTO);
                publishProgress(2);
                // horas stays 0 unless a previous date is stored and parses; the control flags
                // stay false unless a module version differs.
                double horas = 0;
                boolean controlCategorias = false;
                boolean controlEmpresas = false;
                boolean controlLocales = false;
                boolean controlProducto = false;
                boolean controlPromocion = false;
                boolean controlTags = false;

                Date fechaActual = new Date();
                boolean sincronizar = true;
                /**
                 * si sincronizacionRealizada es false se procede a sincronizar;
                 * si es true solo se sincroniza cuando ha pasado mas de una hora
                 * desde la ultima sincronizacion.
                 **/
                if (AppConstante.sincronizacionRealizada) {
                    // The flag is a static field, so it lasts only for the process. Once it is set
                    // to true at the end of a sync, later runs in the same process fall back to
                    // the elapsed-time check below.
                    sincronizar = false;
                }
                publishProgress(3);
                /**
                 * realiza la verificacion de horas validas desde la ultima sincronizacion
                 **/
                if (!sincronizar) {
                    String sUltimaFecha = preferencia.consultarUltimaFechaSincronizacion();

                    if (sUltimaFecha != null) {
                        if (!sUltimaFecha.equals("")) {
                            SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            // The stored text must match the dd/MM/yyyy HH:mm:ss pattern. Text
                            // that does not match makes parse throw ParseException, and the task
                            // returns false.
                            Date ultimaFecha = formateador.parse(sUltimaFecha);
                            // Dividing milliseconds by the milliseconds in a day gives days, and
                            // multiplying by 24 gives hours. For example, 90 minutes is 5,400,000
                            // ms, which is 0.0625 days, which is 1.5 hours.
                            horas = (((fechaActual.getTime() - ultimaFecha.getTime()) / (1000.0 * 60 * 60 * 24)) * 24);
                        }
                    }
                    // A sync runs when no date is stored or when more than one hour has passed.
                    // Exactly 1.0 hour does not qualify, because the test is strictly greater
                    // than.
                    if (sUltimaFecha.equals("") || horas > 1) {
                        sincronizar = true;
                    }
                }
                publishProgress(4);
                if (sincronizar) {
                    //Llamado a la base de datos local.
                    serviceDB = new ServiceDB();
                    //Para verificar la version actual de esquema de DB local.
                    List<VersionamientoBDTO> versionamientoActivity = serviceDB.listarVersionamiento(getApplicationContext());
                    //Trayendo informacion desde el servicio de version actual de esquema de DB remoto.
                    List<VersionamientoBDTO> versionamientoBDTOs = webService.listaVersionamientoBD();
                    publishProgress(5);
                    // No stored version rows means a first sync, in which every module is
                    // downloaded in this order. The remote versions are saved only afterwards, so
                    // a failure midway leaves no version rows and the next run does a full sync
                    // again. The control flags stay false on this path, so none of the per-module
                    // blocks below repeat the work.
                    if (versionamientoActivity.size() == 0) {
                        publishProgress(6);


                        //Algoritmo para guardar en DB local desde el servicio de DB remoto.
                        sincronizarBeacons(webService);
                        // Beacons are always synced together with promotions, both here and under
                        // the promotion module flag.
                        sincronizarPromociones(webService);

                        publishProgress(7);
                        sincronizarEmpresas(webService);
                        publishProgress(8);
                        sincronizarCategorias(webService);
                        publishProgress(9);
                        sincronizarLocales(webService);
                        publishProgress(10);
                        sincronizarProducto(webService);
                        publishProgress(11);
                        sincronizarTags(webService);
                        publishProgress(12);
                        //Guarda la fecha de la sincronizacion en las preferencias
                        //de usuario para ser consultada posteriormente.
                        preferencia.guardarFechaActualizacion();
                        // The sync date is saved before the versions, so a failure while storing
                        // versions still records the time.
                        publishProgress(13);
                        //Guarda en base de datos la version actual del esquema de DB remoto en local.
                        for (int i = 0; i < versionamientoBDTOs.size(); i++) {
                            serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                        }
                        publishProgress(14);
                    } else {
                        // Step 5 is published again, so the bar does not advance on this branch
                        // until step 14.
                        publishProgress(5);
                        // Remote and local entries are paired by module, so position i of both
                        // lists holds the same module; a module not stored yet counts as changed.
                        versionamientoActivity = serviceDB.listarVersionamiento(versionamientoBDTOs, getApplicationContext());
                        // Module codes 1, 2, 3, 4, 5 and 11 set the flags for companies, places,
                        // categories, tags, products and promotions. Any other code is stored
                        // without triggering a download. For example, a remote version 3 for
                        // module 2 against a stored 2 sets controlLocales.
                        for (int i = 0; i < versionamientoBDTOs.size(); i++) {
                            switch (versionamientoBDTOs.get(i).getModuloVersionamientoBD()) {
                                case 1:
                                    if (versionamientoBDTOs.get(i).getVersionVersionamientoBD() != versionamientoActivity.get(i).getVersionVersionamientoBD()) {
                                        controlEmpresas = true;
                                    }
                                    break;
                                case 2:
                                    if (versionamientoBDTOs.get(i).getVersionVersionamientoBD() != versionamientoActivity.get(i).getVersionVersionamientoBD()) {
                                        controlLocales = true;
                                    }
                                    break;
                                case 3:
                                    if (versionamientoBDTOs.get(i).getVersionVersionamientoBD() != versionamientoActivity.get(i).getVersionVersionamientoBD()) {
                                        controlCategorias = true;
                                    }

                                    break;
                                case 4:
                                    if (versionamientoBDTOs.get(i).getVersionVersionamientoBD() != versionamientoActivity.get(i).getVersionVersionamientoBD()) {
                                        controlTags = true;
                                    }
                                    break;
                                case 5:
                                    if (versionamientoBDTOs.get(i).getVersionVersionamientoBD() != versionamientoActivity.get(i).getVersionVersionamientoBD()) {
                                        controlProducto = true;
                                    }
                                    break;

                                case 11:
                                    if (versionamientoBDTOs.get(i).getVersionVersionamientoBD() != versionamientoActivity.get(i).getVersionVersionamientoBD()) {
                                        controlPromocion = true;
                                    }

                                    break;
                            }
                            // The remote version is stored, so a later run compares against it.
                            serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                        }
                        publishProgress(14);

                    }

                    // Flags are handled in this fixed order, with promotions and beacons first,
                    // whatever order the module entries arrived in. Several flags may be true in
                    // one run, and the date is rewritten after each downloaded module.
                    if (controlPromocion) {
                        sincronizarBeacons(webService);
                        sincronizarPromociones(webService);
                        preferencia.guardarFechaActualizacion();
                        publishProgress(15);

                    }
                    if (controlEmpresas) {
                        sincronizarEmpresas(webService);
                        preferencia.guardarFechaActualizacion();
                        publishProgress(16);

                    }
                    if (controlCategorias) {
                        sincronizarCategorias(webService);
                        preferencia.guardarFechaActualizacion();
                        publishProgress(17);
                    }
                    if (controlLocales) {
                        sincronizarLocales(webService);
                        preferencia.guardarFechaActualizacion();
                        publishProgress(18);

                    }
                    if (controlProducto) {
                        sincronizarProducto(webService);
                        preferencia.guardarFechaActualizacion();
                        publishProgress(19);


                    }
                    if (controlTags) {
                        sincronizarTags(webService);
                        preferencia.guardarFechaActualizacion();
                        publishProgress(20);
                    }
                    // This is reached even when no module changed, so the flag and the date are
                    // refreshed and the next run in this process waits at least another hour.
                    AppConstante.sincronizacionRealizada = true;
                    preferencia.guardarFechaActualizacion();
                    publishProgress(21);


                }
                 // This is also reached when the sync was skipped, so the bar jumps straight to
                 // 100 percent.
                 publishProgress(22);
            } catch (Exception e) {
                e.printStackTrace();
                resul = false;
            }
            return resul;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The division is integer arithmetic: step 1 gives 100/22 = 4, step 11 gives 50 and
            // step 22 gives 100, which matches the dialog's max of 100.
            int progreso = values[0].intValue()*100/22;
            pDialog.setProgress(progreso);
        }

        @Override
        protected void onPreExecute(){
            // cancel(true) asks the task to stop and interrupt its thread, and onCancelled then
            // runs instead of onPostExecute.
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);

                }
            });
            pDialog.setProgress(0);
            pDialog.show();

        }


        @Override
        protected void onPostExecute(final Boolean success) {
            // Only on success is HomeActivity opened. When the task returns false, the dialog is
            // dismissed and a message says so.
            if (success) {
                pDialog.dismiss();
                Toast.makeText(SincronizacionActivity.this, "Hemos actualizado las promociones y tiendas disponibles!", Toast.LENGTH_SHORT).show();
                // The service is started through the broadcast only when it is not already
                // running, so repeated syncs do not request it again.
                boolean resultado = isMyServiceRunning(SmartshopIntenService.class);
                if (!resultado) {
                    // Broadcast que inicia el servicio
                    Intent i = new Intent();
                    i.setAction("com.garsaza.smartshop.inibroadcast");
                    sendBroadcast(i);
                }


                // Navigation happens only on the success path; on failure the user stays on this
                // screen after the toast.
                Intent enviomitir = new Intent(SincronizacionActivity.this, HomeActivity.class);
                startActivity(enviomitir);


            } else {
                pDialog.dismiss();
                Toast.makeText(SincronizacionActivity.this, "No pudimos sincronizar, revisa tu conexión e intenta de nuevo.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Clearing the reference is what allows sincronizar to start a new task after a
            // cancel. After a normal finish the reference stays set, so sincronizar does nothing
            // more for this activity instance.
            sincronizarTask = null;

        }
    }
}
