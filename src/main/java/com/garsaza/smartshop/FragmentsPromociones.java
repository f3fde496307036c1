/*
 * Lists promotions from shops whose beacons were seen recently, limited to the user's interests,
 * and refreshes the list on a timer. onCreateView checks Bluetooth, asks the user to enable it
 * when it is off, and starts a chain on a Handler. recargarPromociones counts a cycle and posts
 * recargarBeacons, which runs consultarBeacons and schedules the next cycle 5 seconds later while
 * the count is under 12. consultarBeacons builds a set of wanted promotion ids from favourite tags
 * and favourite promotions, or from all promotions when there are none. It then gathers company,
 * local and product promotions for each recent beacon and keeps those whose id is in the set.
 * Tapping a row opens DetallePromocionActivity with the promotion id.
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
import com.garsaza.smartshop.dto.PromocionTO;
import com.garsaza.smartshop.dto.PromocionTagTO;
import com.garsaza.smartshop.dto.TagTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FragmentsPromociones extends Fragment {
	private View rootView;
    
	/**
	 * Rebuilt on every query. Duplicates collapse only as far as PromocionTO's equals and hashCode
	 * allow.
	 */
	private HashSet<PromocionTO> promociones;
    private ImageView buscandoDos;
    
    private ListView listaTxt;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment, so the posted runnables run on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the latest posted runnable, which is the one removeCallbacks cancels.
     */
    private Runnable  hiloScan;
    /**
     * Cycle counter, incremented per post and compared with 12 in recargarBeacons. Setting it to
     * 13 stops the chain.
     */
    private int contadorScan;
    public static FragmentsPromociones newInstance() {
        FragmentsPromociones fragment = new FragmentsPromociones();
        return fragment;
    }
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	rootView = inflater.inflate(R.layout.fm_promociones, container, false);
	AppConstante.ES_TIENDA=false;
	listaTxt = (ListView) rootView.findViewById(R.id.listScanBeaconPromocion);
	buscandoDos = (ImageView) rootView.findViewById(R.id.buscandoDos);
	
	listaTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	     @Override
	     public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
	    	 AppConstante.ACTIVITY_ANTERIOR="ACTIVITY_PROMOCION_SCAN";
	                  verDetallePromocion(listaTxt.getItemAtPosition(posicion));
	     }
	});
	
	bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		//Permite obtener el Adaptador del Bluetooth
		if(bluetoothAdapter == null)
		{
			Toast.makeText(getActivity(), "Bluetooth no soportado en este dispositivo", Toast.LENGTH_SHORT).show();
		}
		else
		{
			//Si no está activado le pide al usuario activar el Bluetooth
			if(!bluetoothAdapter.isEnabled())
			{
				Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(turnOnIntent, 1);
				// Shown right after the enable request is sent, before the user has answered it.
				Toast.makeText(getActivity(), "Bluetooth activado", Toast.LENGTH_SHORT).show();

			}
		}
		AppConstante.ACTIVITY_ANTERIOR="ACTIVITY_PROMOCION_SCAN";
		contadorScan=0;
		// Trace: the count goes from 0 to 1 and the first query runs after 1 second. Each run with
		// a count under 12 posts another 5 seconds later, so 12 queries run, the last about 56
		// seconds after the view is created.
		recargarPromociones(1000);
		
  	listaTxt.setEmptyView(rootView.findViewById(R.id.label_no_encontraron_promociones));
	
	if(getActivity()!=null){
	Animation pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_infinite);
	buscandoDos.startAnimation(pulse);
	}

  	return rootView; 
	}
	

	
	public void recargarPromociones(int milisegundos){
		contadorScan++;
		hiloScan=new Runnable(){
		    @Override
		    public void run(){
		    	recargarBeacons();
		   }
		};
		
		handler.postDelayed(hiloScan, milisegundos);
	}
	

	
	public void recargarBeacons(){
		consultarBeacons();
		// Repite la consulta cada 5 segundos hasta completar 12 ciclos
		if(contadorScan<12)
			recargarPromociones(5000);
	}
	
	private void consultarBeacons(){
		ServiceDB serviceDB=new ServiceDB();
		if(getActivity()!=null){
			List<PromocionTagTO> promociones;
			List<ConteoBeaconTO> beacons;
			List<PromocionTO> ofertas;
			boolean afirmacionPromocion=false;
			List<TagTO> tags;
			tags=new ArrayList<TagTO>();
			// Joins favourite ids with commas and no spaces. For example, ids 3, 7, 9 give
			// "3,7,9", and no favourites give an empty string.
			tags=serviceDB.listarTagsFavoritos(getActivity().getApplicationContext());
			StringBuilder idsTagsSoloFavoritos=new StringBuilder();
			for(int i=0;i<tags.size();i++){
				if((i+1)==tags.size()){
					idsTagsSoloFavoritos.append(tags.get(i).getTagId());
				}else{
					idsTagsSoloFavoritos.append(tags.get(i).getTagId() + ",");
				}
			}
			promociones=serviceDB.listarPromocionesPorTagsFavoritos(idsTagsSoloFavoritos.toString(),getActivity().getApplicationContext());
			ofertas=serviceDB.listarPromocionesFavoritos(getActivity().getApplicationContext());
			HashSet<Integer> idPromocioneFavoritas=new HashSet<Integer>();
			// afirmacionPromocion turns true if either query returns at least one row, and that
			// decides the fallback below.
			for(int i=0;i<promociones.size();i++){
				afirmacionPromocion=true;
				idPromocioneFavoritas.add(promociones.get(i).getIdPromocion());
			}
			
			for(int i=0;i<ofertas.size();i++){
				afirmacionPromocion=true;
				idPromocioneFavoritas.add(ofertas.get(i).getPromocionId());
			}
			
			// Sin favoritos se muestran todas las promociones
			if(afirmacionPromocion==false){
				// ofertas is replaced here. For example, with no favourite tags and no favourite
				// promotions, every stored promotion id becomes wanted.
				ofertas=serviceDB.listarPromocion(getActivity().getApplicationContext());
				for(int i=0;i<ofertas.size();i++){
					idPromocioneFavoritas.add(ofertas.get(i).getPromocionId());
				}
			}
				
			
			
			beacons=serviceDB.listarUltimosBeaconsEncontrados(getActivity().getApplicationContext());
			// The set drops beacons repeated in the recent list, as far as ConteoBeaconTO equality
			// allows, so each distinct beacon is queried once.
			HashSet<ConteoBeaconTO> hashBeacons=new HashSet<ConteoBeaconTO>();
			for(int i=0;i<beacons.size();i++){
				
				hashBeacons.add(beacons.get(i));
			}
					this.promociones=new HashSet<PromocionTO>();
					for (ConteoBeaconTO o:hashBeacons) {
					
					BeaconTO beacon=serviceDB.consultarBeaconPorId(o.getBeaconId(),getActivity().getApplicationContext());
					List<BeaconTO> listaBeacon=serviceDB.consultarListaBeaconPorId(o.getBeaconId(),getActivity().getApplicationContext());
					List<PromocionTO> ofertasEmpresa=serviceDB.listarPromocionEmpresa(o.getEmpresaId(), getActivity().getApplicationContext());
					for(int i=0;i<ofertasEmpresa.size();i++){
					PromocionTO promocion=ofertasEmpresa.get(i);
					// Each company and local promotion found for this beacon gets the beacon's
					// local id before the id filter, whether or not it is kept.
					promocion.setLocalId(beacon.getIdLocal());
					
					if(idPromocioneFavoritas.contains(ofertasEmpresa.get(i).getPromocionId())){
						this.promociones.add(ofertasEmpresa.get(i));
					}
					}
					
					List<PromocionTO> ofertasLocal=serviceDB.listarPromocionLocal(o.getLocalId(), getActivity().getApplicationContext());
					for(int i=0;i<ofertasLocal.size();i++){
					PromocionTO promocion=ofertasLocal.get(i);
					promocion.setLocalId(beacon.getIdLocal());
					if(idPromocioneFavoritas.contains(ofertasLocal.get(i).getPromocionId())){
						this.promociones.add(ofertasLocal.get(i));
					}
					}
					
					for(int i=0;i<listaBeacon.size();i++){
						// Rows with promotion id 0 are skipped. For the others, a result missing
						// its promotion id or local id is dropped before the id filter.
						if(listaBeacon.get(i).getIdPromocion()!=0){
							 PromocionTO promocionTO=serviceDB.consultarPromocionProducto(listaBeacon.get(i).getIdPromocion(),o.getLocalId(),getActivity().getApplicationContext());
							 if(promocionTO!=null && promocionTO.getPromocionId()!=null && promocionTO.getLocalId()!=null){
								 if(idPromocioneFavoritas.contains(promocionTO.getPromocionId())){
								 this.promociones.add(promocionTO);
								 }
							 }
						}
					}
					}
			// The set is copied into a list for the adapter, so row order follows the set's
			// iteration order rather than the order of the queries.
			List<PromocionTO> promocones=new ArrayList<PromocionTO>();
			for (PromocionTO p:this.promociones) {
				promocones.add(p);
			}
			
	     listaTxt.setAdapter(new BeaconAdapter(getActivity().getApplicationContext(), promocones));
		}else{
			// With no activity attached the chain stops: a count above 12 blocks rescheduling, and
			// the pending post is removed.
			contadorScan=13;
			handler.removeCallbacks(hiloScan);
		}
	}
	
	public void verDetallePromocion(Object itemAtPosition) {
		
		 // Rows that are not a PromocionTO are ignored on tap.
		 if(itemAtPosition instanceof PromocionTO){
			PromocionTO promocionTO=(PromocionTO)itemAtPosition;
			 Intent intent=new Intent(getActivity(),DetallePromocionActivity.class);
			 intent.putExtra("promocion", promocionTO.getPromocionId());
			 startActivity(intent);	    
		 }
}

	@Override
	public void onDestroyView() {
		// The pending scan of this view stops with it; onCreateView starts a new chain.
		handler.removeCallbacks(hiloScan);
		super.onDestroyView();
	}
}
