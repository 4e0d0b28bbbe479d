package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the maps initialiser (the map renderer is not rebuilt here): nothing to set up.
 */
public class MapsInitializer {

    /**
     * Sets nothing up, unlike the real one.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
