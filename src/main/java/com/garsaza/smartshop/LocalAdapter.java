/*
 * Turns a list of LocalTO into rows of local_item showing name, address, phone, a rating count and
 * a photo. The constructor sets image options for memory and disk caching with RGB_565 bitmaps,
 * and it initialises the shared ImageLoader. getView reuses a recycled row when given one, queries
 * ServiceDB for the store's rating on every bind, and loads the photo from a URL built by
 * cargarUrl.
 */
package com.garsaza.smartshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.CalificacionLocalTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.imageview.MGImageView;

import java.util.List;

public class LocalAdapter extends BaseAdapter {

	private Context context;
	private List<LocalTO> items;

	DisplayImageOptions options;
	/**
	 * Static and shared by all adapters; init runs on every construction, but Universal Image
	 * Loader keeps its first configuration and ignores later init calls.
	 */
	protected static ImageLoader imgloader;

	public LocalAdapter(Context context, List<LocalTO> items) {
		this.context = context;
		this.items = items;

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imgloader = ImageLoader.getInstance();

		imgloader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Only inflate when there is no recycled row; the child views are still looked up on every
		// bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.local_item, parent, false);
		}

		TextView nombreLocalTxt = (TextView) rowView
				.findViewById(R.id.nombreLocalTxt);
		TextView direccionLocalTxt = (TextView) rowView
				.findViewById(R.id.direccionLocalTxt);
		TextView telefonoLocalTxt = (TextView) rowView
				.findViewById(R.id.telefonoLocalTxt);
		MGImageView imgViewPhoto = (MGImageView) rowView
				.findViewById(R.id.imagenLocalTxt);

		TextView textViewFavorito = (TextView) rowView
				.findViewById(R.id.textViewFavorito);

		LocalTO item = items.get(position);
		nombreLocalTxt.setText(item.getNombre());
		direccionLocalTxt.setText(item.getDireccion());
		telefonoLocalTxt.setText(item.getTelefono());

		// Queried on every bind, including when a recycled row scrolls back into view, and on the
		// UI thread where getView runs.
		ServiceDB serviceDB = new ServiceDB();
		CalificacionLocalTO calificacionLocalTO = serviceDB
				.consultarCalificacionLocal(item.getIdLocal(), context);
		textViewFavorito.setText(calificacionLocalTO.getRatingCount() + "");

		// IMAGE LOADER
		if (item.getImagen().equals("-") || item.getImagen().equals("")) {
			imgloader.displayImage(cargarUrl("ImagenNoDisponible.jpg"),
					imgViewPhoto, options);
		} else {
			imgloader.displayImage(cargarUrl(item.getImagen()), imgViewPhoto,
					options);
		}
		return rowView;
	}

	/**
	 * Appends the resource name unchanged to a fixed base path, with no URL encoding, e.g.
	 * "foto.jpg" becomes that base followed by "foto.jpg".
	 */
	public String cargarUrl(String nombreRecurso) {
		String imageHttpAddress = "http://static.tienda.example/smartShop/locales/"
				+ nombreRecurso;
		return imageHttpAddress;
	}

}
