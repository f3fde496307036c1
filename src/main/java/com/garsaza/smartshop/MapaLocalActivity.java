/*
 * Shows one store on a map. The store arrives as a serialized LocalTO extra named "local", along
 * with a "categoria" string. onCreate places a marker with the brand logo bitmap from AppConstante
 * at the store's coordinates, centres the camera there and fills two text views with the store's
 * name and address. The Up arrow in the action bar closes the screen.
 */
package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.dto.LocalTO;

public class MapaLocalActivity extends ActionBarActivity {
	
	private LocalTO local;
	private String idCategoria;
	private GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa_local);
		
		/*****************************************************************************************************/
		/* Obtener parametros enviados */
		local 		= (LocalTO)getIntent().getSerializableExtra("local");
		idCategoria = getIntent().getStringExtra("categoria");
		/*****************************************************************************************************/
		/*Obtener el mapa*/
		this.map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        /*****************************************************************************************************/
		/*Obtener las coordenadas del local*/
		local.getLatitud();
		local.getLongitud();
        /*****************************************************************************************************/
		try {
			// Blocks the UI thread for 400 ms before the marker is added; an interruption only
			// prints its stack trace, and the method continues.
			Thread.sleep(400);} catch (InterruptedException e) {e.printStackTrace();
		}
        /*****************************************************************************************************/ 
		map.addMarker(new MarkerOptions()
		.position(new LatLng(Double.parseDouble(local.getLatitud()), Double.parseDouble(local.getLongitud())))
		.title(local.getNombre())
		.snippet(local.getDescripcion())
		.icon(BitmapDescriptorFactory.fromBitmap(AppConstante.logoMarca)));

		// Latitude and longitude are strings on LocalTO and are parsed separately for the marker
		// and the camera; a value that is not a number throws NumberFormatException out of
		// onCreate. Zoom level 17 gives a close, street-level view around the marker.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(local.getLatitud()), Double.parseDouble(local.getLongitud())), 17));

		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		TextView nombreTiendaTxt = (TextView)findViewById(R.id.nombreTiendaTxt);
		nombreTiendaTxt.setText(local.getNombre());
		
		TextView direccionTiendaTxt = (TextView)findViewById(R.id.direccionTiendaTxt);
		direccionTiendaTxt.setText(local.getDireccion());		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so this screen's menu has no items of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		else
		if(id == android.R.id.home){
			// The Up arrow finishes this activity, returning to whatever screen started it,
			// without needing a parent activity declared in the manifest.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
