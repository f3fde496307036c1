/*
 * Shows a ViewPager whose page titles come from the perfil_tabs array. On Back, before the default
 * handling closes the screen, each FragmentTags held by the support fragment manager is asked to
 * sync its data, using the application context.
 */
package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.garsaza.smartshop.adapter.PerfilPagerAdapter;

import java.util.Arrays;

/**
 * The profile: the favourite tags page and the own data page. Leaving with Back uploads the tags.
 */
public class PerfilActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfil);
		Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
		toolbar.setTitle(R.string.perfil);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new PerfilPagerAdapter(Arrays.asList(getResources().getStringArray(R.array.perfil_tabs)),
				getSupportFragmentManager()));
	}

	@Override
	public void onBackPressed() {
		// instanceof is false for null, so empty slots in the fragment list are skipped.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FragmentTags) {
				((FragmentTags) fragment).sincronizarDatos(getApplicationContext());
			}
		}
		// The default handling runs only after the sync calls, while the fragments still exist.
		super.onBackPressed();
	}
}
