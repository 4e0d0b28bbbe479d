package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for the camera update factory (the map renderer is not rebuilt here): an update is
 * the position it moves to.
 */
public class b_2 {

    public static CameraPosition a(CameraPosition position) {
        return position;
    }
}
