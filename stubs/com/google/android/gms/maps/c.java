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
public class c {

    public final List<Marker> markers = new ArrayList<>();
    public CameraPosition camera;

    /** clear */
    public void a() {
        markers.clear();
    }

    /** Adds a marker. */
    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(options.position, options.title);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera. */
    public void a(CameraPosition update) {
        camera = update;
    }
}
