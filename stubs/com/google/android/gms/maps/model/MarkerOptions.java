package com.google.android.gms.maps.model;

/**
 * Stand-in for marker options (the map renderer is not rebuilt here): position and title.
 */
public class MarkerOptions {

    public LatLng position;
    public String title;

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }
}
