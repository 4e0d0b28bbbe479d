/*
 * Shows either a rating prompt or a plain continue layout, chosen by a flag in shared preferences
 * that SuggestedAppsFragment writes from its settings. Tapping the stars or the icon opens a store
 * link and marks a pending return; the next onResume then broadcasts NEXT_PAGE instead of showing
 * the screen again. The next button goes through showInterstitialAd.
 */
package org.dortelin.email.search_by_email.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dortelin.email.search_by_email.R;

/**
 * Asks the user to rate the application, or lets the user go on to the next page
 *
 */
public class RatingFragment extends BaseAdFragment implements View.OnClickListener {

    /**
     * Static, so the flag survives this fragment being destroyed and recreated while the store
     * link is open.
     */
    private static Boolean pendingStoreReturn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        initAdView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before broadcasting, so a later resume shows the screen normally rather than
        // advancing a second time.
        if (pendingStoreReturn) {
            pendingStoreReturn = false;
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("org.example.android.prank_application.NEXT_PAGE"));
            return;
        }
        updateRatingVisibility(getView());
    }

    /**
     * Show rating or non-rating layout and bind click listeners
     *
     * @param view the origin view
     */
    private void updateRatingVisibility(View view) {
        SharedPreferences preferences = getContext().getSharedPreferences("org.example.android.prank_application.PREFERENCES", Context.MODE_PRIVATE);
        // Defaults to false, so the non-rating layout shows until applySettings has stored the
        // flag.
        boolean showRating = preferences.getBoolean("org.example.android.prank_application.PREFERENCES_RATING", false);
        if (showRating) {
            view.findViewById(R.id.rating_wrapper).setVisibility(View.VISIBLE);
            view.findViewById(R.id.non_rating_wrapper).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rating_wrapper).setVisibility(View.GONE);
            view.findViewById(R.id.non_rating_wrapper).setVisibility(View.VISIBLE);
        }
        // All three listeners are bound whichever wrapper is visible; only the buttons in the
        // visible wrapper can actually be tapped.
        view.findViewById(R.id.rating_five_stars).setOnClickListener(this);
        view.findViewById(R.id.rating_application_icon).setOnClickListener(this);
        view.findViewById(R.id.rating_screen_next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rating_five_stars:
            case R.id.rating_application_icon:
                pendingStoreReturn = true;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_uri))));
                break;
            case R.id.rating_screen_next_button:
                showInterstitialAd();
                break;
        }
    }
}
