package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * A plain screen with its Toolbar and a short text.
 */
public class AcercaActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_texto);
		Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
		toolbar.setTitle(R.string.acerca_de);
		((TextView) findViewById(R.id.texto)).setText(R.string.acerca_texto);
	}
}
