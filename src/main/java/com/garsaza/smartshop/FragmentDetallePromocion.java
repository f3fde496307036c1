/*
 * Shows one promotion's title, image, description, highlighted text, place name and company logo,
 * filled from either a beacon or a promotion id passed as Activity Intent extras. onCreateView
 * inflates the layout, init binds the views, builds image options and reconfigures the shared
 * ImageLoader, and then consultarItem picks the source and calls cargarBeacon or cargaPromocion to
 * fill the views. The redeem button calls generarQR, which writes the affiliate and promotion ids
 * back onto the same Intent and switches the selected action-bar tab to FragmentQRPromocion, which
 * reads those extras. The Activity Intent therefore carries the shared state between these
 * fragments.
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
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.utilities.MGUtilities;

import java.util.List;

public class FragmentDetallePromocion extends Fragment
{

	private MGImageView imgViewPhoto;
	private TextView nombreLocalTxt;
	private TextView tituloPromocionTxt;
	private TextView descripcionPromocionTxt;
	private TextView textoDestacadoTxt;
	private MGImageView logoEmpresa;
	private LocalTO localTO;

	private PromocionTO itemPromocion;
	private BeaconTO itemBeacon;
	private View rootView;

	private String itemId;
	private String idCategoria;

	private LocalTO local;
	private ServiceDB serviceDB;
	private Button btnRedmirPromocion;

	private PersistenciaPreferencia persistenciaPreferencia;

	private ScrollView scrollViewInfo;

	private ScrollView scrollViewQR;

	/**
	 * Built in init with memory and disk caching, EXIF orientation and RGB_565 bitmaps, which use
	 * two bytes per pixel instead of the four of ARGB_8888.
	 */
	private DisplayImageOptions options;

	/**
	 * Static, so all instances share it, and each init reassigns it after reconfiguring the
	 * singleton.
	 */
	private static ImageLoader imgloader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fm_detalle_promocion, container, false);

		// Only generarQR uses this, to read the stored affiliate when the redeem button is
		// pressed.
		persistenciaPreferencia = new PersistenciaPreferencia(getActivity().getApplicationContext());

		this.init();

		// Must run after init, because it writes into the views that init binds and uses imgloader
		// and options, which init sets.
		this.consultarItem();

		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		ActionBar ab = mActivity.getSupportActionBar();
		ActionBar.Tab tab = ab.getSelectedTab();

		// Rebinds the currently selected tab to the categories fragment, so later events on that
		// tab lead there instead of to this detail screen.
		tab.setTabListener(new TabsListener(getActivity(), "categorias", FragmentsCategorias.class));

		return rootView;
	}

	public void init()
	{
		tituloPromocionTxt = (TextView) rootView.findViewById(R.id.tituloPromocionTxt);
		imgViewPhoto = (MGImageView) rootView.findViewById(R.id.fotoPromocionImgV);
		descripcionPromocionTxt = (TextView) rootView.findViewById(R.id.descripcionPromocionTxt);
		textoDestacadoTxt = (TextView) rootView.findViewById(R.id.textoDestacadoTxt);
		logoEmpresa = (MGImageView) rootView.findViewById(R.id.fotoPromocionLogoEmpresa);

		btnRedmirPromocion = (Button) rootView.findViewById(R.id.btnRedimirPromocion);

		scrollViewInfo = (ScrollView) rootView.findViewById(R.id.scrollView4);

		this.idCategoria = this.getActivity().getIntent().getStringExtra("categoria");
		this.local = (LocalTO) this.getActivity().getIntent().getSerializableExtra("local");

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// ImageLoader ignores init() once it is configured. Destroying the singleton first, when it
		// is configured, makes the next init() apply this context and configuration.
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().destroy();
		}
		imgloader = ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));

		btnRedmirPromocion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				generarQR();

			}
		});

	}

	/**
	 * Requires itemPromocion, which both paths of consultarItem set.
	 */
	public void generarQR()
	{
		// The ids go on the Intent as strings because FragmentQRPromocion reads them with
		// getStringExtra.
		AfiliadoTO afiliadoTO = persistenciaPreferencia.consultarUsuario();

		this.getActivity().getIntent().putExtra("idAfiliado", Integer.toString(afiliadoTO.getIdAfiliado()));
		this.getActivity().getIntent().putExtra("idPromocion", Integer.toString(itemPromocion.getPromocionId()));

		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		ActionBar ab = mActivity.getSupportActionBar();
		ActionBar.Tab tab = ab.getSelectedTab();

		// The listener is swapped before select() so that selecting the tab shows
		// FragmentQRPromocion.
		tab.setTabListener(new TabsListener(getActivity(), "qrPromocion", FragmentQRPromocion.class));
		tab.select();

		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_DETALLE_PROMOCION";
	}

	/**
	 * Fills the views from itemBeacon, looks up the place by the beacon's idLocal for its name and
	 * the company by idEmpresa for its logo, and relies on consultarItem having created serviceDB
	 * first.
	 */
	public void cargarBeacon()
	{
		nombreLocalTxt = (TextView) rootView.findViewById(R.id.nombreLocalTxtPromo);
		tituloPromocionTxt.setText(itemBeacon.getTituloPromocion());

		// Both "-" and the empty string mean no photo: a beacon whose photo is "-" loads
		// ImagenNoDisponible.jpg from the promociones folder instead.
		if (itemBeacon.getFotoPromocion().equals("-") || itemBeacon.getFotoPromocion().equals(""))
		{
			imgloader.displayImage(MGUtilities.cargarUrlImagenes("promociones", "ImagenNoDisponible.jpg"), imgViewPhoto, options);
		}
		else
		{
			imgloader.displayImage(MGUtilities.cargarUrlImagenes("promociones", itemBeacon.getFotoPromocion()), imgViewPhoto, options);
		}

		descripcionPromocionTxt.setText(itemBeacon.getDescripcionPromocion());
		textoDestacadoTxt.setText(itemBeacon.getTextoDestacado());

		LocalTO localTO = serviceDB.consultarLocal(itemBeacon.getIdLocal(), this.getActivity().getApplicationContext());

		nombreLocalTxt.setText("" + localTO.getNombre());
		EmpresaTO empresaTO = serviceDB.consultarEmpresa(itemBeacon.getIdEmpresa(), this.getActivity().getApplicationContext());

		imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa()), logoEmpresa, options);
	}

	/**
	 * A "beacon" extra takes priority over "promocion". Because getIntExtra falls back to 0, a
	 * missing promotion extra skips the second branch too, and nothing is filled. For an id, the
	 * lookups run through general, product, company and local promotions, stopping at the first
	 * result whose getPromocionId() is not null. For example, id 7 that is found only as a product
	 * promotion stops at consultarPromocionProducto.
	 */
	public void consultarItem()
	{
		// Created here rather than in init, and used afterwards by cargarBeacon and
		// cargaPromocion.
		serviceDB = new ServiceDB();
		if (this.getActivity().getIntent().getSerializableExtra("beacon") != null)
		{
			itemBeacon = (BeaconTO) this.getActivity().getIntent().getSerializableExtra("beacon");
			itemPromocion = serviceDB.consultarPromocion(itemBeacon.getIdPromocion(), this.getActivity().getApplicationContext());
			this.cargarBeacon();
		}
		else if (this.getActivity().getIntent().getIntExtra("promocion", 0) != 0)
		{
			itemId = Integer.toString(this.getActivity().getIntent().getIntExtra("promocion", 0));
			itemPromocion = serviceDB.consultarPromocion(Integer.parseInt(itemId), this.getActivity().getApplicationContext());

			if (itemPromocion.getPromocionId() == null)
			{
				itemPromocion = serviceDB.consultarPromocionProducto(Integer.parseInt(itemId), this.getActivity().getApplicationContext());

				if (itemPromocion.getPromocionId() == null)
				{
					itemPromocion = serviceDB.consultarPromocionEmpresa(Integer.parseInt(itemId), this.getActivity().getApplicationContext());

					if (itemPromocion.getPromocionId() == null)
					{
						itemPromocion = serviceDB.consultarPromocionLocal(Integer.parseInt(itemId), this.getActivity().getApplicationContext());
					}
				}
			}

			this.cargaPromocion();
		}
	}

	/**
	 * The name and logo sections run in order and later ones overwrite earlier ones. The company
	 * section runs when empresaId is nonzero, then the product section when productoId is nonzero,
	 * otherwise the local section when localId is set. For example, a promotion with empresaId 3
	 * and productoId 9, sold in two locals, ends up listing both local names and showing the logo
	 * of the second local's company.
	 */
	public void cargaPromocion()
	{
		tituloPromocionTxt.setText(itemPromocion.getTituloPromocion());
		if (itemPromocion.getImagenPromocion().equals("-") || itemPromocion.getImagenPromocion().equals(""))
		{
			imgloader.displayImage(MGUtilities.cargarUrlImagenes("promociones", "ImagenNoDisponible.jpg"), imgViewPhoto, options);
		}
		else
		{
			imgloader.displayImage(MGUtilities.cargarUrlImagenes("promociones", itemPromocion.getImagenPromocion()), imgViewPhoto, options);
		}
		descripcionPromocionTxt.setText(itemPromocion.getDescripcionPromocion());
		textoDestacadoTxt.setText(itemPromocion.getTextoDestacado());

		// Bound here because init does not bind this view, and cargarBeacon binds it separately.
		nombreLocalTxt = (TextView) rootView.findViewById(R.id.nombreLocalTxtPromo);

		if (itemPromocion.getEmpresaId()!=0)
		{
			EmpresaTO empresaTO = serviceDB.consultarEmpresa(itemPromocion.getEmpresaId(), this.getActivity().getApplicationContext());
			nombreLocalTxt.setText("" + empresaTO.getMarcaEmpresa());

			imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa()), logoEmpresa, options);
		}

		if (itemPromocion.getProductoId() != 0)
		{

			// One ProductoTO per local that carries the product, each giving the getIdLocal used
			// in the loop.
			List<ProductoTO> productoTO = serviceDB.consultarProductoLocal(itemPromocion.getProductoId(), this.getActivity().getApplicationContext());

			StringBuilder nombresLocales = new StringBuilder();

			for(int i = 0; i < productoTO.size(); i++)
			{
				// Writes the localTO field, so after the loop it refers to the last local in the
				// list.
				localTO = serviceDB.consultarLocal(productoTO.get(i).getIdLocal(), this.getActivity().getApplicationContext());

				nombresLocales.append(localTO.getNombre() + "\n");
			}

			// Each name is followed by a newline, including the last one.
			nombreLocalTxt.setText(nombresLocales);

			// localTO still holds the last local from the loop, so the logo is that local's
			// company logo. A product in no local shows no logo.
			if (localTO != null)
			{
				EmpresaTO empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), this.getActivity().getApplicationContext());

				imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa()), logoEmpresa, options);
			}

		}
		else if(itemPromocion.getLocalId() != null)
		{
			localTO = serviceDB.consultarLocal(itemPromocion.getLocalId(), this.getActivity().getApplicationContext());

			nombreLocalTxt.setText("" + localTO.getNombre());
			EmpresaTO empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), this.getActivity().getApplicationContext());

			imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa()), logoEmpresa, options);

		}
	}

}
