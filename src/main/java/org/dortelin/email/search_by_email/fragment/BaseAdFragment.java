/*
 * Base class for wizard pages that show a banner ad, plus an interstitial that gates moving on. A
 * subclass calls initAdView from onCreateView and showInterstitialAd once its step is done. The
 * banner follows the fragment's pause, resume and destroy. Closing the interstitial reloads it and
 * broadcasts NEXT_PAGE unless isTerminal returns true.
 */
package org.dortelin.email.search_by_email.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.dortelin.email.search_by_email.R;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdFragment extends Fragment {

    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Set when a show is asked for before the ad has loaded, so that onAdLoaded shows it on
     * arrival.
     */
    private AtomicBoolean pendingAdShow = new AtomicBoolean(false);
    private AtomicBoolean adLoaded = new AtomicBoolean(false);

    protected void loadInterstitialAd() {
        // Needs the fragment to be attached, because the ad is built from getActivity().
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded.set(true);
                if (pendingAdShow.get()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                pendingAdShow.set(false);
                adLoaded.set(false);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Subclasses on the last step override isTerminal so that closing the ad does not
                // move the pager.
                if (!isTerminal()) {
                    LocalBroadcastManager.getInstance(BaseAdFragment.this.getContext())
                            .sendBroadcast(new Intent("org.example.android.prank_application.NEXT_PAGE"));
                }
            }
        });
    }

    protected void showInterstitialAd() {
        if (adLoaded.get()) {
            interstitialAd.show();
        } else {
            // When the ad is not ready, the show is remembered and a new load starts; onAdLoaded
            // then shows the ad.
            pendingAdShow.set(true);
            loadInterstitialAd();
        }
    }

    protected boolean isTerminal() {
        return false;
    }

    protected void initAdView(View view) {
        // The inflated layout must contain an AdView with id adView.
        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
