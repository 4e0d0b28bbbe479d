/*
 * Sets up the Facebook SDK and Google Analytics when the application process starts, using a
 * 15-second local dispatch period and a tracker built from the google_analytics string resource.
 */
package org.dortelin.email.search_by_email;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // GoogleAnalytics.getInstance returns a single shared instance, so this sets the dispatch
        // period on the same object held in analytics.
        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(15);
        Tracker tracker = analytics.newTracker(getString(R.string.google_analytics));
        tracker.a(true);
    }
}
