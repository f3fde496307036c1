/*
 * Shows a store's name, address, phone and photo, its favourite toggle and counter, and a list of
 * promotions gathered from three sources. inicializar takes the "local" Intent extra, refreshes it
 * from ServiceDB, builds the promotion list, then wires the list click, the favourite toggle and
 * the header views. Clicking a promotion puts its id, the category and the local on the Activity
 * Intent and switches the selected tab to FragmentDetallePromocion, which reads those extras. The
 * favourite toggle changes the rating count and the local's favourite flag and saves both through
 * ServiceDB.
 */
package com.garsaza.smartshop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.CalificacionLocalTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;

import java.util.ArrayList;
import java.util.List;

public class FragmentDetalleTienda extends Fragment
{

	private View rootView;
	private LocalTO local;
	private ServiceDB serviceDB = new ServiceDB();
	/**
	 * Static and shared with any other code that uses this field.
	 */
	protected static ImageLoader imgloader;
	private ListView listaPromocionesLocalLv;
	private PromocionTO promocionTO;
	private ImageButton detallesButton;
	private String idCategoria;
	private PersistenciaPreferencia persistenciaPreferencia;
	private TextView contadorFavoritoTxt;
	private CalificacionLocalTO calificacionLocalTO;
	private AfiliadoTO afiliado;
	private boolean eliminarCalificacion;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fm_detalle_tienda, container, false);

		persistenciaPreferencia = new PersistenciaPreferencia(this.getActivity().getApplicationContext());

		this.inicializar();

		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		ActionBar ab = mActivity.getSupportActionBar();
		ActionBar.Tab tab = ab.getSelectedTab();
		tab.getText().toString();
		tab.setTabListener(new TabsListener(getActivity(), "categorias", FragmentsCategorias.class));

		return rootView;
	}

	private void inicializar()
	{
		this.idCategoria = this.getActivity().getIntent().getStringExtra("categoria");

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		imgloader = ImageLoader.getInstance();
		// ImageLoader keeps its first configuration, so when it is already configured, for example
		// by FragmentDetallePromocion, this call leaves that configuration in place.
		imgloader.init(ImageLoaderConfiguration.createDefault(this.getActivity().getApplicationContext()));

		listaPromocionesLocalLv = (ListView) rootView.findViewById(R.id.listaPromocionesLocalLv);
		local = (LocalTO) this.getActivity().getIntent().getSerializableExtra("local");

		// The stored copy replaces the Intent copy only when the lookup finds it, shown by a
		// non-null getIdLocal(); otherwise the Intent copy is used as it is.
		LocalTO localTO = serviceDB.consultarLocal(local.getIdLocal(), this.getActivity().getApplicationContext());

		if (localTO.getIdLocal() != null)
		{
			local = localTO;
		}

		// Starts from an empty list. Entries are added as product promotions for this local, then
		// local promotions, then company promotions, and the adapter shows them in that order.
		local.setPromociones(new ArrayList<PromocionTO>());
		List<ProductoTO> productos = serviceDB.listarProductoPorLocal(local.getIdLocal(),
				this.getActivity().getApplicationContext());

		for (int i = 0; i < productos.size(); i++)
		{
			// One lookup per product for this local, kept only when a promotion was found, shown
			// by a non-null id.
			PromocionTO promociones = serviceDB.consultarPromocionProductoPorProducto(productos.get(i).getProductoId(),
					local.getIdLocal(), this.getActivity().getApplicationContext());

			if (promociones.getPromocionId() != null)
			{
				local.getPromociones().add(promociones);
			}

		}

		List<PromocionTO> promociones = serviceDB.listarPromocionLocal(local.getIdLocal(),
				this.getActivity().getApplicationContext());

		for (int i = 0; i < promociones.size(); i++)
		{

			local.getPromociones().add(promociones.get(i));
		}

		promociones = serviceDB.listarPromocionEmpresa(local.getEmpresaId(), this.getActivity()
				.getApplicationContext());

		for (int i = 0; i < promociones.size(); i++)
		{
			local.getPromociones().add(promociones.get(i));
		}

		listaPromocionesLocalLv.setAdapter(new PromocionAdapter(this.getActivity().getApplicationContext(), local
				.getPromociones()));

		listaPromocionesLocalLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int posicion, long id)
			{
				// Opens the promotion detail for the clicked item before the screen marker is
				// updated.
				verDetalleBeacon(listaPromocionesLocalLv.getItemAtPosition(posicion));

				if (AppConstante.ACTIVITY_ANTERIOR.equals("ACTIVITY_TIENDA_SCAN"))
				{
					AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA_SCAN";
				}
				else
				{
					AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA";
				}
			}
		});

		// Loaded once here, and its rating count is then changed on each toggle click.
		calificacionLocalTO = serviceDB.consultarCalificacionLocal(local.getIdLocal(), this.getActivity()
				.getApplicationContext());
		final ToggleButton botonFavorito = (ToggleButton) rootView.findViewById(R.id.botonFavoritos);
		// A stored favourite value of 1 shows the toggle as checked, and any other value shows it
		// unchecked.
		if (local.getFavorito() == 1)
		{
			botonFavorito.setChecked(true);
		}
		else
		{
			botonFavorito.setChecked(false);
		}

		botonFavorito.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The user is read at click time, and idAfiliado 0 is treated as no user, so the
				// toggle is reverted to unchecked and nothing is saved.
				afiliado = persistenciaPreferencia.consultarUsuario();

				if(afiliado.getIdAfiliado() != 0)
				{
					// ToggleButton flips its state before onClick, so isChecked() is the new
					// state. Checking sets favourite 1, rating 5 and count plus one, so a count of
					// 4 becomes 5 and is saved and shown. Unchecking sets 0, 0 and count minus
					// one.
					if (botonFavorito.isChecked())
					{
						local.setFavorito(1);
						local.setCalificacion(5);

						eliminarCalificacion = false;
						calificacionLocalTO.setRatingCount(calificacionLocalTO.getRatingCount() + 1);
						serviceDB.guardarCalificacionLocal(calificacionLocalTO, getActivity()
								.getApplicationContext());

						Toast.makeText(getActivity().getApplicationContext(), "Local agregado a favoritos ", Toast.LENGTH_SHORT).show();

						if (calificacionLocalTO != null)
						{
							local.setContadorFavoritos(calificacionLocalTO.getRatingCount());
							contadorFavoritoTxt = (TextView) rootView.findViewById(R.id.contadorFavoritoTxt);
							contadorFavoritoTxt.setText("" + local.getContadorFavoritos());
						}
					}
					else
					{
						local.setFavorito(0);
						local.setCalificacion(0);

						eliminarCalificacion = true;
						calificacionLocalTO.setRatingCount(calificacionLocalTO.getRatingCount() - 1);
						serviceDB.guardarCalificacionLocal(calificacionLocalTO, getActivity()
								.getApplicationContext());

						Toast.makeText(getActivity().getApplicationContext(), "Local eliminado de favoritos ", Toast.LENGTH_SHORT).show();

						if (calificacionLocalTO != null)
						{
							local.setContadorFavoritos(calificacionLocalTO.getRatingCount());
							contadorFavoritoTxt = (TextView) rootView.findViewById(R.id.contadorFavoritoTxt);
							contadorFavoritoTxt.setText("" + local.getContadorFavoritos());
						}
					}

					// Saved after either branch so that the favourite flag and rating persist with
					// the local.
					serviceDB.modificarLocal(local, getActivity().getApplicationContext());
				}
				else
				{
					botonFavorito.setChecked(false);
				}
			}

		});

		// Fills the header from the refreshed local.
		init(local);

		if (calificacionLocalTO != null)
		{
			local.setContadorFavoritos(calificacionLocalTO.getRatingCount());
			contadorFavoritoTxt = (TextView) rootView.findViewById(R.id.contadorFavoritoTxt);
			contadorFavoritoTxt.setText("" + local.getContadorFavoritos());
		}

		detallesButton = (ImageButton) rootView.findViewById(R.id.detallesButton);
		detallesButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

			}
		});

		View emptyView = rootView.findViewById(R.id.label_no_encontraron);
		// Shows the "none found" label whenever the adapter is empty, such as when none of the
		// three sources returns a promotion.
		listaPromocionesLocalLv.setEmptyView(emptyView);
	}

	/**
	 * The item is cast to PromocionTO. FragmentDetallePromocion reads "promocion" with
	 * getIntExtra, but it checks a "beacon" extra first, so a beacon extra still on the Intent
	 * would take priority.
	 */
	private void verDetalleBeacon(Object itemAtPosition)
	{
		promocionTO = (PromocionTO) itemAtPosition;

		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		ActionBar ab = mActivity.getSupportActionBar();
		ActionBar.Tab tab = ab.getSelectedTab();

		tab.setTabListener(new TabsListener(getActivity(), "detallePromocionCategoria", FragmentDetallePromocion.class));
		tab.select();

		this.getActivity().getIntent().putExtra("promocion", promocionTO.getPromocionId());
		this.getActivity().getIntent().putExtra("categoria", this.idCategoria);
		this.getActivity().getIntent().putExtra("local", this.local);

		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_TIENDA";
	}

	/**
	 * Fills the name, address and phone views and loads the store image from the URL that
	 * cargarUrl builds.
	 */
	private void init(LocalTO item)
	{

		TextView nombreLocalTxt = (TextView) rootView.findViewById(R.id.nombreLocalTxt);
		TextView direccionLocalTxt = (TextView) rootView.findViewById(R.id.direccionLocalTxt);
		TextView telefonoLocalTxt = (TextView) rootView.findViewById(R.id.telefonoLocalTxt);
		final MGImageView imgViewPhoto = (MGImageView) rootView.findViewById(R.id.imagenLocalTxt);

		nombreLocalTxt.setText(item.getNombre());
		direccionLocalTxt.setText(item.getDireccion());
		telefonoLocalTxt.setText(item.getTelefono());
		imgloader.displayImage(cargarUrl(item.getImagen()), imgViewPhoto, options);
	}

	/**
	 * Appends the resource name to a fixed base path for store images, so "a.jpg" gives that base
	 * path followed by "a.jpg".
	 */
	public String cargarUrl(String nombreRecurso)
	{
		String imageHttpAddress = null;
		imageHttpAddress = "http://apps.example/smartShop/locales/" + nombreRecurso;
		return imageHttpAddress;
	}

}
