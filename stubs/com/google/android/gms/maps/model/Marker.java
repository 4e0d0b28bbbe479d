package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker on the map (the map renderer is not rebuilt here).
 */
public class Marker {

    public final LatLng position;
    public final String title;
    public boolean infoShown;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    /**
     * Sets a flag; a real marker opens its window.
     */
    public void showInfoWindow() {
        infoShown = true;
    }
}
