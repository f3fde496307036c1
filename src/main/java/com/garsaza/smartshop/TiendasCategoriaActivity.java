/*
 * Lists the stores of one category. The category id arrives as a string extra. ingreso uses it to
 * load the category name and its locales through ServiceDB and shows them with LocalAdapter.
 * Tapping a row opens the store detail screen with that LocalTO and the category id, and sets the
 * global previous-screen marker.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsaza.smartshop.constantes.AppConstante;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.CategoriaTO;
import com.garsaza.smartshop.dto.LocalTO;

import java.util.List;

public class TiendasCategoriaActivity  extends ActionBarActivity{

    private String idCategoria;
    private CategoriaTO categoriaTO;
    private TextView textoNombreCategoria;
    private ListView listaTxt;
    private List<LocalTO> locales;
    private ServiceDB serviceDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiendas_categoria);

        Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
        toolbar.setTitle("Categoria");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        serviceDB = new ServiceDB();
        // The id is kept as a string; ingreso parses it with Integer.parseInt, so a non-numeric
        // value throws there.
        idCategoria = getIntent().getStringExtra("idCategoria");

        textoNombreCategoria = (TextView)  findViewById(R.id.label_nombre_categoria_local);
        listaTxt = (ListView) findViewById(R.id.listadoLocal);

        // ingreso must run after serviceDB and both views are assigned, because it uses all three.
        ingreso();

        listaTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posicion, long l) {
                // getItemAtPosition returns the adapter's item for the tapped row, which is then
                // cast in verDetalleLocal.
                verDetalleLocal(listaTxt.getItemAtPosition(posicion));
            }
        });

    }


    private void ingreso() {

        // A null id skips both queries, leaving locales null, so the toast branch below runs.
        if(idCategoria!=null) {
            categoriaTO = serviceDB.consultarCategoria(Integer.parseInt(idCategoria), getApplicationContext());
            textoNombreCategoria.setText(categoriaTO.getNombreCategoria());
            locales = serviceDB.listarLocalesPorCategoria(Integer.parseInt(idCategoria), getApplicationContext());
        }

        // A null or empty list shows the toast and sets no adapter, so the ListView stays empty.
        if (locales != null && !locales.isEmpty()) {
            listaTxt.setAdapter(new LocalAdapter(getApplicationContext(), locales));
        }
        else {
            Toast.makeText(getApplicationContext(), "No se encontraron tiendas.", Toast.LENGTH_LONG).show();
        }


    }

    private void verDetalleLocal(Object itemAtPosition) {

        // The cast requires the list's items to be LocalTO instances.
        LocalTO localTO = (LocalTO)itemAtPosition;

        Intent detalle = new Intent(TiendasCategoriaActivity.this, DetalleTiendaActivity.class);
        detalle.putExtra("local",localTO);
        // The category id is passed on as the original string, not the parsed int.
        detalle.putExtra("categoria",idCategoria);
        // This global static marker is overwritten before the detail screen starts.
        AppConstante.ACTIVITY_ANTERIOR = "ACTIVITY_TIENDAS";
        startActivity(detalle);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu is inflated, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == android.R.id.home){
            // The home action finishes this screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
