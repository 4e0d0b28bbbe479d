/*
 * Tests page movement in MainActivity: the rating page shown by the stored flag, the exit dialog
 * on page 7, the web view on page 8 with the activity's back and next buttons, and what the back
 * key does on each page. Pages move by NEXT_PAGE broadcasts, clicks or direct pager jumps, each
 * followed by settle().
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** Rating, thanks and exit, the web view, the back key. */
public class FlowTest extends AppTestCase {

    private void assertCloseDialogShows() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_close_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void ratingPageShowsByTheFlagAndMovesOnAfterTheStoreOrNext() throws Exception {
        // the flag a run before this one stored; the served settings set it again
        preferences().edit().putBoolean("org.example.android.prank_application.PREFERENCES_RATING", true).commit();
        start();
        // Two NEXT_PAGE broadcasts from page 0 reach page 2, the rating page.
        broadcast(NEXT_PAGE);
        broadcast(NEXT_PAGE);
        assertEquals(2, currentPage());
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.rating_wrapper).getVisibility());
        assertEquals(View.GONE, page(2).findViewById(R.id.non_rating_wrapper).getVisibility());

        click(2, R.id.rating_five_stars);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.google_play_uri), store.getDataString());
        // Pausing and resuming, as on a return from the store, moves the pager to page 3.
        controller.pause().resume();
        settle();
        assertEquals(3, currentPage());

        // With the flag set, back from page 3 lands on page 2; in the last test, with it unset,
        // the same step goes to 1.
        activity.onBackPressed();
        assertEquals(2, currentPage());
        click(2, R.id.rating_screen_next_button);
        assertEquals(3, currentPage());
    }

    @Test
    public void exitAsksFirstCancelStaysYesFinishes() throws Exception {
        start();
        pager().setCurrentItem(7, false);
        click(7, R.id.exit);
        assertCloseDialogShows();
        // Cancel leaves the activity running; a second exit click then confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());

        click(7, R.id.exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewLoadsItsLinkAndTheActivityButtonsMoveInItsHistory() throws Exception {
        start();
        // This local broadcast jumps straight to page 8 and shows the activity's web-view back and
        // next buttons.
        broadcast("org.people.search.prank_application.SHOW_WEB_VIEW");
        assertEquals(8, currentPage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view_next).getVisibility());
        WebView webView = (WebView) page(8).findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(activity.getString(R.string.web_view_link), shadow.getLastLoadedUrl());

        // ShadowWebView keeps its own history list; two pushed entries give goBack and goForward
        // an entry to move to, and getUrl follows the current one.
        shadow.pushEntryToHistory(activity.getString(R.string.web_view_link));
        shadow.pushEntryToHistory("http://127.0.0.1:8089/second.html");
        activity.findViewById(R.id.web_view_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(activity.getString(R.string.web_view_link), webView.getUrl());
        activity.findViewById(R.id.web_view_next).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals("http://127.0.0.1:8089/second.html", webView.getUrl());
    }

    @Test
    public void backKeyStepsBackSkipsTheUnsetRatingAndAsksBeforeLeaving() throws Exception {
        // With the server down the rating flag stays unset, so page 2 is skipped both ways:
        // NEXT_PAGE from 1 lands on 3, and back from 3 returns to 1.
        StubServer.stop();
        start();
        // Back on page 0 leaves the pager where it is.
        activity.onBackPressed();
        assertEquals(0, currentPage());
        broadcast(NEXT_PAGE);
        activity.onBackPressed();
        assertEquals(1, currentPage());
        broadcast(NEXT_PAGE);
        assertEquals(3, currentPage());
        activity.onBackPressed();
        assertEquals(1, currentPage());

        pager().setCurrentItem(5, false);
        activity.onBackPressed();
        assertEquals(4, currentPage());

        pager().setCurrentItem(6, false);
        broadcast(NEXT_PAGE);
        // Back on page 7 does not step back: the pager stays on 7 and the close dialog opens
        // instead.
        activity.onBackPressed();
        settle();
        assertEquals(7, currentPage());
        assertCloseDialogShows();
    }
}
