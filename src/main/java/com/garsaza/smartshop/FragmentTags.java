/*
 * Lets the user mark tags as favourites on a chip picker, then saves the choices locally and sends
 * them to a web service. onCreateView reads the stored user and builds the picker items from all
 * tags, with the current favourites preselected. Each click writes the tag's new favourite flag
 * through ServiceDB and records the tag in the tags map. sincronizarDatos then starts one
 * ConnectWS at a time. That task saves every tag in the map again, sends only the ones flagged as
 * favourites to the web service along with the stored user, and shows the result as a toast.
 */
package com.garsaza.smartshop;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anton46.collectionitempicker.CollectionPicker;
import com.anton46.collectionitempicker.Item;
import com.anton46.collectionitempicker.OnItemClickListener;
import com.garsaza.smartshop.db.ServiceDB;
import com.garsaza.smartshop.dto.AfiliadoTO;
import com.garsaza.smartshop.dto.TagTO;
import com.garsaza.smartshop.persistencia.PersistenciaPreferencia;
import com.garsaza.smartshop.persistencia.PersistenciaWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentTags extends Fragment{
	
    private View rootView;
	private CollectionPicker mPicker;
	private ServiceDB serviceDB=new ServiceDB();
	private AfiliadoTO afiliado;
	private TextView mTextView;
	/**
	 * Keyed by tag id, so a tag clicked several times keeps only its last state. It holds the
	 * preselected favourites plus every tag the user has touched.
	 */
	private HashMap<Integer,TagTO> tags=new HashMap<Integer, TagTO>();
	private PersistenciaPreferencia preferencia;
	/**
	 * Starts at the number of stored favourites and moves by one per click, up for a selection and
	 * down for a deselection.
	 */
	private int counter;
	 /**
	  * Non-null while an upload runs. sincronizarDatos ignores further calls until onPostExecute
	  * or onCancelled sets it back to null.
	  */
	 private ConnectWS mTask = null;
	/**
	 * Given to sincronizarDatos, so the upload does not need the activity, which may be gone by
	 * then.
	 */
	private Context contexto;
	
	public static FragmentTags newInstance() {
		FragmentTags fragment = new FragmentTags();
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	rootView = inflater.inflate(R.layout.fm_tags, container, false);
	preferencia=new PersistenciaPreferencia(getActivity().getApplicationContext());
	afiliado=preferencia.consultarUsuario();
	
	mPicker = (CollectionPicker)rootView.findViewById(R.id.collection_item_picker);

	mPicker.setItems(generateItems());
	mPicker.setCheckedItems(new HashMap<Integer, Item>());
	mPicker.setOnItemClickListener(new OnItemClickListener() {
	    @Override
	    public void onClick(Item item, int position) {
	        TagTO tag=new TagTO();
	        tag.setTagId(Integer.parseInt(item.id));
	        tag.setNombreTag(item.text);
	        // The item's state after the click decides the flag: selected stores 1, deselected
	        // stores 0. Both cases are saved to the database at once.
	        if(item.isSelected){
	        tag.setFavoritoTag(1);
	        serviceDB.guardarTag(tag,getActivity().getApplicationContext());
	        counter++;
	        }else{
	        	tag.setFavoritoTag(0);
	        	 serviceDB.guardarTag(tag,getActivity().getApplicationContext());
	        	counter--;	        	
	        }
	        
	        
	        tags.put(tag.getTagId(),tag);
	        preferencia.guardarControlUsuario(true);
	    }
	});
	return rootView;
}

	private List<Item> generateItems() {
		List<Item> items = new ArrayList<Item>();
		List<TagTO> tagsFavoritos;
		tagsFavoritos=serviceDB.listarTagsFavoritos(getActivity().getApplicationContext());
		counter=tagsFavoritos.size();
		
		for(TagTO o:serviceDB.listarTags(getActivity().getApplicationContext())) {
		    Item item = new Item(o.getTagId().toString(), o.getNombreTag());
		    
		    // Marca como seleccionados los tags que ya son favoritos
		    if(tagsFavoritos!=null){
			    // Linear search per tag. For example, with tags 1, 2, 3 and favourite 2, only item
			    // "2" is preselected and put in the map, so it is saved and sent again on sync
			    // even if never clicked.
			    for(int i=0;i<tagsFavoritos.size();i++){
			    	if(tagsFavoritos.get(i).getTagId().intValue()==o.getTagId().intValue()){
			    		item.isSelected=true;
			    		tags.put(tagsFavoritos.get(i).getTagId(), tagsFavoritos.get(i));
			    		break;
			    	}
			    }
		    }
		    items.add(item);
		}
	return items;
	
	}
	
	public void sincronizarDatos(Context context) {
        if (mTask == null) {
            contexto = context;
            mTask = new ConnectWS();
            mTask.execute((Void) null);
        }
    }
	
	public class ConnectWS extends AsyncTask<Void, Void, Boolean> {

		ConnectWS() {
			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				PersistenciaWebService webService = new PersistenciaWebService();
				List<TagTO> tagSelect=new ArrayList<TagTO>();
				// Every tag in the map is saved again with contexto. Only those with flag 1 go
				// into the list for the web service, so a deselected tag is saved locally but left
				// out of that list.
				for (Integer key :tags.keySet()) {
			        TagTO  o=tags.get(key);
					serviceDB.guardarTag(o,contexto);
			        if(o.getFavoritoTag()==1)
			        	tagSelect.add(o);
		        }
				 webService.guardarTagsUsuario(tagSelect,afiliado);
					
			} catch (Exception e) {
				// Any exception in the saves or the upload ends the task with false, which selects
				// the error toast.
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Cleared first so that a later sincronizarDatos call can start a new upload.
			mTask = null;
 
			if (success) {
				Toast.makeText(contexto, "Tus gustos se guardaron correctamente.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(contexto, "Se presento un error en la operaci\u00f3n. ", Toast.LENGTH_LONG).show();
				
			}
		}

		@Override
		protected void onCancelled() {
			
			mTask = null;
			
		}
	}
}
