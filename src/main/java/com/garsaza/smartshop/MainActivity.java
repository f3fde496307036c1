/*
 * Builds the app's main screen: onCreate inflates the layout, installs the toolbar as the support
 * action bar, switches that bar to tab navigation and adds three tabs. Each tab gets a
 * TabsListener built from this activity, a tag and a fragment class. The overflow menu is inflated
 * from menu_main, and picking one of its four known items only shows a long toast with that item's
 * label.
 */
package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// setToolbar must run first. getSupportActionBar below returns the toolbar installed
		// there, or else the window's action bar, and the tab calls use it without a null check.
		this.setToolbar();

		/****************************************************************************************************/
		/* Indicar que habrá pestañas */
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Titulo");
		actionBar.setSubtitle("Subtitulo");
		// Tab navigation is set before any addTab call, so the bar is already in tab mode when the
		// three tabs are attached.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		/****************************************************************************************************/
		/* Agregar nuevas pestañas */
		// Pestaña 1
		ActionBar.Tab tab = actionBar.newTab().setText("Promociones")
				.setTabListener(new TabsListener<>(this, "promociones", FragmentsPromociones.class));
		// The first tab added becomes the selected one, so the screen opens on Promociones.
		actionBar.addTab(tab);

		// Pestaña 2
		tab = actionBar.newTab().setText("Tiendas")
				.setTabListener(new TabsListener<>(this, "tiendas", FragmentsTiendas.class));
		actionBar.addTab(tab);

		// Pestaña 3
		tab = actionBar.newTab().setText("Categorias")
				.setTabListener(new TabsListener<>(this, "categorias", FragmentsCategorias.class));
		actionBar.addTab(tab);
	}
	
	/**
	 * The layout's toolbar becomes the action bar only when that view exists; otherwise the
	 * window's own action bar, if any, is kept. In both cases the Up arrow is turned on whenever
	 * an action bar is present.
	 */
	private void setToolbar(){
    	Toolbar toolbar = (Toolbar) findViewById(R.id.activity_my_toolbar);
    	if (toolbar != null) setSupportActionBar(toolbar);
    	
    	if (getSupportActionBar() != null){
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
    	}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_promociones:
			Toast.makeText(getApplicationContext(), "Promociones", Toast.LENGTH_LONG).show();
			break;
		case R.id.action_informacion:
			Toast.makeText(getApplicationContext(), "Información", Toast.LENGTH_LONG).show();
			break;
		case R.id.action_perfil:
			Toast.makeText(getApplicationContext(), "Perfil", Toast.LENGTH_LONG).show();
			break;
		case R.id.action_acerca_de:
			Toast.makeText(getApplicationContext(), "Acerca de", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

		// No case returns early, so every selection, known or not, still reaches the superclass
		// and its result is returned; the toast is the only local effect.
		return super.onOptionsItemSelected(item);
	}
}
