package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maps view (the map renderer is not rebuilt here): an empty view that the
 * layout colours, holding one map that it hands to each ready callback on the main looper.
 */
public class MapView extends FrameLayout {

    private final c map = new c();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** create */
    public void a(Bundle savedInstanceState) {
    }

    /** resume */
    public void a() {
    }

    /** Asks for the map. */
    public void a(final e callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(map);
            }
        });
    }
}
