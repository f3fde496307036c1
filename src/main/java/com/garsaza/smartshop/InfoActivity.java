package com.garsaza.smartshop;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * A plain screen with its Toolbar and a short text: what the app does. AcercaActivity shows its
 * own title and text the same way.
 */
public class InfoActivity extends ActionBarActivity {

	private final int titulo;
	private final int texto;

	public InfoActivity() {
		this(R.string.informacion, R.string.info_texto);
	}

	protected InfoActivity(int titulo, int texto) {
		this.titulo = titulo;
		this.texto = texto;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_texto);
		Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
		toolbar.setTitle(titulo);
		((TextView) findViewById(R.id.texto)).setText(texto);
	}
}
