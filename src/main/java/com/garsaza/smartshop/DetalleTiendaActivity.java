/*
 * Shows one store's details. It reloads the store passed in the intent from the local database,
 * merges the promotions of its products, of the store and of its company into one list, and wires
 * buttons for favorites, the map screen and a Facebook link share. onCreate calls inicializar,
 * which builds the company logo URL, before cargarImagen, whose worker thread opens that URL and
 * stores the scaled logo in AppConstante.logoMarca. Navigation is steered by the shared static
 * AppConstante.ACTIVITY_ANTERIOR: inicializar and the item click handler write it, and the back
 * and home presses read it to choose between finishing and opening another screen.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.CalificacionLocalTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DetalleTiendaActivity extends ActionBarActivity{
	
	private ListView listaPromocionesLocalLv;
	private LocalTO local;
	private PromocionTO promocionTO;
	private DisplayImageOptions options;
	/**
	 * Static, so every instance of this activity shares the reference; inicializar initializes the
	 * global ImageLoader with a default configuration each time the activity is created.
	 */
	protected static ImageLoader imgloader;
	private ServiceDB serviceDB = new ServiceDB();
	private String idCategoria;
	private CalificacionLocalTO calificacionLocalTO;
	private TextView contadorFavoritoTxt;
	private PersistenciaPreferencia persistenciaPreferencia;
	private AfiliadoTO afiliado;
	private ImageButton compartirFB, detallesButton;
	private ShareDialog shareDialog;
	/**
	 * Set in inicializar from the company's image name. It stays null if building the URL fails,
	 * and cargarImagen reads it from its worker thread.
	 */
	private URL imageUrl = null;
	/**
	 * Written by the download thread and disconnected in that thread's finally block.
	 */
	private HttpURLConnection conn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_tienda);
		// The SDK is initialized before the ShareDialog below is created.
		FacebookSdk.sdkInitialize(this);
		persistenciaPreferencia = new PersistenciaPreferencia(getApplicationContext());
		shareDialog = new ShareDialog(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
		toolbar.setTitle("Promocion");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
		});
		
		// inicializar must run first because it sets imageUrl, which the download thread opens.
		inicializar();
		cargarImagen();
	}
	
	// Descarga en segundo plano el logo de la empresa y lo guarda escalado en AppConstante.logoMarca
	private void cargarImagen() {
		Thread thread = new Thread(new Runnable() {
            public void run() {
            	try{
	              	 conn = (HttpURLConnection) imageUrl.openConnection();
	      	         conn.connect();
	      	         conn.getInputStream();

	      	         BitmapFactory.Options bMapOptions = new BitmapFactory.Options();
	      	         // inSampleSize 2 decodes at half width and half height, a quarter of the
	      	         // pixels. For example, a 480x480 logo decodes as 240x240 before being scaled
	      	         // to 120x120.
	      	         bMapOptions.inSampleSize = 2;
	      	         InputStream inputStream = conn.getInputStream();
	      	         Bitmap bMap = BitmapFactory.decodeStream(inputStream, new Rect(0, 0, 0, 0), bMapOptions);
	      	       AppConstante.logoMarca = Bitmap.createScaledBitmap(bMap, 120, 120, true);
            	} catch (Exception ex) {
	        		// Any failure, including a null URL or a bitmap that fails to decode, is only
	        		// printed, and AppConstante.logoMarca keeps its previous value.
	        		ex.printStackTrace();
	        	} finally {
	        		if (conn != null) {
	        			conn.disconnect();
	        		}
	        	}

            }  
        });  
        thread.start();  
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu, so the toolbar shows no option items.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			return true;
		}
		
		// Home mirrors onBackPressed, except that from a beacon notification it opens TabsActivity
		// instead of HomeActivity. Origins other than the five checked strings are consumed
		// without navigating.
		if (id == android.R.id.home){
			if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_NOTIFICACION_BEACON")) {
				Intent intent = new Intent(DetalleTiendaActivity.this, TabsActivity.class);
				startActivity(intent);
			}

			if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_TIENDAS")) {
				finish();
			}

			if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_TIENDA_SCAN")) {
				finish();
			}
			if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_DETALLE_TIENDA")) {
				finish();
			}
			if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_DETALLE_PROMOCION")) {
				finish();
			}
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Replaces the default back handling without calling super. From a beacon notification it
	 * starts HomeActivity and this activity stays in the stack. From the four listed screens it
	 * finishes. For any other value of ACTIVITY_ANTERIOR the press has no effect.
	 */
	public void onBackPressed () {
		if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_NOTIFICACION_BEACON")) {
			Intent intent = new Intent(DetalleTiendaActivity.this, HomeActivity.class);
			startActivity(intent);
		}

		if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_TIENDAS")) {
			finish();
		}

		if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_TIENDA_SCAN")) {
			finish();
		}
		if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_DETALLE_TIENDA")) {
			finish();
		}
		if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_DETALLE_PROMOCION")) {
			finish();
		}
		
	}
	
	private void inicializar(){
		idCategoria = getIntent().getStringExtra("categoria");
		// Defaults to false, so the origin is marked as a beacon notification only when the launch
		// passes notifi as true.
		boolean esNotificacion = getIntent().getBooleanExtra("notifi", false);
		
		if (esNotificacion) {
			AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_NOTIFICACION_BEACON";
		}
		
		// Memory and disk caching with RGB_565 bitmaps, which use two bytes per pixel; applied
		// when init displays the store photo.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		imgloader = ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		listaPromocionesLocalLv = (ListView) findViewById(R.id.listaPromocionesLocalLv);
		// Promotions come from three sources: each product's promotion at this store, the store's
		// own list and the company's list. The HashSet drops repeats as PromocionTO's equals and
		// hashCode decide, so the resulting list order is not the query order.
		HashSet<PromocionTO> promocionesTotales = new HashSet<PromocionTO>();
		
		// The intent's store must carry an id, because the database copy is looked up by it.
		local = (LocalTO) getIntent().getSerializableExtra("local");
		LocalTO localTO = serviceDB.consultarLocal(local.getIdLocal(), getApplicationContext());
		
		try
		{
			EmpresaTO empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), getApplicationContext());
			// The company comes from the database copy of the store. Only a malformed URL is
			// caught here, and in that case imageUrl stays null.
			imageUrl = new URL("http://apps.tiendas.example/smartShop/empresas/"+empresaTO.getImagenEmpresa());
		}catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		// The database copy replaces the intent copy only when it came back with a non-null id;
		// otherwise the intent's store is used for every later query.
		if (localTO.getIdLocal() != null ){
			local = localTO;
		}
		
		List<ProductoTO> productos = serviceDB.listarProductoPorLocal(local.getIdLocal(), getApplicationContext());
		
		for (int i = 0; i < productos.size(); i++) {
			PromocionTO promociones = serviceDB.consultarPromocionProductoPorProducto(productos.get(i).getProductoId(), local.getIdLocal(), getApplicationContext());
			// A product without a promotion still yields an object with a null id, and that object
			// is skipped.
			if(promociones.getPromocionId() != null)
				promocionesTotales.add(promociones);
		}
		
		List<PromocionTO> promociones = serviceDB.listarPromocionLocal(local.getIdLocal(), getApplicationContext());
		for (int i = 0; i < promociones.size(); i++) {
			promocionesTotales.add(promociones.get(i));
		}
		
		// Uses local.getEmpresaId(), which comes from the database copy only when the swap above
		// happened.
		promociones = serviceDB.listarPromocionEmpresa(local.getEmpresaId(), getApplicationContext());
		for (int i = 0; i < promociones.size(); i++) {
			promocionesTotales.add(promociones.get(i));
		}
		local.setPromociones(new ArrayList<PromocionTO>(promocionesTotales));
		listaPromocionesLocalLv.setAdapter(new PromocionAdapter(getApplicationContext(),local.getPromociones()));
		listaPromocionesLocalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {               
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v,
	            int posicion, long id) {
	        	// verDetalleBeacon casts the tapped item and starts the promotion screen with that
	        	// promotion's id, the store and the category.
	        	verDetalleBeacon(listaPromocionesLocalLv.getItemAtPosition(posicion));
	        	if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_TIENDA_SCAN")) {
	        		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA_SCAN";
	        	} else {
	        		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA";
	        	}
	        	
	        }
	    });
		calificacionLocalTO = serviceDB.consultarCalificacionLocal(local.getIdLocal(), getApplicationContext());
		
		ToggleButton botonFavorito = (ToggleButton) findViewById(R.id.botonFavoritos);
		// A favorito value of 1 means favorite; any other value leaves the toggle unchecked.
		if (local.getFavorito() == 1) {
			botonFavorito.setChecked(true);
		}else {
			botonFavorito.setChecked(false);
		}
		
		botonFavorito.setOnClickListener(new View.OnClickListener() {
         	@Override
            public void onClick(View v) {
         		afiliado = persistenciaPreferencia.consultarUsuario();
         		// An afiliado id of 0 means no signed-in user. In that case the toggle is reset to
         		// unchecked and nothing is saved.
         		if(afiliado.getIdAfiliado() != 0){
	            	if (((ToggleButton) v).isChecked()) {
	            		// Checking sets favorito to 1 and calificacion to 5 and adds one to the
	            		// rating count. Unchecking sets both to 0 and subtracts one. For example,
	            		// a count of 7 becomes 8 on check and 7 again on uncheck.
	            		local.setFavorito(1);
	            		local.setCalificacion(5);
	                		calificacionLocalTO.setRatingCount(calificacionLocalTO.getRatingCount()+1);
	                		serviceDB.guardarCalificacionLocal(calificacionLocalTO, getApplicationContext());
	                		Toast toast1 =
	                				Toast.makeText(getApplicationContext(),
	                						"Local agregado a favoritos ", Toast.LENGTH_SHORT);
	                		toast1.show();
	            		if (calificacionLocalTO != null) {
	            			local.setContadorFavoritos(calificacionLocalTO.getRatingCount());
	            			contadorFavoritoTxt = (TextView) findViewById(R.id.contadorFavoritoTxt);
		        			contadorFavoritoTxt.setText(local.getContadorFavoritos()+"");
	            		}
	            	} else {
	            		local.setFavorito(0);
	            		local.setCalificacion(0);
	            		
	                	calificacionLocalTO.setRatingCount(calificacionLocalTO.getRatingCount()-1);
	                		serviceDB.guardarCalificacionLocal(calificacionLocalTO, getApplicationContext());
	                		Toast toast1 =
	                				Toast.makeText(getApplicationContext(),
	                						"Local eliminado de favoritos ", Toast.LENGTH_SHORT);
	                		toast1.show();
	                		if (calificacionLocalTO != null) {
	                			local.setContadorFavoritos(calificacionLocalTO.getRatingCount());
	                			contadorFavoritoTxt = (TextView) findViewById(R.id.contadorFavoritoTxt);
	    	        			contadorFavoritoTxt.setText(local.getContadorFavoritos()+"");
	            		}
	                }
	            		// Both branches save the rating record first and then persist the changed
	            		// store, so the favorito flag and the counter are written in the same tap.
	            		serviceDB.modificarLocal(local, getApplicationContext());
         		}else{
         			botonFavorito.setChecked(false);
         		}
            }
        });
		// Fills the header views from the store chosen above.
		init(local);
		
		// Shows the stored rating count as the favorites counter. With no rating record, the
		// counter keeps the text the layout gives it.
		if (calificacionLocalTO != null) {
			local.setContadorFavoritos(calificacionLocalTO.getRatingCount());
			contadorFavoritoTxt = (TextView) findViewById(R.id.contadorFavoritoTxt);
			contadorFavoritoTxt.setText(local.getContadorFavoritos()+"");
		}
		
		detallesButton = (ImageButton)findViewById(R.id.detallesButton);
		detallesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the same store and category on to the map screen.
				Intent enviolistado = new Intent(DetalleTiendaActivity.this, MapaLocalActivity.class);
				enviolistado.putExtra("local", local);
				enviolistado.putExtra("categoria", idCategoria);
				startActivity(enviolistado);
			}
		});
		
		// The no-results label appears whenever the merged promotion list is empty.
		listaPromocionesLocalLv.setEmptyView(findViewById(R.id.label_no_encontraron));
		
		compartirFB = (ImageButton)findViewById(R.id.compartirButton);
		compartirFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share runs only when the dialog can show link content; otherwise the tap has
				// no effect. The title and description vary by store, while the link is fixed.
				if (ShareDialog.canShow(ShareLinkContent.class)) {
				    ShareLinkContent linkContent = new ShareLinkContent.Builder()
				            .setContentTitle(local.getNombre())
				            .setContentDescription(local.getDireccion())
				            .setContentUrl(Uri.parse("http://tiendas.example/"))
				            .build();
				    shareDialog.show(linkContent);
				}
			}
		});
	}
	
	private void verDetalleBeacon(Object itemAtPosition) {
		promocionTO = (PromocionTO) itemAtPosition;
		Intent intent = new Intent(DetalleTiendaActivity.this, DetallePromocionActivity.class);
		// Only the promotion id is sent, while the store goes as a serializable extra.
		intent.putExtra("promocion", promocionTO.getPromocionId());
		intent.putExtra("categoria", idCategoria);
		intent.putExtra("local",local);
		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA";
		startActivity(intent);
	}
	
	private void init(LocalTO item) {
		TextView nombreLocalTxt = (TextView) findViewById(R.id.nombreLocalTxt);
		TextView direccionLocalTxt = (TextView) findViewById(R.id.direccionLocalTxt);
		TextView telefonoLocalTxt = (TextView) findViewById(R.id.telefonoLocalTxt);
		MGImageView imgViewPhoto = (MGImageView) findViewById(R.id.imagenLocalTxt);
		
		nombreLocalTxt.setText(item.getNombre());
		direccionLocalTxt.setText(item.getDireccion());
		telefonoLocalTxt.setText(item.getTelefono());
		
        // The photo URL is built by cargarUrl, and the loader downloads and caches the image
        // according to options.
        imgloader.displayImage(cargarUrl(item.getImagen()), imgViewPhoto, options);
        
	}
	
	public String cargarUrl(String nombreRecurso) {
	    // Plain concatenation with no encoding: a name of a.jpg simply gets appended to the fixed
	    // base path.
	    String imageHttpAddress = "http://apps.tiendas.example/smartShop/locales/"+nombreRecurso;
	    return imageHttpAddress;
	}
}
