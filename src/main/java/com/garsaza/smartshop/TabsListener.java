package com.garsaza.smartshop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Swaps tab fragments into android.R.id.content for an ActionBar with tabs.
 */
public class TabsListener<T extends Fragment> implements ActionBar.TabListener {
	/** The {@link Fragment} that will be shown. */
	private Fragment fragment;

	/** The {@link Activity} that holds the {@link ActionBar}. */
	private final Activity activity;

	/** Identifies the {@link Fragment}. */
	private final String tag;

	/** Creates a listener object that makes fragment operations. */
	public TabsListener(Activity activity, String tag, Class<T> clz) {
		this.tag = tag;
		this.activity = activity;
		// Created once and then reused on each selection, so the same fragment instance comes back
		// every time.
		this.fragment = Fragment.instantiate(this.activity, clz.getName());
	}

	/** Called when a tab is selected. */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The "categorias" tab gets a new FragmentsCategorias on every selection instead of the
		// cached one.
		if(tag.equals("categorias")){
			ft.replace(android.R.id.content, Fragment.instantiate(this.activity, FragmentsCategorias.class.getName()), tag);
		}
		else{
		    ft.replace(android.R.id.content, this.fragment, this.tag);
		}
	}

	/** Called when a tab is unselected. */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		ft.remove(this.fragment);

	}

	/** Called when a tab is reselected. */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// User selected the already selected tab.
		ft.replace(android.R.id.content, this.fragment, this.tag);
	}
	
	  
}
