/*
 * Tests the search pages: enter() fills page 3 and clicks next, search() expects page 4 with a
 * loading dialog and runs six seconds of delayed main-looper posts before reading the results, and
 * the map test seeds AnsweringGeocoder and reads the markers and camera that GoogleMap keeps.
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.dortelin.email.search_by_email.data.SearchState;
import org.dortelin.email.search_by_email.http.json.SearchResult;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/** Enter email and state, the search results, the map details. */
public class SearchTest extends AppTestCase {

    private void enter(String email, String state) throws Exception {
        pager().setCurrentItem(3, false);
        ((EditText) page(3).findViewById(R.id.email)).setText(email);
        ((EditText) page(3).findViewById(R.id.state)).setText(state);
        click(3, R.id.next);
    }

    /** Enters a good pair and waits out the loading dialog on page 4. */
    private ListAdapter search(String email, String state) throws Exception {
        enter(email, state);
        assertEquals(4, currentPage());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // idleFor advances the looper clock, so posts delayed by up to six seconds run before the
        // results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return results();
    }

    private ListAdapter results() {
        ListAdapter adapter = ((ListView) page(4).findViewById(R.id.search_results)).getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, so the cast needs one and the app's own adapter sits inside it.
        return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private SearchResult result(int position) {
        return (SearchResult) results().getItem(position);
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void badInputGetsItsDialogAndGoodInputIsStoredAndMovesOn() throws Exception {
        start();
        enter("reader.example.com", "Texas");
        // An email without @ gets the wrong-email dialog; a valid email with an unknown state then
        // gets the wrong-state dialog, and the pager stays on 3.
        assertEquals(activity.getString(R.string.dialog_wrong_email_message), dialogMessage());
        enter("reader@example.com", "Atlantis");
        assertEquals(activity.getString(R.string.dialog_wrong_state_message), dialogMessage());
        assertEquals(3, currentPage());

        enter("Reader@Example.com", "New York");
        assertEquals("reader@example.com", SearchState.getEmail());
        assertEquals("New York", SearchState.getState());
        assertEquals(4, currentPage());
    }

    @Test
    public void resultsComeInTwosWithEmailVariantsAndStayTheSameForTheSameSearch() throws Exception {
        start();
        ListAdapter results = search("Reader@Example.com", "Texas");
        assertEquals(2, results.getCount());
        SearchResult first = result(0);
        assertEquals("reader@example.com", first.getEmail());
        // The second result is variant number 1 of the same email: a dot, an underscore or nothing
        // before the 1, and an optional ".work".
        assertTrue(result(1).getEmail().matches("reader[._]?1(\\.work)?@example\\.com"));
        assertTrue(first.getPhone().matches("\\(\\d{3}\\) 555-\\d{4}"));
        assertTrue(first.getAddress().matches("\\d+ [A-Za-z ]+, \\w+, TX \\d{5}"));
        assertTrue(first.getName().matches("[A-Z][a-z]+ [A-Z][a-z]+"));
        String total = ((TextView) page(4).findViewById(R.id.total_count)).getText().toString();
        // 2000 - 23*5 - 15*18 = 2000 - 115 - 270 = 1615 is the count expected for this search.
        assertEquals("Total found: " + (2000 - 23 * 5 - 15 * 18), total);
        String secondName = result(1).getName();

        // paging by twos to the end of the 30 picked
        for (int shown = 4; shown <= 32; shown += 2) {
            // Fifteen clicks for shown = 4 to 32: each adds two rows until 30, so the click for 32
            // still leaves 30.
            click(4, R.id.search_results_more);
            assertEquals(Math.min(shown, 30), results().getCount());
        }

        // Back returns to page 3; searching again with the email already lowercased must give the
        // same first id and second name, so results repeat for the same input.
        activity.onBackPressed();
        search("reader@example.com", "Texas");
        assertEquals(first.getId(), result(0).getId());
        assertEquals(secondName, result(1).getName());
    }

    @Test
    public void theSelectedResultIsShownGeocodedAndMarkedOnTheMap() throws Exception {
        Address austin = new Address(Locale.US);
        austin.setLatitude(30.27);
        austin.setLongitude(-97.74);
        AnsweringGeocoder.answer.add(austin);
        start();
        search("reader@example.com", "Texas");
        SearchResult selected = result(1);
        results().getView(1, null, null).findViewById(R.id.detailed_report).performClick();
        settle();

        assertEquals(5, currentPage());
        assertEquals(selected.getPhone(), ((TextView) page(5).findViewById(R.id.phone_value)).getText().toString());
        assertEquals(selected.getEmail(), ((TextView) page(5).findViewById(R.id.email_value)).getText().toString());
        String[] parts = selected.getAddress().split(",");
        // The geocoder is asked once, with the city and state parts of the address: "12 Elm St,
        // Austin, TX 78701" splits into " Austin" and " TX 78701", asked as " Austin,  TX 78701".
        assertEquals(Collections.singletonList(parts[1] + ", " + parts[2]), AnsweringGeocoder.asked);

        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) page(5).findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // MapView's getMapAsync posts its callback to the main looper, so settle() must run before
        // map[0] is set.
        settle();
        Marker marker = map[0].markers.get(0);
        assertEquals(1, map[0].markers.size());
        assertEquals(selected.getName(), marker.title);
        assertTrue(marker.infoShown);
        // The marker must lie within 0.006 degrees of the seeded point, and the camera centres on
        // it at zoom 12.
        assertEquals(30.27, marker.position.latitude, 0.006);
        assertEquals(-97.74, marker.position.longitude, 0.006);
        assertEquals(12f, map[0].camera.zoom, 0f);
        assertEquals(marker.position.latitude, map[0].camera.target.latitude, 0);

        click(5, R.id.map_info);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.map_details_click_url), opened.getDataString());
        click(5, R.id.get_detailed_report);
        assertEquals(6, currentPage());
    }
}
