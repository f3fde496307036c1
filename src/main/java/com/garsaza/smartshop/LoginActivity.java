/*
 * On start, reads the stored afiliado; an id other than 0 skips the form and goes straight to the
 * sync screen. Otherwise the button checks the e-mail and starts one LoginTask. The task looks the
 * user up on the web service off the main thread and, when none exists, signs up the form's data.
 * onPostExecute, back on the main thread, either shows a retry toast or stores the afiliado and
 * opens the sync screen, closing this one. The loginTask field also blocks further taps while a
 * request runs.
 */
package com.garsaza.smartshop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.persistencia.PersistenciaWebService;

/**
 * Launcher. A stored user goes straight on to the sync; a new one signs in with an e-mail: the
 * afiliado the web service knows by that e-mail, or else a new one signed up with the form's data.
 */
public class LoginActivity extends ActionBarActivity {

	/** Whether PerfilFragment's date dialog is showing. */
	public static boolean dateDialogVisible = false;

	private PersistenciaPreferencia preferencia;
	private EditText correoTxt;
	private EditText nombresTxt;
	private EditText apellidosTxt;
	private LoginTask loginTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferencia = new PersistenciaPreferencia(getApplicationContext());
		// The early return skips setContentView, because abrirSincronizacion has already called
		// finish().
		if (preferencia.consultarUsuario().getIdAfiliado() != 0) {
			abrirSincronizacion();
			return;
		}
		setContentView(R.layout.activity_login);
		Toolbar toolbar = (Toolbar) findViewById(R.id.screen_default_toolbar);
		toolbar.setTitle(R.string.app_name);
		correoTxt = (EditText) findViewById(R.id.correo);
		nombresTxt = (EditText) findViewById(R.id.nombres);
		apellidosTxt = (EditText) findViewById(R.id.apellidos);
		findViewById(R.id.btIngresar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ingresar();
			}
		});
	}

	private void ingresar() {
		String correo = correoTxt.getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
			correoTxt.setError("Debes introducir un correo electrónico válido");
			return;
		}
		// Clears an error left by an earlier failed attempt.
		correoTxt.setError(null);
		// A non-null task means a request is in flight, so extra taps are ignored until
		// onPostExecute clears the field.
		if (loginTask == null) {
			loginTask = new LoginTask(new AfiliadoTO(nombresTxt.getText().toString().trim(),
					apellidosTxt.getText().toString().trim(), correo, ""));
			loginTask.execute((Void) null);
		}
	}

	private void abrirSincronizacion() {
		startActivity(new Intent(LoginActivity.this, SincronizacionActivity.class));
		// finish() takes the login screen off the back stack, so Back from the sync screen does
		// not return here.
		finish();
	}

	public class LoginTask extends AsyncTask<Void, Void, AfiliadoTO> {

		private final AfiliadoTO formulario;

		LoginTask(AfiliadoTO formulario) {
			this.formulario = formulario;
		}

		@Override
		protected AfiliadoTO doInBackground(Void... params) {
			PersistenciaWebService webService = new PersistenciaWebService();
			// null means the lookup failed; an afiliado with id 0 means there is none yet.
			AfiliadoTO afiliado = webService.consultarAfiliadoPorCorreo(formulario.getCorreoElectronico());
			if (afiliado == null) {
				return null;
			}
			if (afiliado.getIdAfiliado() == 0) {
				try {
					// Any exception from the sign-up becomes the same null as a failed lookup.
					afiliado = webService.guardarUsuario(formulario);
				} catch (Exception e) {
					return null;
				}
			}
			// This catches a sign-up that returned null or id 0, so the caller only ever gets an
			// afiliado with a real id, or null.
			return afiliado != null && afiliado.getIdAfiliado() != 0 ? afiliado : null;
		}

		@Override
		protected void onPostExecute(AfiliadoTO afiliado) {
			// Cleared first, so that after a failure the next tap can start a new task.
			loginTask = null;
			if (afiliado == null) {
				Toast.makeText(LoginActivity.this, "No pudimos conectarnos, intenta de nuevo.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stored before leaving, so the next launch takes the early path in onCreate.
			preferencia.guardarUsuario(afiliado);
			abrirSincronizacion();
		}
	}
}
