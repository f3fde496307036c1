package com.garsaza.smartshop;

/**
 * A plain screen with its Toolbar and a short text: who made the app, and its version.
 */
public class AcercaActivity extends InfoActivity {

	public AcercaActivity() {
		super(R.string.acerca_de, R.string.acerca_texto);
	}
}
