package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map (the map renderer is not rebuilt here): it keeps its markers and the
 * camera position, and draws nothing.
 */
public class GoogleMap {

    /**
     * Public for tests to read; the real GoogleMap has no such fields.
     */
    public final List<Marker> markers = new ArrayList<>();
    public CameraPosition camera;

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.position, options.title);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraPosition update) {
        camera = update;
    }
}
