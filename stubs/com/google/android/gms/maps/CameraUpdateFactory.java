package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for the camera update factory (the map renderer is not rebuilt here): an update is
 * the position it moves to.
 */
public class CameraUpdateFactory {

    /**
     * Real factory returns a CameraUpdate instead.
     */
    public static CameraPosition newCameraPosition(CameraPosition position) {
        return position;
    }
}
