/*
 * Keeps the app's local database in step with the web service each time the service receives an
 * intent. onHandleIntent starts a ConsultaTask and blocks until it finishes. The task first
 * uploads the user record, liked shops, liked promotions and favourite tags, read from ServiceDB
 * and preferences. It then compares per-module version rows from the server with those stored
 * locally. If nothing is stored yet, every sincronizar method runs; otherwise changed versions set
 * per-module flags, which limit the reload only when AppConstante.FORZAR_SINCRONIZACION is set.
 * Each sincronizar method pulls one list from PersistenciaWebService and writes it through
 * ServiceDB, the validar methods copy the user's favourite marks onto the pulled objects first,
 * and static AppConstante flags carry state between runs.
 */
package com.garsaza.smartshop.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;

import com.garsaza.smartshop.R;
import com.garsaza.smartshop.TabsActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SincronizacionService extends IntentService {


    /**
     * Day/month/year with 24-hour time, the same pattern doInBackground uses when it parses the
     * stored last-sync text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Replaced by a fresh task on each intent, because an AsyncTask instance can be executed only
     * once.
     */
    private ConsultaTask mTask = null;
    /**
     * Application context captured in onHandleIntent. validarTagsFavoritos and
     * validarLocalFavoritos build their PersistenciaPreferencia from it, so they must be called
     * after onHandleIntent has set it.
     */
    private Context cnt = null;

    /**
     * Used by doInBackground for the upload reads and the version table; each sincronizar method
     * creates its own ServiceDB instead.
     */
    ServiceDB serviceDB = new ServiceDB();
    /**
     * Read only by validarPromocionFavoritos; doInBackground declares its own
     * PersistenciaWebService and passes that one to the sincronizar methods.
     */
    PersistenciaWebService webService = new PersistenciaWebService();

    /**
     * Android instantiates a service declared in the manifest through this no-argument
     * constructor; the name passed up labels the IntentService worker thread.
     */
    public SincronizacionService() {
        super("SincronizacionService");
    }

    public SincronizacionService(String name) {
        super(name);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, and blocks on the task, so
     * syncs started by separate intents run one after another here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        cnt = getApplicationContext();
        mTask = new ConsultaTask();
        // The actual work happens in ConsultaTask.doInBackground. onHandleIntent waits for it, so
        // the service is not stopped while the sync runs.
        try {
            // Only interruption or an exception escaping the task reaches this catch and is
            // printed. doInBackground catches its own exceptions and returns false, so those show
            // up as a false result in onPostExecute instead.
            mTask.execute(new Void[0]).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the category table from the server when the list is non-empty; a null or empty list
     * leaves the stored rows untouched. Each server category row also carries one shop's fields,
     * so every row yields a category row plus a shop row through guardarLocalCategoria. Both are
     * flagged 1 before saving, and actualizarSincronizacionCategoria runs once after the loop.
     */
    private void sincronizarCategorias(PersistenciaWebService ws){
        List<CategoriaTO> categorias = ws.listaCategoriaCompleto();
        if(categorias != null && !categorias.isEmpty()){
            ServiceDB serviceDB = new ServiceDB();
            serviceDB.limpiarCategoria(getApplicationContext());
            for(int i = 0; i< categorias.size(); i++){
                categorias.get(i).setSincronizacionCategoria(1);
                serviceDB.guardarCategoria(categorias.get(i), getApplicationContext());
                LocalTO localTO = new LocalTO();
                localTO.setIdCategoria(categorias.get(i).getCategoriaId());
                localTO.setIdLocal(categorias.get(i).getLocalIdCategoria());
                localTO.setNombre(categorias.get(i).getNombreLocalCategoria());
                localTO.setDescripcion(categorias.get(i).getDescripcionLocalCategoria());
                localTO.setDireccion(categorias.get(i).getDireccionLocalCategoria());
                localTO.setTelefono(categorias.get(i).getTelefonoLocalCategoria());
                // Coordinates are stored as text: a latitude of -0.25 becomes "-0.25" through
                // Double.toString.
                localTO.setLatitud(Double.toString(categorias.get(i).getLatitudLocalCategoria()));
                localTO.setLongitud(Double.toString(categorias.get(i).getLongitudLocalCategoria()));
                localTO.setImagen(categorias.get(i).getImagenLocalCategoria());
                localTO.setEmpresaId(categorias.get(i).getEmpresaIdCategoria());
                localTO.setSincronizacionLocal(1);
                serviceDB.guardarLocalCategoria(localTO, getApplicationContext());
            }
            serviceDB.actualizarSincronizacionCategoria(getApplicationContext());
        }
    }

    /**
     * Same replace-when-non-empty pattern for companies. A company row with a non-null promotion
     * id also yields a promotion row linked by empresaId. That id is text parsed with
     * Integer.parseInt, so non-numeric text throws NumberFormatException, which ends the whole
     * task in doInBackground's catch with a false result.
     */
    private void sincronizarEmpresas(PersistenciaWebService ws){
        List<EmpresaTO> empresas = ws.listaEmpresaCompleto();
        if (empresas != null && !empresas.isEmpty()){
            ServiceDB serviceDB = new ServiceDB();
            serviceDB.limpiarEmpresa(getApplicationContext());
            for (int i = 0; i < empresas.size(); i++){
                empresas.get(i).setSincronizacionEmpresa(1);
                serviceDB.guardarEmpresa(empresas.get(i), getApplicationContext());
                if(empresas.get(i).getIdPromocionEmpresa() != null){
                    PromocionTO promocionTO = new PromocionTO();
                    promocionTO.setEmpresaId(empresas.get(i).getEmpresaId());
                    promocionTO.setPromocionId(Integer.parseInt(empresas.get(i).getIdPromocionEmpresa()));
                    promocionTO.setTituloPromocion(empresas.get(i).getPromocionTituloEmpresa());
                    promocionTO.setDescripcionPromocion(empresas.get(i).getPromocionDescripcionEmpresa());
                    promocionTO.setCumpleaniosPromocion(empresas.get(i).getPromocionCumpleEmpresa());
                    promocionTO.setRedimibleVariasPromocion(empresas.get(i).getPromocionRedimibleEmpresa());
                    // Start and end arrive as long values and are stored as their decimal text,
                    // e.g. 1500L becomes "1500".
                    promocionTO.setFechaInicioPromocion(Long.toString(empresas.get(i).getPromocionFechaInicioEmpresa()));
                    promocionTO.setFechaFinPromocion(Long.toString(empresas.get(i).getPromocionFechaFinEmpresa()));
                    promocionTO.setImagenPromocion(empresas.get(i).getPromocionImagenEmpresa());
                    promocionTO.setTextoDestacado(empresas.get(i).getPromocionTextoDestacadoEmpresa());
                    promocionTO.setCalificacion(empresas.get(i).getCalificacion());
                    promocionTO.setContadorFavoritos(empresas.get(i).getCountCalificacion());
                    promocionTO.setSincronizacionPromocion(1);
                    serviceDB.guardarPromocionEmpresa(promocionTO, getApplicationContext());
                }
            }
            serviceDB.actualizarSincronizacionEmpresa(getApplicationContext());
        }
    }

    /**
     * Order matters for shops. validarLocalFavoritos reads the favourite shops from the local
     * table, so it must run before limpiarLocales empties that table. Its returned list is
     * ignored. The favourite flags still reach the save loop, because they are set on the same
     * LocalTO objects that locales holds.
     */
    private void sincronizarLocales(PersistenciaWebService ws){
        List<LocalTO> locales = ws.listaLocalCompleto();
        if (locales != null && !locales.isEmpty()){
            ServiceDB serviceDB = new ServiceDB();
            validarLocalFavoritos(serviceDB, locales);
            serviceDB.limpiarLocales(getApplicationContext());
            for(int i = 0; i < locales.size(); i++){
                locales.get(i).setSincronizacionLocal(1);
                serviceDB.guardarLocal(locales.get(i), getApplicationContext());
                // A shop row with a promotion id adds a promotion row keyed by the shop id; a shop
                // row with a product id adds a product row. Both ids are numeric text parsed with
                // Integer.parseInt.
                if (locales.get(i).getIdPromocionLocal() != null){
                    PromocionTO promocionTO = new PromocionTO();
                    promocionTO.setLocalId(locales.get(i).getIdLocal());
                    promocionTO.setPromocionId(Integer.parseInt(locales.get(i).getIdPromocionLocal()));
                    promocionTO.setTituloPromocion(locales.get(i).getPromocionTituloLocal());
                    promocionTO.setDescripcionPromocion(locales.get(i).getPromocionDescripcionLocal());
                    promocionTO.setCumpleaniosPromocion(locales.get(i).getPromocionCumpleLocal());
                    promocionTO.setRedimibleVariasPromocion(locales.get(i).getPromocionRedimibleLocal());
                    promocionTO.setFechaInicioPromocion(Long.toString(locales.get(i).getPromocionFechaInicioLocal()));
                    promocionTO.setFechaFinPromocion(Long.toString(locales.get(i).getPromocionFechaFinLocal()));
                    promocionTO.setImagenPromocion(locales.get(i).getPromocionImagenLocal());
                    promocionTO.setTextoDestacado(locales.get(i).getPromocionTextoDestacadoLocal());
                    promocionTO.setCalificacion(locales.get(i).getCalificacionPromo());
                    promocionTO.setContadorFavoritos(locales.get(i).getContadorFavoritos());
                    promocionTO.setSincronizacionPromocion(1);
                    serviceDB.guardarPromocionLocal(promocionTO, getApplicationContext());
                }
                if(locales.get(i).getIdProductoLocal() != null){
                    ProductoTO productoTO = new ProductoTO();
                    productoTO.setIdLocal(locales.get(i).getIdLocal());
                    productoTO.setProductoId(Integer.parseInt(locales.get(i).getIdProductoLocal()));
                    productoTO.setNombreProducto(locales.get(i).getProductoNombreLocal());
                    productoTO.setObservacionProducto(locales.get(i).getProductoObservacionLocal());
                    // A missing product image is stored as "-", so this path never writes null
                    // into the image field.
                    if(locales.get(i).getProductoImagenLocal() != null){
                        productoTO.setImagenProducto(locales.get(i).getProductoImagenLocal());
                    } else {
                        productoTO.setImagenProducto("-");
                    }
                    productoTO.setCodigoProducto(locales.get(i).getProductoCodigoLocal());
                    // The product's company id is also text. A null or non-numeric value throws
                    // NumberFormatException here and fails the run.
                    productoTO.setEmpresaId(Integer.parseInt(locales.get(i).getIdProductoEmpresaLocal()));
                    productoTO.setNombreEmpresa(locales.get(i).getNombreProductoEmpresaLocal());
                    productoTO.setSincronizacionProducto(1);
                    serviceDB.guardarProductoLocal(productoTO, getApplicationContext());
                }

                // Every shop gets one rating row, whether or not it has a promotion or product:
                // count from contadorFavoritos, total from calificacion.
                CalificacionLocalTO calificacionLocal = new CalificacionLocalTO();
                calificacionLocal.setRatingCount(locales.get(i).getContadorFavoritos());
                calificacionLocal.setRatingTotal(locales.get(i).getCalificacion());
                calificacionLocal.setIdLocal(locales.get(i).getIdLocal());
                calificacionLocal.setSincronizacionCalificacion(1);
                serviceDB.guardarCalificacionLocal(calificacionLocal, getApplicationContext());
            }
            serviceDB.actualizarSincronizacionLocal(getApplicationContext());
        }
    }

    /**
     * Beacons are replaced the same way, and a null or empty list keeps the stored beacons. Unlike
     * the other reloads, no actualizarSincronizacion call follows the loop.
     */
    private void sincronizarBeacons(PersistenciaWebService ws){
        List<BeaconTO> beacons = ws.listaBeacon();
        if(beacons != null && !beacons.isEmpty()){
            ServiceDB serviceDB = new ServiceDB();
            serviceDB.limpiarBeacon(getApplicationContext());
            for(int i = 0; i < beacons.size(); i++){
                beacons.get(i).setSincronizacionBeacon(1);
                serviceDB.guardarBeacon(beacons.get(i), getApplicationContext());
            }
        }
    }

    /**
     * Promotions are saved without clearing the table first, and the list is not checked for null
     * or empty; a null list throws NullPointerException, which the task turns into a false result.
     * validarPromocionFavoritos sets favorito on matching objects in place, so the copy in the
     * loop picks up those marks.
     */
    private void sincronizarPromociones(PersistenciaWebService ws){
        List<PromocionTO> promociones = ws.listarPromociones();
        ServiceDB serviceDB = new ServiceDB();

        validarPromocionFavoritos(serviceDB, promociones);

        for(int i = 0; i < promociones.size(); i++){
            // Copies the listed fields into a new object. Neither the sync flag nor
            // contadorFavoritos is set on it; contadorFavoritos only feeds the rating row below.
            PromocionTO promocionTO = new PromocionTO();
            promocionTO.setPromocionId(promociones.get(i).getPromocionId());
            promocionTO.setTituloPromocion(promociones.get(i).getTituloPromocion());
            promocionTO.setDescripcionPromocion(promociones.get(i).getDescripcionPromocion());
            promocionTO.setFechaInicioPromocion(promociones.get(i).getFechaInicioPromocion());
            promocionTO.setFechaFinPromocion(promociones.get(i).getFechaFinPromocion());
            promocionTO.setCumpleaniosPromocion(promociones.get(i).getCumpleaniosPromocion());
            promocionTO.setRedimibleVariasPromocion(promociones.get(i).getRedimibleVariasPromocion());
            promocionTO.setImagenPromocion(promociones.get(i).getImagenPromocion());
            promocionTO.setFavorito(promociones.get(i).getFavorito());
            promocionTO.setCalificacion(promociones.get(i).getCalificacion());
            promocionTO.setTextoDestacado(promociones.get(i).getTextoDestacado());
            serviceDB.guardarPromocion(promocionTO, getApplicationContext());

            // One rating row per promotion, keyed by the promotion id: count from
            // contadorFavoritos, total from calificacion.
            CalificacionPromocionTO calificacionPromocion = new CalificacionPromocionTO();
            calificacionPromocion.setRatingCount(promociones.get(i).getContadorFavoritos());
            calificacionPromocion.setRatingTotal(promociones.get(i).getCalificacion());
            calificacionPromocion.setIdPromocion(promociones.get(i).getPromocionId());
            calificacionPromocion.setSincronizacionCalificacion(1);

            serviceDB.guardarCalificacionPromocion(calificacionPromocion, getApplicationContext());
        }
    }

    /**
     * Marks favourites only when the stored user has an afiliado id other than 0 and the server
     * returns a non-empty list of that user's rated promotions. Ids are compared as int values,
     * e.g. promotions 3 and 7 against a server list holding 7 set favorito to 1 only on 7. The
     * returned list holds one entry per distinct id in HashMap order. Without a user or
     * favourites, the input list comes back as is.
     */
    private List<PromocionTO> validarPromocionFavoritos(ServiceDB serviceDB, List<PromocionTO> promocionTOs){
        List<PromocionTO> promocionTOs1 = new ArrayList<>();
        PersistenciaPreferencia pp = new PersistenciaPreferencia(getApplicationContext());
        AfiliadoTO afiliadoAux = pp.consultarUsuario();

        HashMap<Integer, PromocionTO> promocionesHash = new HashMap<Integer, PromocionTO>();
        if(afiliadoAux.getIdAfiliado() != 0){
            List<PromocionTO> promocionesFavoritas = webService.listarPromocionesCalificacionPorAfiliado(afiliadoAux.getIdAfiliado());
            if(promocionesFavoritas != null && !promocionesFavoritas.isEmpty()){
                for (int j = 0; j < promocionTOs.size(); j++) {
                    // Entries sharing an id overwrite earlier ones in the map, so duplicates
                    // collapse to the last one seen.
                    promocionesHash.put(promocionTOs.get(j).getPromocionId(), promocionTOs.get(j));
                }
                for (Integer key : promocionesHash.keySet()) {
                    PromocionTO o = promocionesHash.get(key);
                    for (int i = 0; i < promocionesFavoritas.size(); i++) {
                        if (promocionesFavoritas.get(i).getPromocionId().intValue() == o.getPromocionId().intValue()) {
                            o.setFavorito(1);
                            // Putting back an existing key only replaces its value and is not a
                            // structural change, so the keySet iteration stays valid. Since o is
                            // the same object, the mark also shows in the caller's list.
                            promocionesHash.put(o.getPromocionId(), o);
                        }
                    }
                    promocionTOs1.add(o);
                }
                promocionTOs = promocionTOs1;
            }
        }
        return promocionTOs;
    }

    /**
     * Replaces the product table only when the server list is non-empty. A product row with a
     * promotion id, which must be numeric, also yields one promotion row.
     */
    private void sincronizarProducto(PersistenciaWebService ws){
        List<ProductoTO> productos = ws.listaProductoCompleto();
        if(productos != null && !productos.isEmpty()){
            ServiceDB serviceDB = new ServiceDB();
            serviceDB.limpiarProducto(getApplicationContext());
            for(int i = 0; i < productos.size(); i++){
                productos.get(i).setSincronizacionProducto(1);
                serviceDB.guardarProducto(productos.get(i), getApplicationContext());
                if(productos.get(i).getIdPromocionProducto() != null){
                    PromocionTO promocionTO = new PromocionTO();
                    // The promotion row is linked to both the product and its shop through
                    // localId, and its dates become decimal text as in the company case.
                    promocionTO.setProductoId(productos.get(i).getProductoId());
                    promocionTO.setPromocionId(Integer.parseInt(productos.get(i).getIdPromocionProducto()));
                    promocionTO.setTituloPromocion(productos.get(i).getPromocionTituloProducto());
                    promocionTO.setDescripcionPromocion(productos.get(i).getPromocionDescripcionProducto());
                    promocionTO.setCumpleaniosPromocion(productos.get(i).getPromocionCumpleProducto());
                    promocionTO.setRedimibleVariasPromocion(productos.get(i).getPromocionRedimibleProducto());
                    promocionTO.setFechaInicioPromocion(Long.toString(productos.get(i).getPromocionFechaInicioProducto()));
                    promocionTO.setFechaFinPromocion(Long.toString(productos.get(i).getPromocionFechaFinProducto()));
                    promocionTO.setImagenPromocion(productos.get(i).getPromocionImagenProducto());
                    promocionTO.setTextoDestacado(productos.get(i).getPromocionTextoDestacadoProducto());
                    promocionTO.setLocalId(productos.get(i).getIdLocal());
                    promocionTO.setCalificacion(productos.get(i).getCalificacion());
                    promocionTO.setContadorFavoritos(productos.get(i).getCountCalificacion());
                    promocionTO.setSincronizacionPromocion(1);
                    serviceDB.guardarPromocionProducto(promocionTO, getApplicationContext());
                }
            }
            serviceDB.actualizarSincronizacionProducto(getApplicationContext());
        }
    }

    /**
     * All three lists are fetched before anything is written. Tag-shop links are saved only when
     * tags are non-empty, and tag-promotion links only when tag-shop links are also non-empty.
     * actualizarSincronizacionTag runs only when all three lists are non-empty.
     */
    private void sincronizarTags(PersistenciaWebService ws){
        ServiceDB serviceDB = new ServiceDB();
        List<TagTO> tags = ws.listaTag();
        List<LocalTagTO> localTags = ws.listaTagLocal();
        List<PromocionTagTO> promocionTags = ws.listaTagPromocion();

        if (tags != null && !tags.isEmpty()){
            // validarTagsFavoritos reads the favourite tags from the local table, so it must
            // precede limpiarTags. It sets favoritoTag on the same TagTO objects that the loop
            // below saves.
            validarTagsFavoritos(serviceDB, tags);
            serviceDB.limpiarTags(getApplicationContext());
            for (int i = 0; i < tags.size(); i++){
                tags.get(i).setSincronizacionTag(1);
                serviceDB.guardarTag(tags.get(i), getApplicationContext());
            }
            if (localTags != null && !localTags.isEmpty()){
                for (int i = 0; i <localTags.size(); i++){
                    localTags.get(i).setSincronizacionTag(1);
                    serviceDB.guardarTagLocal(localTags.get(i), getApplicationContext());
                }

                if (promocionTags != null && !promocionTags.isEmpty()){
                    for (int i = 0; i < promocionTags.size(); i++){
                        promocionTags.get(i).setSincronizacionTag(1);
                        serviceDB.guardarTagPromocion(promocionTags.get(i), getApplicationContext());
                    }
                    serviceDB.actualizarSincronizacionTag(getApplicationContext());
                }
            }
        }
    }

    /**
     * Posts a notification that opens TabsActivity with id as the "type" extra, and id is also the
     * notification id, so a later call with the same id replaces the earlier notification. The
     * PendingIntent uses request code 0 and no flags. Extras are not part of PendingIntent
     * matching, so an existing one for TabsActivity is returned with its earlier extras.
     */
    public void mostrarNotificacion(String titulo, String mensaje, int id) {
        Intent i = new Intent(this, TabsActivity.class);
        i.putExtra("type", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String s = titulo + ": " + mensaje;

        // The vibration pattern is milliseconds alternating off and on: wait 100, vibrate 250,
        // pause 100, vibrate 500. The sound is the system default notification tone, and
        // BigTextStyle lets a long message expand.
        Notification noti = new Notification.Builder(this)
                .setContentIntent(pendingIntent)
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setSmallIcon(R.drawable.ic_club)
                .setVibrate(new long[]{100, 250, 100, 500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new Notification.BigTextStyle()
                        .bigText(mensaje)).build();

        // Auto-cancel removes the notification once the user taps it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        nm.notify(id, noti);
    }

    /**
     * Same favourite marking as for promotions, but the favourite tags come from the local
     * database through listarTagsFavoritos, and the user check reads preferences built from cnt. A
     * matching tag id sets favoritoTag to 1, and duplicate ids collapse the same way.
     */
    private List<TagTO> validarTagsFavoritos(ServiceDB serviceDB, List<TagTO> tagTOs){
        List<TagTO> tagTOs1 = new ArrayList<>();
        PersistenciaPreferencia pp = new PersistenciaPreferencia(cnt);
        AfiliadoTO afiliadoAux = pp.consultarUsuario();

        HashMap<Integer, TagTO> tagsHash = new HashMap<Integer, TagTO>();
        if(afiliadoAux.getIdAfiliado() != 0){
            List<TagTO> tagsFavoritos = serviceDB.listarTagsFavoritos(getApplicationContext());
            if(tagsFavoritos != null && !tagsFavoritos.isEmpty()){
                for (int j = 0; j < tagTOs.size(); j++) {
                    tagsHash.put(tagTOs.get(j).getTagId(), tagTOs.get(j));
                }
                for (Integer key : tagsHash.keySet()) {
                    TagTO o = tagsHash.get(key);
                    for (int i = 0; i < tagsFavoritos.size(); i++) {
                        if (tagsFavoritos.get(i).getTagId().intValue() == o.getTagId().intValue()) {
                            o.setFavoritoTag(1);
                            tagsHash.put(o.getTagId(), o);
                        }
                    }
                    tagTOs1.add(o);
                }
                tagTOs = tagTOs1;
            }
        }
        return tagTOs;
    }

    /**
     * Same pattern for shops. It reads favourite shops from the local table and sets favorito to 1
     * on shops with a matching id. Because it runs before the shop table is cleared, the local
     * favourites carry over into the reloaded rows.
     */
    private List<LocalTO> validarLocalFavoritos(ServiceDB serviceDB, List<LocalTO> localTOs){
        List<LocalTO> localTOs1 = new ArrayList<>();
        PersistenciaPreferencia pp = new PersistenciaPreferencia(cnt);
        AfiliadoTO afiliadoAux = pp.consultarUsuario();

        HashMap<Integer, LocalTO> localesHash = new HashMap<Integer, LocalTO>();
        if(afiliadoAux.getIdAfiliado() != 0){
            List<LocalTO> localesFavoritos = serviceDB.listarLocalesFavoritos(getApplicationContext());
            if(localesFavoritos != null && !localesFavoritos.isEmpty()){
                for (int j = 0; j < localTOs.size();  j++){
                    localesHash.put(localTOs.get(j).getIdLocal(), localTOs.get(j));
                }
                for (Integer key : localesHash.keySet()) {
                    LocalTO o = localesHash.get(key);
                    for (int i = 0; i < localesFavoritos.size(); i++) {
                        if (localesFavoritos.get(i).getIdLocal().intValue() == o.getIdLocal().intValue()) {
                            o.setFavorito(1);
                            localesHash.put(o.getIdLocal(), o);
                        }
                    }
                    localTOs1.add(o);
                }
                localTOs = localTOs1;
            }
        }
        return localTOs;
    }

     /**
      * An inner class, so the task can call the service's private sincronizar methods and
      * getApplicationContext. It returns true when the whole sequence completes without an
      * exception.
      */
     public class ConsultaTask extends AsyncTask<Void, Void, Boolean> {
        ConsultaTask() {
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean resul;
            try {
                resul = true;
                // The web service instance for every upload and download in this run; it shadows
                // the service field of the same name.
                PersistenciaWebService webService = new PersistenciaWebService();
                PersistenciaPreferencia preferencia = new PersistenciaPreferencia(getApplicationContext());

                // The upload runs before any table is cleared, so the shops, promotions and
                // favourite tags sent to the server are the ones stored locally since the last
                // reload. The affiliate id from preferences is sent as it is, 0 included.
                AfiliadoTO afiliadoTO = preferencia.consultarUsuario();
                webService.guardarUsuario(afiliadoTO);


                List<LocalTO> localTOs = serviceDB.listarLocales(getApplicationContext());
                webService.guardarGustosLocalAfiliado(localTOs, afiliadoTO.getIdAfiliado());


                List<PromocionTO> promocionTOs = serviceDB.listarPromocion(getApplicationContext());
                webService.guardarGustosPromocionAfiliado(promocionTOs, afiliadoTO.getIdAfiliado());


                List<TagTO> tagTOsFavoritos = serviceDB.listarTagsFavoritos(getApplicationContext());
                webService.guardarTagsUsuario(tagTOsFavoritos, afiliadoTO);

                // Per-module flags set by the version comparison; they decide what runs only when
                // AppConstante.FORZAR_SINCRONIZACION is true.
                double horas = 0;
                boolean controlCategorias = false;
                boolean controlEmpresas = false;
                boolean controlLocales = false;
                boolean controlProducto = false;
                boolean controlPromocion = false;
                boolean controlTags = false;

                Date fechaActual = new Date();
                String sUltimaFecha;

                boolean sincronizar = true;

                // Reset on every run, so onPostExecute notifies only when this run did the first
                // full load or recorded a version change.
                AppConstante.sincronizacionRealizada = false;

                if(AppConstante.sincronizacionRealizada){
                    sincronizar = false;
                }

                if(!sincronizar) {
                    sUltimaFecha = preferencia.consultarUltimaFechaSincronizacion();

                    if (sUltimaFecha != null && !sUltimaFecha.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Date ultimaFecha = sdf.parse(sUltimaFecha);

                        // The millisecond gap is divided by 8.64E07, the number of milliseconds in
                        // a day, then multiplied by 24 to give hours: a gap of 5,400,000 ms is
                        // 0.0625 days, or 1.5 hours, which passes the check below.
                        horas = (fechaActual.getTime() - ultimaFecha.getTime()) / 8.64E07 * 24.0;
                    }

                    if (!sUltimaFecha.equals("")) {
                        if (horas > 1) {
                            sincronizar = true;
                        }
                    }
                }

                // Stored version rows and the server's current ones; no stored rows is treated as
                // a first run.
                List<VersionamientoBDTO> versionamiento = serviceDB.listarVersionamiento(getApplicationContext());
                List<VersionamientoBDTO> versionamientoBDTOs = webService.listaVersionamientoBD();

                // First run: every module is pulled, in the order beacons, promotions, companies,
                // categories, shops, products, tags. Then every server version row is stored, so
                // later runs compare against it, and sincronizacionRealizada is set so the
                // notification shows.
                if(versionamiento.size() == 0){
                    sincronizarBeacons(webService);
                    sincronizarPromociones(webService);
                    sincronizarEmpresas(webService);
                    sincronizarCategorias(webService);
                    sincronizarLocales(webService);
                    sincronizarProducto(webService);
                    sincronizarTags(webService);

                    preferencia.guardarFechaActualizacion();
                    for(int i = 0; i < versionamientoBDTOs.size(); i++){
                        serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                    }
                    AppConstante.sincronizacionRealizada = true;

                } else {
                    // Server and local rows are paired by module: position i of both lists holds
                    // the same module, and a module not stored yet counts as changed.
                    versionamiento = serviceDB.listarVersionamiento(versionamientoBDTOs, getApplicationContext());
                    // Module codes map to flags: 1 companies, 2 shops, 3 and 9 categories, 4, 8
                    // and 10 tags, 5 products, 11 promotions plus companies, shops and products,
                    // 12 companies and shops, 15 promotions. Any other code changes nothing. For
                    // example, server module 2 at version 5 against a stored 4 saves the row and
                    // sets controlLocales and sincronizacionRealizada.
                    for(int i = 0; i < versionamientoBDTOs.size(); i++){
                        switch (versionamientoBDTOs.get(i).getModuloVersionamientoBD()){
                            case 1:
                                // The server row is stored as soon as a difference is seen, ahead
                                // of the data download further down.
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlEmpresas = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 2:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlLocales = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 3:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlCategorias = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 4:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlTags = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 5:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlProducto = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 8:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlTags = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 9:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlCategorias = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 10:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlTags = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 11:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlPromocion = true;
                                    controlEmpresas = true;
                                    controlLocales = true;
                                    controlProducto = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 12:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlEmpresas = true;
                                    controlLocales = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                            case 15:
                                if (versionamientoBDTOs.get(i).getVersionVersionamientoBD().intValue() != versionamiento.get(i).getVersionVersionamientoBD().intValue()){
                                    serviceDB.guardarVersionamiento(versionamientoBDTOs.get(i), getApplicationContext());
                                    controlPromocion = true;
                                    AppConstante.sincronizacionRealizada = true;
                                }
                                break;
                        }
                    }

                    // When FORZAR_SINCRONIZACION is false, every module is reloaded regardless of
                    // the flags. Only when it is true do the flags restrict the reload to the
                    // changed modules.
                    if (!AppConstante.FORZAR_SINCRONIZACION) {
                        sincronizarBeacons(webService);
                        sincronizarPromociones(webService);
                        sincronizarEmpresas(webService);
                        sincronizarCategorias(webService);
                        sincronizarLocales(webService);
                        sincronizarProducto(webService);
                        sincronizarTags(webService);
                    } else {
                        // Beacons are reloaded together with promotions, and each branch records
                        // the update date right after its reload.
                        if (controlPromocion){
                            sincronizarBeacons(webService);
                            sincronizarPromociones(webService);
                            preferencia.guardarFechaActualizacion();
                        }

                        if(controlEmpresas){
                            sincronizarEmpresas(webService);
                            preferencia.guardarFechaActualizacion();
                        }

                        if(controlCategorias){
                            sincronizarCategorias(webService);
                            preferencia.guardarFechaActualizacion();
                        }

                        if (controlLocales){
                            sincronizarLocales(webService);
                            preferencia.guardarFechaActualizacion();
                        }

                        if(controlProducto){
                            sincronizarProducto(webService);
                            preferencia.guardarFechaActualizacion();
                        }

                        if(controlTags){
                            sincronizarTags(webService);
                            preferencia.guardarFechaActualizacion();
                        }
                    }
                }
                // Recorded after either branch, also when no module changed.
                preferencia.guardarFechaActualizacion();

            } catch (Exception e) {
                // Any exception, such as a date parse error, a NumberFormatException from an id or
                // a failed call, makes the result false; writes already done are not undone.
                resul = false;
            }
            // Cleared after every run, successful or not, so a forced selective sync applies to a
            // single run.
            AppConstante.FORZAR_SINCRONIZACION = false;
            return resul;
        }
        @Override
        protected void onPreExecute(){}

        @Override
        protected void onPostExecute(final Boolean result) {
            // Runs on the main thread. Notification 5 appears only for a successful run that did
            // the first load or found a changed version.
            if (result && AppConstante.sincronizacionRealizada) {
                mostrarNotificacion("Smart Shop", "Ya cuentas con las ultimas promociones!", 5);
            }
        }

        @Override
        protected void onCancelled() {}
    }
}
