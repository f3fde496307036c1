/*
 * Main screen: a FragmentTabHost with three fragment tabs (promotions, stores, categories) and
 * four image buttons that open other screens. Every button goes through onClickButton with a code.
 * Code 1 brings this same activity back to the top, and codes 2 to 4 open the profile, info and
 * about screens. After the tabs are added, each default tab title is recoloured. Back is ignored
 * on this screen.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;

public class TabsActivity extends FragmentActivity{

 	private FragmentTabHost mTabHost;
    private ImageButton promocionButton;
    private ImageButton informacionButton;
    private ImageButton perfilButton;
    private ImageButton acercaDeButton;
    private PersistenciaPreferencia persistenciaPreferencia;

 	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        persistenciaPreferencia = new PersistenciaPreferencia(getApplicationContext());

        setContentView(R.layout.activity_main);

        promocionButton = (ImageButton)findViewById(R.id.promocion_button);
        promocionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(1);
            }
        });

        informacionButton= (ImageButton)findViewById(R.id.informacion_button);
        informacionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The codes follow the switch in onClickButton, not the order of the buttons: info
                // is 3 and profile is 2.
                onClickButton(3);
            }
        });

        perfilButton= (ImageButton)findViewById(R.id.perfil_button);
        perfilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(2);
            }
        });

        acercaDeButton= (ImageButton)findViewById(R.id.acerca_de_button);
        acercaDeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(4);
            }
        });
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; android.R.id.tabcontent is the container where the
        // selected tab's fragment is placed.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        
        //Tabs backed by fragments
        mTabHost.addTab(mTabHost.newTabSpec("Promociones").setIndicator("promociones", null), FragmentsPromociones.class, null);
        // The tab spec tags are capitalised while the indicator labels are lowercase; no arguments
        // Bundle is passed to the fragments.
        mTabHost.addTab(mTabHost.newTabSpec("Tiendas").setIndicator("tiendas", null), FragmentsTiendas.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("Categorias").setIndicator("categorias", null), FragmentsCategorias.class, null);

        // Para verificar los TextView de cada tab
        for(int i=0; i < mTabHost.getTabWidget().getChildCount(); i++)
        {

            // android.R.id.title exists only in the default indicator layout, so the lookup can
            // return null, which the next check guards against.
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            if (tv != null) {
                tv.setTextColor(0xFFffffff); // Color blanco
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Any value other than 1 to 4 matches no case and does nothing.
     */
    void onClickButton(int which) {
        switch (which) {

            case 1:
                // Reuses the TabsActivity already on top instead of stacking another one.
                Intent tabsActivity = new Intent (TabsActivity.this, TabsActivity.class);
                // CLEAR_TOP finishes any activities above an existing instance of this activity;
                // SINGLE_TOP then delivers the intent to that instance through onNewIntent instead
                // of creating a new one.
                tabsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                TabsActivity.this.startActivity(tabsActivity);


                break;
            case 2:
                Intent perfilIntent = new Intent (TabsActivity.this, PerfilActivity.class);
                // Cases 2 to 4 start their screens without intent flags, so this activity stays
                // below them.
                TabsActivity.this.startActivity(perfilIntent);
                break;

            case 3:
                Intent infoIntent = new Intent (TabsActivity.this, InfoActivity.class);
                TabsActivity.this.startActivity(infoIntent);
                break;
            case 4:
                Intent acercaIntent = new Intent (TabsActivity.this, AcercaActivity.class);
                TabsActivity.this.startActivity(acercaIntent);

                break;


        }
    }



}
