/*
 * Stand-in for Google Maps' MapFragment (a renderer that needs Play services, not rebuilt here):
 * a plain view in place of the map, and the GoogleMap stand-in that keeps what it is given.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(0xFFB0BEC5);
        return placeholder;
    }

    public GoogleMap getMap() {
        return map;
    }
}
