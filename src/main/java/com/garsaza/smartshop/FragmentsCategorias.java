/*
 * Shows the stored categories in a grid and opens the store list for the one tapped. onCreateView
 * inflates the layout, fills the grid through ingreso from ServiceDB, and wires taps to
 * verDetalleCategoria. That method passes the category id as a string extra and writes the screen
 * of origin to a shared static field before starting TiendasCategoriaActivity.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.CategoriaTO;

import java.util.List;

public class FragmentsCategorias extends Fragment {
	
	View rootView;
    private GridView GridTxt;
    private View mListadoFormView;
    private CategoriaTO categoriaTO;
    public static FragmentsCategorias newInstance() {
    	FragmentsCategorias fragment = new FragmentsCategorias();
        return fragment;
    }

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fm_categorias, container, false);
		((TextView)rootView.findViewById(R.id.texto_categorias)).setText("Listado de las categorias");
		GridTxt = (GridView) rootView.findViewById(R.id.gridview); 
		
		// Needs GridTxt set above. When the list is null or empty no adapter is set, and the grid
		// falls back to its empty view.
		ingreso();
  	
		mListadoFormView=rootView.findViewById(R.id.gridview);
		
		 GridTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     @Override
		     public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
		                  // The cast in verDetalleCategoria expects the adapter's item at this
		                  // position to be a CategoriaTO.
		                  verDetalleCategoria(GridTxt.getItemAtPosition(posicion));
		     }
		 });

		 // The heading TextView doubles as the empty view, so AdapterView hides it whenever the
		 // grid has items and shows it only when no categories were loaded.
		 GridTxt.setEmptyView(rootView.findViewById(R.id.texto_categorias));
  	return rootView;
	}
	
	public void verDetalleCategoria(Object itemAtPosition) {
		categoriaTO=(CategoriaTO)itemAtPosition;
		Intent intent=new Intent(getActivity(),TiendasCategoriaActivity.class);
		intent.putExtra("idCategoria", categoriaTO.getCategoriaId().toString());
		AppConstante.ACTIVITY_ANTERIOR="ACTIVITY_CATEGORIAS";
		startActivity(intent);
	}
	
	public void ingreso(){
		ServiceDB sdb=new ServiceDB();
		
			List<CategoriaTO> categorias=sdb.listarCategorias(getActivity().getApplicationContext());
			if (categorias != null && !categorias.isEmpty()){
				GridTxt.setAdapter(new CategoriaAdapter(getActivity().getApplicationContext(), categorias));
			}
	}	
}
