/*
 * Stand-in for Google Maps' GoogleMap (a renderer, not rebuilt here): it draws nothing and keeps
 * the markers, camera and map type it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraUpdate camera;
    private int mapType;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
