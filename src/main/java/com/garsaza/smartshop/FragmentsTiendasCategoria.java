/*
 * Lists the stores of one category and switches the action bar's selected tab between the category
 * list and a store's detail. onCreateView reads the category id, a string extra on the host
 * activity's intent, then calls ingreso to load the category name and its stores through
 * ServiceDB. It then rebinds the selected tab's listener to FragmentsCategorias. Picking a store
 * rebinds the same tab to FragmentDetalleTienda, selects it, and hands the store and category over
 * through the activity's intent extras.
 */
package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.LocalTO;

import java.util.List;

public class FragmentsTiendasCategoria extends Fragment {

	private View rootView;
	private ListView listaTxt;
	private ServiceDB serviceDB;
	private String idCategoria;
	private CategoriaTO categoriaTO;
	private TextView textoNombreCategoria;
	private List<LocalTO> locales;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fm_tiendas_categoria, container,
				false);
		serviceDB = new ServiceDB();
		// The id arrives as a string; a non-numeric value makes Integer.parseInt in ingreso throw
		// NumberFormatException.
		idCategoria = this.getActivity().getIntent()
				.getStringExtra("idCategoria");
		textoNombreCategoria = (TextView) rootView
				.findViewById(R.id.label_nombre_categoria_local);
		listaTxt = (ListView) rootView.findViewById(R.id.listadoLocal);
		ingreso();

		listaTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int posicion, long id) {
				verDetalleLocal(listaTxt.getItemAtPosition(posicion));
			}
		});

		ActionBarActivity ac = (ActionBarActivity) getActivity();

		ActionBar actionBar = ac.getSupportActionBar();

		ActionBar.Tab tab = actionBar.getSelectedTab();
		String tabText = tab.getText().toString();

		// Replaces the current tab's listener, so the tab's next selection is handled by a
		// listener for FragmentsCategorias.
		tab.setTabListener(new TabsListener<FragmentsCategorias>(
				this.getActivity(), "categorias", FragmentsCategorias.class));

		return rootView;
	}

	/**
	 * With a null id nothing is queried and locales stays as it was, so a fresh view shows the
	 * toast. An empty store list also gets the toast instead of an adapter.
	 */
	private void ingreso() {
		if (idCategoria != null) {
			categoriaTO = serviceDB.consultarCategoria(
					Integer.parseInt(idCategoria), getActivity()
							.getApplicationContext());
			textoNombreCategoria.setText(categoriaTO.getNombreCategoria());

			locales = serviceDB.listarLocalesPorCategoria(
					Integer.parseInt(idCategoria), getActivity()
							.getApplicationContext());
		}
		if (locales != null && !locales.isEmpty()) {
			listaTxt.setAdapter(new LocalAdapter(this.getActivity()
					.getApplicationContext(), locales));
		} else {
			Toast.makeText(getActivity().getApplicationContext(),
					"No se encontraron tiendas.", Toast.LENGTH_LONG).show();
		}

	}

	private void verDetalleLocal(Object itemAtPosition) {
		final LocalTO localTO = (LocalTO) itemAtPosition;
		ActionBarActivity ac = (ActionBarActivity) getActivity();

		ActionBar actionBar = ac.getSupportActionBar();
		ActionBar.Tab tab = actionBar.getSelectedTab();
		String tabText = tab.getText().toString();
		// The listener is replaced before tab.select() so that this selection goes through the
		// detail listener.
		tab.setTabListener(new TabsListener<FragmentDetalleTienda>(this
				.getActivity(), "detalleTiendasCategoria",
				FragmentDetalleTienda.class));
		tab.select();
		// The store and category id travel on the host activity's own intent rather than in
		// fragment arguments, so they stay there for later readers of that intent.
		getActivity().getIntent().putExtra("local", localTO);
		getActivity().getIntent().putExtra("categoria", idCategoria);
		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_TIENDAS";
	}

}
