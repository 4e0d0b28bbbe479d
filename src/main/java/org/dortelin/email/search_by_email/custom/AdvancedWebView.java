/*
 * Adds one call to WebView that passes the geolocation switch to the view's own WebSettings;
 * everything else is plain WebView behaviour.
 */
package org.dortelin.email.search_by_email.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView whose pages may be allowed to ask for the device's location.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }
}
