/*
 * Runs a paged wizard in a ViewPager. Pages move on through local broadcasts: NEXT_PAGE steps
 * forward, SHOW_WEB_VIEW jumps to page 8, and EXIT asks whether to close. Stepping forward from
 * page 1 skips page 2 unless the rating flag in shared preferences is set, and the back key makes
 * the same skip from page 3. Reaching page 4 or 5 sends a refresh broadcast. On pages 7 and 8 the
 * back key shows an interstitial ad instead of going back, and closing that ad opens the exit
 * dialog.
 */
package org.dortelin.email.search_by_email;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.dortelin.email.search_by_email.b.a.MainPagerAdapter;
import org.dortelin.email.search_by_email.data.SearchData;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity {

    /**
     * Public and static, so it outlives this activity instance. It is updated after every move;
     * the back key reads the pager instead, since a new activity starts again on page 0.
     */
    public static int currentPage = 0;

    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private LocalBroadcastManager localBroadcastManager;
    private InterstitialAd interstitialAd;
    /**
     * Set when the back key asks for the ad before it has loaded, so that onAdLoaded shows it as
     * soon as it arrives.
     */
    private AtomicBoolean exitRequested = new AtomicBoolean(false);
    /**
     * True from onAdLoaded until the ad closes or the exit dialog is cancelled; onBackPressed
     * reads it to decide whether show() can run now.
     */
    private AtomicBoolean adLoaded = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar stays hidden on the opening page and comes back on the first NEXT_PAGE
        // broadcast.
        hideToolbar();
        // Starts the background load of states, addresses and names early, so the later pages that
        // read them are more likely to find data.
        preloadSearchData();
        setupViewPager();
        // Registered here and unregistered in onDestroy, so broadcasts are only handled while this
        // instance exists.
        registerPageReceiver();
        // Loaded at start so the ad has time to arrive before the back key is pressed on page 7 or
        // 8.
        loadInterstitialAd();
    }

    private void hideToolbar() {
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
    }

    private void preloadSearchData() {
        SearchData.preload(getApplicationContext());
    }

    private void registerPageReceiver() {
        IntentFilter intentFilter = new IntentFilter("org.example.android.prank_application.NEXT_PAGE");
        intentFilter.addAction("org.people.search.prank_application.SHOW_WEB_VIEW");
        intentFilter.addAction("org.example.android.prank_application.EXIT");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(pageReceiver, intentFilter);
    }

    private void setupViewPager() {
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to seven pages on each side of the current one alive, so pages that are jumped
        // over or left behind keep their fragments instead of being rebuilt.
        viewPager.setOffscreenPageLimit(7);
    }

    private BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "org.example.android.prank_application.NEXT_PAGE":
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    // Moves only when a page exists after the current one. On the last page this
                    // broadcast just shows the toolbar.
                    if (viewPager.getAdapter().getCount() > viewPager.getCurrentItem() + 1) {
                        if (viewPager.getCurrentItem() == 1) {
                            SharedPreferences preferences = context.getSharedPreferences(
                                    "org.example.android.prank_application.PREFERENCES", MODE_PRIVATE);
                            boolean rating = preferences.getBoolean(
                                    "org.example.android.prank_application.PREFERENCES_RATING", false);
                            // page 2 is skipped unless the rating flag is set
                            if (rating) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                            } else {
                                // For example, from page 1 with the flag unset the pager lands on
                                // page 3.
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 2, false);
                            }
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                        }
                        // Read back from the pager after the move, so the stored index matches
                        // what is on screen.
                        currentPage = viewPager.getCurrentItem();
                        // Pages 4 and 5 already exist because of the offscreen limit, so they are
                        // told by broadcast to refresh when they are reached.
                        if (currentPage == 4) {
                            localBroadcastManager.sendBroadcast(new Intent("org.example.android.prank_application.UPDATE_SEARCH_RESULTS"));
                        } else if (currentPage == 5) {
                            localBroadcastManager.sendBroadcast(new Intent("org.example.android.prank_application.UPDATE_MAP_POSITION"));
                        }
                    }
                    break;
                case "org.people.search.prank_application.SHOW_WEB_VIEW":
                    // Shows the web view's back and next controls, which only this page uses.
                    findViewById(R.id.web_view_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.web_view_next).setVisibility(View.VISIBLE);
                    currentPage = 8;
                    // Jumps straight to index 8 without the bounds check used for NEXT_PAGE, so
                    // the adapter must have at least nine pages.
                    viewPager.setCurrentItem(8, false);
                    break;
                case "org.example.android.prank_application.EXIT":
                    showExitDialog();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // On pages 7 and 8 back does not change the page. If the ad is not ready, the key has no
        // visible effect until the load finishes and onAdLoaded shows it.
        if (viewPager.getCurrentItem() == 8 || viewPager.getCurrentItem() == 7) {
            if (adLoaded.get()) {
                interstitialAd.show();
            } else {
                exitRequested.set(true);
            }
        } else if (viewPager.getCurrentItem() >= 2) {
            if (viewPager.getCurrentItem() == 3) {
                SharedPreferences preferences = getSharedPreferences(
                        "org.example.android.prank_application.PREFERENCES", MODE_PRIVATE);
                boolean rating = preferences.getBoolean(
                        "org.example.android.prank_application.PREFERENCES_RATING", false);
                if (rating) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                } else {
                    // This mirrors the forward skip: from page 3 with the flag unset, the pager
                    // goes to page 1.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 2, false);
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
            }
            currentPage = viewPager.getCurrentItem();
        }
    }

    /**
     * Each call builds a new ad and replaces the field. It is called from onCreate and from the
     * exit dialog's cancel button.
     */
    private void loadInterstitialAd() {
        final InterstitialAd ad = new InterstitialAd(this);
        // The final local ad lets the listener tell its own ad apart from any later replacement.
        interstitialAd = ad;
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A replaced ad may still finish loading; only the current one counts.
                if (ad != interstitialAd) {
                    return;
                }
                adLoaded.set(true);
                if (exitRequested.get()) {
                    // The back key was pressed while the ad was loading, so the ad is shown now.
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Resets both flags and reloads the same ad, so the next back press can show it
                // again. The exit dialog then follows.
                adLoaded.set(false);
                exitRequested.set(false);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                showExitDialog();
            }
        });
    }

    /**
     * Opened by the EXIT broadcast or after the ad closes. Yes finishes the activity; Cancel
     * clears the flags and starts loading a fresh ad.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_close_message)
                .setPositiveButton(R.string.dialog_close_message_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(R.string.dialog_close_message_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                adLoaded.set(false);
                                exitRequested.set(false);
                                loadInterstitialAd();
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer gets page
        // broadcasts.
        localBroadcastManager.unregisterReceiver(pageReceiver);
    }
}
