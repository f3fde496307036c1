/*
 * Fills a list with one row per promotion, showing its title, photo, brand logo, description,
 * start and end dates and favorite count. The constructor fixes the image options and sets up the
 * shared image loader. getView then reuses a recycled row when one is given, looks up the related
 * local, company and product through ServiceDB, and hands both images to the loader, which fetches
 * them asynchronously with memory and disk caching.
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
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.utilities.MGUtilities;

import java.util.List;

public class BeaconAdapter extends BaseAdapter {
	private Context context;
	private List<PromocionTO> items;
	protected static ImageLoader imgloader;
	DisplayImageOptions options;

	public BeaconAdapter (Context context, List<PromocionTO> items) {
		this.context = context;
		this.items = items;
		// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory for list
		// rows but drops the alpha channel.
		this.options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The loader is a process-wide singleton held in a static field, so every adapter instance
		// shares it.
		imgloader = ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get (position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id stays tied to an item only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A row is inflated only when no recycled view is given, which keeps scrolling cheap; the
		// child views are still looked up again on every call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate (R.layout.beacon_item, parent, false);
		}
		
		TextView tituloPromocionTxt = (TextView) rowView.findViewById (R.id.tituloPromocionTxt);
		MGImageView imgViewPhoto = (MGImageView) rowView.findViewById(R.id.fotoPromocionImgV);
		MGImageView imgViewPhotoMarca = (MGImageView) rowView.findViewById(R.id.fotoPromocionImgVMarca);
		TextView descripcionPromocionTxt = (TextView) rowView.findViewById (R.id.descripcionPromocionTxt);
		TextView fechaInicialPromocionTxt = (TextView) rowView.findViewById (R.id.fechaInicialPromocionTxt);
		TextView fechaFinalPromocionTxt = (TextView) rowView.findViewById (R.id.fechaFinalPromocionTxt);
		TextView contadorFavoritoTxt = (TextView) rowView.findViewById(R.id.contadorFavoritoTxt);
		
		ServiceDB serviceDB = new ServiceDB();
		PromocionTO item = items.get (position);
		LocalTO localTO = null;
		
		contadorFavoritoTxt.setText (Integer.toString(item.getContadorFavoritos()));
		// With a local, the title reads like "2x1 / Centro"; without one, it is just the promotion
		// title.
		if (item.getLocalId() != null) {
			localTO = serviceDB.consultarLocal(item.getLocalId(), context);
			tituloPromocionTxt.setText (item.getTituloPromocion() + " / " + localTO.getNombre());
		}else{
			tituloPromocionTxt.setText (item.getTituloPromocion());
		}
		
		imgloader.displayImage(cargarUrl (item.getImagenPromocion()), imgViewPhoto, options);
		// Logo fallback: the promotion's company comes first. If that company has no image, the
		// local's company is tried, or the promotion's company again when there is no local. If
		// there is still no image, the company of the promotion's product is used.
		EmpresaTO empresaTO = serviceDB.consultarEmpresa(item.getEmpresaId(), context);
		if (empresaTO.getImagenEmpresa () == null) {
			if (localTO != null) {
				empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), context);
			}else{
				empresaTO = serviceDB.consultarEmpresa(item.getEmpresaId(), context);
			}
			if (empresaTO.getImagenEmpresa () == null) {
				ProductoTO productoTO = serviceDB.consultarProducto(item.getProductoId(), context);
				empresaTO = serviceDB.consultarEmpresa(productoTO.getEmpresaId(), context);
			}
		}
		imgloader.displayImage(MGUtilities.cargarUrlImagenes ("empresas", empresaTO.getImagenEmpresa()), imgViewPhotoMarca, options);
		descripcionPromocionTxt.setText (item.getDescripcionPromocion());
		fechaInicialPromocionTxt.setText (item.getFechaInicioPromocion());
		fechaFinalPromocionTxt.setText (item.getFechaFinPromocion());
		
		return rowView;
	}

	/**
	 * Appends the resource name to a fixed base path for promotion images by plain concatenation,
	 * so "a.jpg" yields that base followed by "a.jpg".
	 */
	public String cargarUrl(String nombreRecurso) {
		String imageHttpAddress = "http://apps.shop.example/smartShop/promociones/" + nombreRecurso;
		return imageHttpAddress;
	}

}
