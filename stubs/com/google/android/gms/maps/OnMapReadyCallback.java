package com.google.android.gms.maps;

/**
 * Stand-in for the map-ready callback (the map renderer is not rebuilt here).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
