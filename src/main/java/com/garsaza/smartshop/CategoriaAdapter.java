/*
 * Feeds a list-based view from a fixed list of categories. getCount and getItem read the list
 * directly, and the item id is just the position. getView reuses or inflates a categoria_item row,
 * writes the category name into it and asks Universal Image Loader to load the category image into
 * the row's image view. The loader and one set of display options are set up in the constructor
 * and shared by every row.
 */
package com.garsaza.smartshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.utilities.MGUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The category grid: the name and the image of each category.
 */
public class CategoriaAdapter extends BaseAdapter {

	private final Context context;
	private final List<CategoriaTO> items;
	private final ImageLoader imgloader;
	private final DisplayImageOptions options;

	public CategoriaAdapter(Context context, List<CategoriaTO> items) {
		this.context = context;
		this.items = items;
		// Each image is cached in memory and on disk and decoded as RGB_565, which takes two bytes
		// per pixel instead of four and drops the alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The position doubles as the id, so an id follows the row's place in the list rather than
		// the category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A new row is inflated only when the list offers no recycled one; attachToRoot is false
		// because the list view adds the row itself.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.categoria_item, parent, false);
		}
		CategoriaTO item = items.get(position);
		((TextView) rowView.findViewById(R.id.nombreCategoria)).setText(item.getNombreCategoria());
		// The URL comes from the folder name "categorias" and the image name stored on the
		// category.
		imgloader.displayImage(MGUtilities.cargarUrlImagenes("categorias", item.getImagenCategoria()),
				(MGImageView) rowView.findViewById(R.id.imagenCategoria), options);
		return rowView;
	}
}
