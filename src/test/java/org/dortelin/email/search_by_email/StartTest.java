/*
 * Tests start-up on page 0: the toolbar hidden and the states already in SearchData, the start
 * button reaching page 1 with the toolbar shown, and with no network a no-internet dialog.
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.dortelin.email.search_by_email.data.SearchData;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Start-up and the splash page. */
public class StartTest extends AppTestCase {

    @Test
    public void startShowsTheSplashWithoutToolbarAndPreloadsStates() throws Exception {
        start();
        assertEquals(0, currentPage());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertTrue(SearchData.getStates().containsAll(java.util.Arrays.asList("Texas", "Ohio", "New York")));
    }

    @Test
    public void startOnlineGoesThroughTheInterstitialToPageOne() throws Exception {
        start();
        // InterstitialAd here answers loaded and then closed on the main looper, which click's
        // settle runs, so page 1 is already showing.
        click(0, R.id.start);
        assertEquals(1, currentPage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void startOfflineShowsTheNoInternetDialog() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared after start(), so start-up ran online and only the click sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(0, R.id.start);
        // The dialog is the support library's AlertDialog, not android.app's, so ShadowDialog
        // finds it and the message is read from android.R.id.message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.internet_connection_error_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, currentPage());
    }
}
