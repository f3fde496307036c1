/*
 * Lets the user view and edit a stored profile. onCreate loads one AfiliadoTO from
 * PersistenciaPreferencia. onCreateView fills the name, surname, email, birth date, age and gender
 * widgets from it, and wires listeners that write date, age and gender straight back onto that
 * same object. Saving validates the text fields, copies them onto the object, then writes the
 * object and three flags back to preferences. The profile picture is read from an internal file
 * when one is named; otherwise it is downloaded from the stored Facebook URL and then cached to
 * internal storage.
 */
package com.garsaza.smartshop;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.util.DatePickerFragment;
import com.garsaza.smartshop.util.FechaUtil;
import com.garsaza.smartshop.util.RegexValidator;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PerfilFragment extends Fragment implements View.OnClickListener{
	
	private View rootView;
	private PersistenciaPreferencia persistenciaPreferencia;
	private AfiliadoTO afiliadoTO;
	private EditText nombreTxt = null;
	private EditText apellidosTxt = null;
	private TextView correoTxt = null;
	private TextView fechaNacimientoTxt = null;
	private EditText edadTxt = null;
	private Spinner generoSpn;
	ImageView profileImage;
	/**
	 * Created near the end of onCreateView, after the click and focus listeners that show it;
	 * those only fire on later user input, by which time it exists.
	 */
	private DatePickerDialog fromDatePickerDialog;
	/**
	 * Month/day/year format, used by ondate and showDatePicker to build and parse the field text.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Day/month/year format, used for the stored birth-date string and for seeding
	 * fromDatePickerDialog.
	 */
	SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd/MM/yyyy");
	
	public static PerfilFragment newInstance() {
		return new PerfilFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the fragment to be attached. afiliadoTO is loaded once here and then mutated by
		// the listeners in onCreateView until guardarAfiliado writes it back.
		persistenciaPreferencia = new PersistenciaPreferencia(getActivity().getApplicationContext());
		afiliadoTO = persistenciaPreferencia.consultarUsuario();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_perfil, container, false);
		
		generoSpn = (Spinner)rootView.findViewById(R.id.genero);
		// Runs before any field is filled, because it reads afiliadoTO's gender to preselect the
		// spinner.
		cargarSpinnerGenero();
		
		nombreTxt = (EditText)rootView.findViewById(R.id.nombres);
		nombreTxt.setText(afiliadoTO.getNombres());
		
		apellidosTxt = (EditText)rootView.findViewById(R.id.apellidos);
		apellidosTxt.setText(afiliadoTO.getApellidos());
		
		correoTxt = (TextView)rootView.findViewById(R.id.correo);
		correoTxt.setText(afiliadoTO.getCorreoElectronico());
		
		fechaNacimientoTxt = (TextView)rootView.findViewById(R.id.fechaNacimiento);
		fechaNacimientoTxt.setOnClickListener(this);
		// Gaining focus opens the picker just as a click does, so reaching the field without a tap
		// also opens it.
		fechaNacimientoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(v == fechaNacimientoTxt && hasFocus){
					fromDatePickerDialog.show();
				}
			}
		});
		
		Date fecha = new Date(afiliadoTO.getFechaNacimiento());
		/*--------------------------------------------------------------*/
		
		fechaNacimientoTxt.setText(afiliadoTO.getFechaNacimientoStr());
		Calendar newCalendar = Calendar.getInstance();
		// Seeds the dialog from the stored dd/MM/yyyy text. For example, "25/12/1990" opens it at
		// 1990, month index 11, day 25; text that fails to parse leaves the calendar at today.
		try {
			newCalendar.setTime(dateFormatLocal.parse(afiliadoTO.getFechaNacimientoStr()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		edadTxt = (EditText)rootView.findViewById(R.id.edad);
		edadTxt.setText(Integer.toString(afiliadoTO.getEdad()));
		
		fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// The picker's month is zero-based, as Calendar expects, so it is passed through
				// unchanged; the time of day stays at the current time.
				newDate.set(year, monthOfYear, dayOfMonth);
				
				afiliadoTO.setFechaNacimiento(newDate.getTime().getTime());
				afiliadoTO.setFechaNacimientoStr(dateFormatLocal.format(newDate.getTime()));
				
				fechaNacimientoTxt.setText(afiliadoTO.getFechaNacimientoStr());
				
				// Age is recomputed from the dd/MM/yyyy text just written, so the field, the
				// string and the timestamp on afiliadoTO all change together.
				afiliadoTO.setEdad(FechaUtil.calcularEdad(fechaNacimientoTxt.getText().toString()));
				
				edadTxt.setText(Integer.toString(afiliadoTO.getEdad()));
			}
		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
		// cargarImagen looks up its ImageView in rootView, so it can only run after the layout is
		// inflated.
		cargarImagen();
		
		Button btGuardar = (Button)rootView.findViewById(R.id.btGuardar);
		btGuardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toast appears only when guardarAfiliado reports a save; a failed check shows
				// its message on the field instead.
				if(guardarAfiliado()){
					Toast.makeText(getActivity(), "Tu datos se guardaron exitosamente!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return rootView;
	}

	/**
	 * Returns true when at least one check failed, so callers treat false as valid. Every check
	 * runs even after an earlier one fails, so all errors appear at once, and a field that passes
	 * has its old error cleared.
	 */
	private boolean validarAfiliado(){
		boolean error = false;
		
		if(nombreTxt.getText()==null || nombreTxt.getText().toString().equals("")){
			nombreTxt.setError("El nombre es obligatorio");
			error = true;
		}else
		if(!RegexValidator.validarSoloTexto(nombreTxt.getText().toString())){
			nombreTxt.setError("Debes introducir tu nombre correctamente");
			error = true;
		}else{
			nombreTxt.setError(null);
		}
		
		if(apellidosTxt.getText()==null || apellidosTxt.getText().toString().equals("")){
			apellidosTxt.setError("El apellido es obligatorio");
			error = true;
		}else
		if(!RegexValidator.validarSoloTexto(apellidosTxt.getText().toString())){
			apellidosTxt.setError("Debes introducir tu apellido correctamente");
			error = true;
		}else{
			apellidosTxt.setError(null);
		}
		
		if(edadTxt.getText()==null || edadTxt.getText().toString().equals("")){
			edadTxt.setError("La edad es obligatoria");
			error = true;
		}else
		if(!RegexValidator.validarEdad(edadTxt.getText().toString())){
			edadTxt.setError("Debes introducir tu edad correctamente");
			error = true;
		}else if(Integer.parseInt(edadTxt.getText().toString())<18){
			edadTxt.setError("Para poder utilizar la aplicación debes ser mayor de edad");
			error = true;
		}else{
			edadTxt.setError(null);
		}

		// Gender is checked on afiliadoTO, not on the spinner; the spinner listener sets it to ""
		// when an invalid item is chosen.
		if(afiliadoTO.getGenero().equals("")){
			Toast.makeText(getActivity(), "Debes seleccionar tu Género", Toast.LENGTH_SHORT).show();
			error = true;
		}
				
		return error;
	}
	  
	/**
	 * Saves only when validarAfiliado returns false. Names and email come from the widgets here,
	 * while birth date, age and gender are already on afiliadoTO from their listeners.
	 */
	private boolean guardarAfiliado(){
		if(!validarAfiliado()){
			afiliadoTO.setNombres(nombreTxt.getText().toString());
			afiliadoTO.setApellidos(apellidosTxt.getText().toString());
			afiliadoTO.setCorreoElectronico(correoTxt.getText().toString());
			
			/*---------------------------------------------------------*/
			persistenciaPreferencia.guardarUsuario(afiliadoTO);
			
			// All three flags are written as true on every successful save.
			persistenciaPreferencia.guardarSharedPreference("INICIA_PANTALLA_PERFIL", true);
			
			persistenciaPreferencia.guardarSharedPreference("USUARIO_EXISTE_EN_SERVIDOR", true);
			
			persistenciaPreferencia.guardarSharedPreference("GUARDAR_PERFIL_USUARIO", true);
			
			return true;
		}else{
			return false;
		}	
	}
	
	/**
	 * Clears the static LoginActivity.dateDialogVisible flag when the dialog it is attached to is
	 * dismissed.
	 */
	DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {        
	    public void onDismiss(DialogInterface dialog) {
	    	LoginActivity.dateDialogVisible = false;  
	    }
	};
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so it is shifted by one before formatting, and single
			// digits are padded to two. For example, 1990, month 2, day 5 gives "03/05/1990".
			int month = monthOfYear+1;
		
			String fechaSeleccionada = "";
			String dia = "";
			String mes = "";

			if(dayOfMonth<10){
				dia = "0"+dayOfMonth;
			}else{
				dia = String.valueOf(dayOfMonth);
			}

			if(month<10){
				mes = "0"+month;
			}else{
				mes = String.valueOf(month);
			}

			fechaSeleccionada = mes+"/"+dia+"/"+String.valueOf(year);
			fechaNacimientoTxt.setText(fechaSeleccionada);

			Date dFechaNacimiento = null;
			try{
				// The text is parsed back with the MM/dd/yyyy format to get the timestamp. If
				// parsing fails, the old timestamp stays, but the age and the field still update.
				dFechaNacimiento = simpleDateFormat.parse(fechaSeleccionada);
				afiliadoTO.setFechaNacimiento(dFechaNacimiento.getTime());
			}catch(ParseException e){
				e.printStackTrace();
			}
			
			afiliadoTO.setEdad(FechaUtil.calcularEdad(fechaSeleccionada));
			edadTxt.setText(Integer.toString(afiliadoTO.getEdad()));

			/** Indica que el dialog ya se esta cerrando */
			view.setVisibility(View.GONE);
			
			/** Indica que el dialogo ya no se muestra más  */
			LoginActivity.dateDialogVisible = false;
		}
    };
    
    /**
	 * Método que permite mostrar un DatePickerDialog
	 */
    private void showDatePicker() {

        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        // Opens on the date in the field, parsed as MM/dd/yyyy, or on today when the field is
        // empty or fails to parse; the month is passed zero-based, as Calendar gives it.
        if(fechaNacimientoTxt.getText()!=null && !fechaNacimientoTxt.getText().toString().isEmpty()){
        	try{
        		Date d = simpleDateFormat.parse(fechaNacimientoTxt.getText().toString());
        		calender.setTime(d);
        	}catch(ParseException e){
        		e.printStackTrace();
        	}
        }
        args.putInt("year",calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        date.show(getFragmentManager(), "Date Picker");
        
        // Set after show, so the flag is true while this dialog is up; ondate sets it back to
        // false.
        LoginActivity.dateDialogVisible = true;
    }
    
    private void cargarImagen(){
    	String fotoLocal = afiliadoTO.getNombreFotoAfiliado();
    	String fotoFacebook = afiliadoTO.getUrlImagenFacebook();
    	
    	/** Obtiene la imagen de perfil cargada en el perfil*/
    	profileImage = (ImageView)rootView.findViewById(R.id.imgViewCover);
    	
    	// A non-empty local file name wins over the Facebook URL. The file is read in 1024-byte
    	// chunks into memory and decoded in one piece.
    	if(!fotoLocal.isEmpty()){
			try{
				FileInputStream fis = getActivity().getApplicationContext().openFileInput(fotoLocal);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int bytesRead =0;
				while ((bytesRead = fis.read(b)) != -1){
					bos.write(b, 0, bytesRead);
				}
				fis.close();
				byte[] bytes = bos.toByteArray();
				
				Bitmap bmp=BitmapFactory.decodeByteArray(bytes,0,bytes.length);
				
				RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bmp);
				// Using the full bitmap height as the corner radius rounds the corners as far as
				// they go, so a square picture shows as a circle. Any read or decode failure is
				// caught and leaves the ImageView unchanged.
				roundedDrawable.setCornerRadius(bmp.getHeight());
				profileImage.setImageDrawable(roundedDrawable);
			}catch(Exception e){
				e.printStackTrace();
			}
    	}else{
    		/* Lanza un hilo para poder cargar la imagen desde la ruta especificada */
        	new LoadProfileImage(profileImage).execute(fotoFacebook);
    	}
    }
    
    /** Clase que permite descargar la foto de perfil del usuario logueado */
	private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
	    private ImageView bmImage;

	    public LoadProfileImage(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Runs off the UI thread and uses only the first URL; any failure to open or decode
	     * returns null.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return mIcon11;
	    }

	    /**
	     * Runs on the UI thread, even when the download failed. In that case a null bitmap is set,
	     * saveImageProfile's exception is caught, and nothing is cached.
	     */
	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	        saveImageProfile();
	    }
		@Override
		protected void onPreExecute() {
		}
	}
    
    /**
     * Only the birth-date field is registered with this listener, so any other view is ignored.
     */
    public void onClick(View v) {
		if(v == fechaNacimientoTxt){
			fromDatePickerDialog.show();
		}
	}
    
    /** Guarda la imagen de perfil del usuario en un directorio interno dentro del dispositivo */
    private void saveImageProfile(){
		try {
			/**************************************************************************/
			Drawable d = profileImage.getDrawable();
			// Works only while the view holds a BitmapDrawable, as setImageBitmap produces; any
			// other drawable fails the cast, and the error is caught below.
			Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The image is re-encoded as JPEG at quality 100, and each save overwrites the earlier
			// file of the same name.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bytesImage = stream.toByteArray();   
			/**************************************************************************/
			
			String nombreImagen = "Imgzonapicnic.jpg";
			FileOutputStream fos;
			// 0 is the value of Context.MODE_PRIVATE, so the file is created private to this app.
			int MODE_PRIVATE = 0;
			fos = getActivity().openFileOutput(nombreImagen, MODE_PRIVATE);
			fos.write(bytesImage);
			fos.close();
			
			// Stores the bare file name under URL_FOTO_PERFIL; openFileOutput and openFileInput
			// both take names relative to the app's files directory, not full paths.
			persistenciaPreferencia.guardarSharedPreference("URL_FOTO_PERFIL", nombreImagen);
		} catch (Exception e) {
				e.printStackTrace();
		}
    }
	
	/** Inicializa el campo Genero*/
    private void cargarSpinnerGenero(){	
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(),
				R.array.genero, R.layout.item_spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A stored "F" selects index 1 and "M" selects index 2, ignoring case; any other value
		// leaves the first item selected.
		generoSpn.setAdapter(adapter);
		
		/** Carga el valor seleccionado del genero*/
		if(afiliadoTO.getGenero().toUpperCase().equals("M")){
			generoSpn.setSelection(2);
		}
		if(afiliadoTO.getGenero().toUpperCase().equals("F")){
			generoSpn.setSelection(1);
		}
		generoSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Only these two labels count as a choice, and the first letter, upper-cased,
				// becomes the stored gender ("Femenino" gives "F"). Any other item resets the
				// spinner to index 0, shows a red error on the displayed view and clears the
				// gender, so validarAfiliado rejects it.
				if(adapterView.getSelectedItem().toString().equals("Femenino") 
						|| adapterView.getSelectedItem().toString().equals("Masculino")){
					afiliadoTO.setGenero(adapterView.getSelectedItem().toString().substring(0,1).toUpperCase());
				}else{
					generoSpn.setSelection(0);
					TextView errorText = (TextView)generoSpn.getSelectedView();
					errorText.setError("");
					errorText.setTextColor(Color.RED);
					errorText.setText("El género es obligatorio");	
					afiliadoTO.setGenero("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				Toast.makeText(getActivity().getApplicationContext(), "Debes seleccionar tu Género", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
