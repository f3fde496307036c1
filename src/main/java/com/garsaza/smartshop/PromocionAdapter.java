/*
 * Binds a list of promotion records to list rows, recycling any row the list hands back. For each
 * row, getView looks up a company through ServiceDB to get the brand logo, reads the promotion's
 * rating count, and asks the shared ImageLoader to load the logo and the promotion photo by URL.
 * The company search falls back in steps: first the promotion's company, then the company of its
 * local, then the company of its product, stopping as soon as one has an image. The constructor
 * builds the display options and initialises the static loader, so it must run before any getView
 * call.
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
import com.garsaza.smartshop.dto.CalificacionPromocionTO;
import com.garsaza.smartshop.dto.EmpresaTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.imageview.MGImageView;
import com.garsaza.smartshop.utilities.MGUtilities;

import java.util.List;

public class PromocionAdapter extends BaseAdapter {

    private Context context;
    private List<PromocionTO> items;
    /**
     * Shared by every displayImage call from this adapter: images are cached in memory and on
     * disk, EXIF orientation is applied, and RGB_565 decodes without alpha at two bytes per pixel.
     */
    DisplayImageOptions options;
    /**
     * Static, so every adapter instance points at the same ImageLoader singleton; each constructor
     * call assigns and initialises it again.
     */
    protected static ImageLoader imgloader;

    public PromocionAdapter(Context context,List<PromocionTO> itens){
        this.context = context;
        this.items = itens;

        //Creacion de opciones de imagenes...
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        //aqui en este objeto se almacena todo el configuration creado...
        imgloader = ImageLoader.getInstance();
        // The loader needs a configuration before displayImage is called; the default one is built
        // from the context passed in.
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View rowVire = view;

        // A null view means no recycled row is available; otherwise the old row is reused and only
        // its children are rebound below.
        if(rowVire ==null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the ListView attaches the row itself; the parent is
            // only used for layout parameters.
            rowVire = layoutInflater.inflate(R.layout.beacon_item, viewGroup, false);
        }

        TextView tituloPromocionTxt = (TextView)rowVire.findViewById(R.id.tituloPromocionTxt);
        MGImageView imgViewPhoto = (MGImageView)rowVire.findViewById(R.id.fotoPromocionImgV);
        MGImageView imgViewPhotoMarca = (MGImageView)rowVire.findViewById(R.id.fotoPromocionImgVMarca);
        TextView descripcionPromocionTxt = (TextView)rowVire.findViewById(R.id.descripcionPromocionTxt);
        TextView fechaInicialPromocionTxt = (TextView)rowVire.findViewById(R.id.fechaInicialPromocionTxt);
        TextView fechaFinalPromocionTxt = (TextView)rowVire.findViewById(R.id.fechaFinalPromocionTxt);
        TextView contadorFavoritoTxt = (TextView) rowVire.findViewById(R.id.contadorFavoritoTxt);

        PromocionTO item = items.get(position);

        ServiceDB serviceDB = new ServiceDB();
        EmpresaTO empresaTO = serviceDB.consultarEmpresa(item.getEmpresaId(), context);

        // Fallback example: if the promotion's company has a null image, the local's company is
        // tried; if that is also null, the product's company is used. That last result may still
        // have no image and is passed on as it is.
        if(empresaTO.getImagenEmpresa()==null){
            LocalTO localTO =  serviceDB.consultarLocal(item.getLocalId(), context);
            empresaTO = serviceDB.consultarEmpresa(localTO.getEmpresaId(), context);
            if(empresaTO.getImagenEmpresa()==null){
                ProductoTO productoTO = serviceDB.consultarProducto(item.getProductoId(), context);
                empresaTO = serviceDB.consultarEmpresa(productoTO.getEmpresaId(), context);
            }
        }

        CalificacionPromocionTO calificacionPromocionTO = serviceDB.consultarCalificacionPromocion(item.getPromocionId(), context);
        // Concatenating with an empty string turns the count into text, so a count of 5 shows as
        // "5".
        contadorFavoritoTxt.setText(""+calificacionPromocionTO.getRatingCount());

        // The logo URL is built by MGUtilities from the "empresas" folder name and the image value
        // of whichever company was found above.
        imgloader.displayImage(MGUtilities.cargarUrlImagenes("empresas", empresaTO.getImagenEmpresa()), imgViewPhotoMarca, options);

        tituloPromocionTxt.setText(item.getTituloPromocion());

        // A null, "-" or empty image name all show the placeholder file; any other name is
        // appended to the promotions base path.
        if(item.getImagenPromocion()!=null){
            if(item.getImagenPromocion().equals("-") || item.getImagenPromocion().equals("")){
                imgloader.displayImage(cargarUrl("ImagenNoDisponible.jpg"), imgViewPhoto, options);
            }
            else{
                imgloader.displayImage(cargarUrl(item.getImagenPromocion()), imgViewPhoto, options);
            }
        }else{
            imgloader.displayImage(cargarUrl("ImagenNoDisponible.jpg"), imgViewPhoto, options);
        }

        descripcionPromocionTxt.setText(item.getDescripcionPromocion());
        fechaInicialPromocionTxt.setText(item.getFechaInicioPromocion());
        fechaFinalPromocionTxt.setText(item.getFechaFinPromocion());

        return rowVire;
    }

    /**
     * Appends the resource name to a fixed base path without any encoding, so "oferta.jpg" becomes
     * the base path followed by "oferta.jpg".
     */
    public String cargarUrl(String nombreRecurso) {

        String imageHttpAddress = "http://apps.shopserver.example/smartShop/promociones/"+nombreRecurso;

        return imageHttpAddress;
    }

}
