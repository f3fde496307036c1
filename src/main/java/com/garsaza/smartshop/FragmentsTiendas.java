/*
 * Shows the stores near recently detected beacons that have a promotion and are among the user's
 * favourites, or among all stores if there are no favourites, and rescans on a timer. onCreateView
 * wires the list, starts the spinner, asks to turn Bluetooth on, and schedules the first scan
 * after 1000 ms. Each run calls consultarBeacons and reschedules itself every 5000 ms until
 * contadorScan reaches 12. consultarBeacons rebuilds the allowed store ids and the promotion
 * filter and replaces the list adapter. The handler and hiloScan are shared between scheduling and
 * onDestroyView, which cancels the pending run.
 */
package com.garsaza.smartshop;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.BeaconTO;
import com.garsaza.smartshop.dto.ConteoBeaconTO;
import com.garsaza.smartshop.dto.LocalTO;
import com.garsaza.smartshop.dto.LocalTagTO;
import com.garsaza.smartshop.dto.ProductoTO;
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.TagTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FragmentsTiendas extends Fragment {

	public static FragmentsTiendas newInstance() {
		FragmentsTiendas fra = new FragmentsTiendas();
		return fra;
	}

	private ServiceDB serviceDB = new ServiceDB();
	View rootView;
	private ListView listaTxt;

	private ImageView buscandoDos;

	private HashSet<LocalTO> locales;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fm_tiendas, container, false);
		// Shared static state in AppConstante; the click listener sets ACTIVITY_ANTERIOR to the
		// same value again right before a store is opened.
		AppConstante.ES_TIENDA = true;
		AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_TIENDA_SCAN";

		listaTxt = (ListView) rootView.findViewById(R.id.list);
		buscandoDos = (ImageView) rootView.findViewById(R.id.buscandoDos);

		listaTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int posicion, long id) {
				AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_TIENDA_SCAN";
				verDetalleLocal(listaTxt.getItemAtPosition(posicion));
			}
		});

		// The label shows whenever the adapter is empty, including before the first scan has set
		// any adapter.
		listaTxt.setEmptyView(rootView
				.findViewById(R.id.label_no_encontraron_tiendas));

		// The animation needs a Context, so it is only started while the fragment is attached.
		if (FragmentsTiendas.this.getActivity() != null) {
			Animation pulse = AnimationUtils.loadAnimation(
					FragmentsTiendas.this.getActivity(), R.anim.rotate_infinite);
			buscandoDos.startAnimation(pulse);
		}

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(FragmentsTiendas.this.getActivity(),
					"Bluetooth no soportado en este dispositivo",
					Toast.LENGTH_SHORT).show();
		} else {
			// The enable request uses request code 1, and the toast appears immediately, before
			// the user has answered the system dialog.
			if (!bluetoothAdapter.isEnabled()) {
				Intent turnOnIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(turnOnIntent, 1);
				Toast.makeText(FragmentsTiendas.this.getActivity(),
						"Bluetooth activado", Toast.LENGTH_SHORT).show();
			}

		}

		// Reset so every new view gets a full chain of scans, even if this fragment instance was
		// shown before.
		contadorScan = 0;
		recargarPromociones(1000);

		return rootView;
	}

	/**
	 * Created with the fragment and bound to the looper of the thread that creates it, so scans
	 * run on that thread and can update the ListView directly.
	 */
	private Handler handler = new Handler();
	/**
	 * Counts scheduled scans; the chain stops at 12, and 13 is used as a forced stop value.
	 */
	private int contadorScan;
	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Each run schedules at most one successor, so in the normal chain this holds the single
	 * pending run that removeCallbacks cancels.
	 */
	private Runnable hiloScan;

	/**
	 * The counter is increased when a scan is scheduled, not when it runs.
	 */
	public void recargarPromociones(int milisegundos) {
		contadorScan++;
		hiloScan = new Runnable() {
			public void run() {
				FragmentsTiendas.this.recargarBeacons();
			}
		};
		handler.postDelayed(hiloScan, milisegundos);
	}

	/**
	 * Trace: the first scan runs with contadorScan 1, and each scan below 12 schedules another
	 * 5000 ms later. The scans at counts 1 to 12 therefore give 12 scans over about 56 seconds.
	 */
	public void recargarBeacons() {
		consultarBeacons();
		if (contadorScan < 12) {
			recargarPromociones(5000);
		}
	}

	private void consultarBeacons() {
		// A fresh local instance that shadows the field of the same name.
		ServiceDB serviceDB = new ServiceDB();
		if (FragmentsTiendas.this.getActivity() != null) {

			boolean tieneTiendasFavoritas = false;
			List<BeaconTO> beaconTotales = new ArrayList<BeaconTO>();
			/**
			 * Tag Favoritos
			 * ************************************************************
			 * ************
			 */
			List<TagTO> tagsFavoritos = serviceDB
					.listarTagsFavoritos(FragmentsTiendas.this.getActivity()
							.getApplicationContext());

			// Joins the tag ids with commas, e.g. ids 3, 7 and 9 give "3,7,9"; with no favourite
			// tags the string is empty.
			StringBuilder tagsFavoritosBuilder = new StringBuilder();
			for (int i = 0; i < tagsFavoritos.size(); i++) {
				if ((i + 1) == tagsFavoritos.size()) {
					tagsFavoritosBuilder.append(tagsFavoritos.get(i).getTagId());
				} else {
					tagsFavoritosBuilder.append(tagsFavoritos.get(i).getTagId()
							+ ",");
				}
			}
			// Locales tag favoritos.....
			List<LocalTagTO> localTagTOs = serviceDB
					.listarLocalesPorTagFavoritos(
							tagsFavoritosBuilder.toString(), this.getActivity()
									.getApplicationContext());

			List<LocalTO> tiendasFavoritas = serviceDB.listarLocalesFavoritos(this
					.getActivity().getApplicationContext());

			// Union of the stores linked to favourite tags and the favourite stores themselves;
			// the set drops ids found by both.
			HashSet<Integer> idTiendasFavoritas = new HashSet<Integer>();

			for (int i = 0; i < localTagTOs.size(); i++) {
				tieneTiendasFavoritas = true;
				idTiendasFavoritas.add(localTagTOs.get(i).getIdLocal());
			}
			for (int i = 0; i < tiendasFavoritas.size(); i++) {
				tieneTiendasFavoritas = true;
				idTiendasFavoritas.add(tiendasFavoritas.get(i).getIdLocal().intValue());
			}

			// si no hay tiendas favoritas seleccionadas..
			if (!tieneTiendasFavoritas) {
				List<LocalTO> tiendas = serviceDB.listarLocales(FragmentsTiendas.this
						.getActivity().getApplicationContext());
				for (int i = 0; i < tiendas.size(); i++) {
					idTiendasFavoritas.add(tiendas.get(i).getIdLocal().intValue());
				}
			}

			List<ConteoBeaconTO> beacons = serviceDB
					.listarUltimosBeaconsEncontrados(FragmentsTiendas.this
							.getActivity().getApplicationContext());

			// Duplicate beacon rows collapse here according to ConteoBeaconTO's equality.
			HashSet<ConteoBeaconTO> hashBeacons = new HashSet<ConteoBeaconTO>();

			for (int i = 0; i < beacons.size(); i++) {
				hashBeacons.add(beacons.get(i));
			}
			List<ConteoBeaconTO> beaconsClean = new ArrayList<ConteoBeaconTO>(
					hashBeacons);

			// Rebuilt on every scan, so the list reflects only the latest beacon results.
			locales = new HashSet<LocalTO>();

			boolean controlPromocion = false;

			// For each beacon, store and company promotions are checked first. Only when both are
			// empty are the store's products checked one by one. The store is kept if anything
			// matched and its id is allowed.
			for (ConteoBeaconTO o : hashBeacons) {

				BeaconTO beaconTO = serviceDB.consultarBeaconPorId(
						o.getBeaconId(), FragmentsTiendas.this.getActivity()
								.getApplicationContext());

				List<PromocionTO> promocionesLocal = serviceDB
						.listarPromocionLocal(beaconTO.getIdLocal(),
								FragmentsTiendas.this.getActivity()
										.getApplicationContext());
				/**
				 * Control beacons que tengan promociones a nivel local
				 */
				List<PromocionTO> promocionesEmpresa = serviceDB
						.listarPromocionEmpresa(beaconTO.getIdEmpresa(),
								FragmentsTiendas.this.getActivity()
										.getApplicationContext());

				if (!promocionesLocal.isEmpty()) {
					controlPromocion = true;
				}

				if (!promocionesEmpresa.isEmpty()) {
					controlPromocion = true;
				}

				if (!controlPromocion) {
					List<ProductoTO> productos = serviceDB
							.listarProductoPorLocal(beaconTO.getIdLocal(),
									FragmentsTiendas.this.getActivity()
											.getApplicationContext());

					for (int i = 0; i < productos.size(); i++) {
						List<PromocionTO> promocionesProducto = serviceDB
								.listarPromocionProducto(productos.get(i)
										.getProductoId(), FragmentsTiendas.this
										.getActivity()
										.getApplicationContext());

						if (!promocionesProducto.isEmpty()) {
							controlPromocion = true;
						}
					}
				}
				if (controlPromocion) {
					LocalTO local = serviceDB.consultarLocal(
							beaconTO.getIdLocal(), FragmentsTiendas.this
									.getActivity().getApplicationContext());
					if ((idTiendasFavoritas.contains(local.getIdLocal()))) {
						locales.add(local);
					}
				}
				// Reset so one beacon's promotions never carry over to the next beacon.
				controlPromocion = false;
			}

			// Copied for the adapter; the order follows HashSet iteration, not detection order.
			List<LocalTO> localesTotales = new ArrayList<LocalTO>();

			for (final LocalTO local : locales) {
				localesTotales.add(local);
			}

			// A new adapter replaces the old one on each scan, which also resets the scroll
			// position.
			listaTxt.setAdapter(new LocalAdapter(FragmentsTiendas.this
					.getActivity().getApplicationContext(), localesTotales));

		} else {
			// Without an activity there is no Context; 13 keeps recargarBeacons from rescheduling,
			// and the pending run is removed.
			contadorScan = 13;
			handler.removeCallbacks(this.hiloScan);
		}
	}

	/**
	 * Items are the LocalTO objects from the adapter; the store reaches DetalleTiendaActivity
	 * under the extra key "local".
	 */
	public void verDetalleLocal(Object itemAtPosition) {
		LocalTO localTO = (LocalTO) itemAtPosition;
		Intent intent = new Intent(this.getActivity(),
				DetalleTiendaActivity.class);
		intent.putExtra("local", localTO);
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		// The pending scan of this view stops with it; onCreateView starts a new chain.
		handler.removeCallbacks(hiloScan);
		super.onDestroyView();
	}
}
