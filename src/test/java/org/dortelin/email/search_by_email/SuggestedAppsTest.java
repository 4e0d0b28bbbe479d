/*
 * Tests page 1's app list: with StubServer up, three served apps, a stored rating flag, and next
 * leading to page 2; with it stopped, bundled apps, no flag, and next leading to the web view on
 * page 8.
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.dortelin.email.search_by_email.http.json.SuggestedApplication;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The suggested apps page, served or bundled. */
public class SuggestedAppsTest extends AppTestCase {

    private ListView apps() {
        return (ListView) page(1).findViewById(R.id.list_of_apps);
    }

    private String title(int position) {
        return ((SuggestedApplication) apps().getAdapter().getItem(position)).getTitle();
    }

    private boolean ratingFlag() {
        return preferences().getBoolean("org.example.android.prank_application.PREFERENCES_RATING", false);
    }

    private void clickRow(int position) {
        ListAdapter adapter = apps().getAdapter();
        // performItemClick needs a row view, so one is built from the adapter, and the position
        // doubles as the row id.
        apps().performItemClick(adapter.getView(position, null, apps()), position, position);
    }

    @Test
    public void servedAppsShowTheirFlagsApplyAndARowOpensItsLink() throws Exception {
        start();
        assertEquals(3, apps().getAdapter().getCount());
        assertEquals("Weather Today", title(0));
        assertTrue(ratingFlag());

        clickRow(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.weathertoday", opened.getDataString());

        // The broadcast moves from page 0 to page 1 so its next button can be clicked.
        broadcast(NEXT_PAGE);
        click(1, R.id.suggested_app_next);
        assertEquals(2, currentPage());
    }

    @Test
    public void aLinkNoAppOpensShowsTheToast() throws Exception {
        start();
        // With this set, starting an intent that no activity resolves throws, which the app
        // answers with the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        clickRow(1);
        assertEquals("Error has been occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServerDownTheBundledAppsShowAndNextOpensTheWebView() throws Exception {
        StubServer.stop();
        start();
        assertEquals("Phone Finder", title(0));
        // No served settings came in, so the flag stays false.
        assertFalse(ratingFlag());
        broadcast(NEXT_PAGE);
        click(1, R.id.suggested_app_next);
        assertEquals(8, currentPage());
    }
}
