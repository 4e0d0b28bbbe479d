/*
 * Robolectric shadow of Geocoder: each name lookup is added to asked and answered with the shared
 * answer list, ignoring maxResults. Both lists are static, so AppTestCase clears them before each
 * test.
 */
package org.dortelin.email.search_by_email;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The host's Geocoder, answering what a test gives it (robolectric.properties names it). */
@Implements(Geocoder.class)
public class AnsweringGeocoder {

    static final List<String> asked = new ArrayList<>();
    static final List<Address> answer = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        asked.add(locationName);
        return answer;
    }
}
