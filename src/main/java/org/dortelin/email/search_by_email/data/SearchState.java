/*
 * Keeps the current search in static fields shared by every page: the entered email and state, the
 * chosen result, its coordinates, and the index and page into the result list. Values last for the
 * life of the process and are not saved; until set, getters return null or 0.
 */
package org.dortelin.email.search_by_email.data;

import org.dortelin.email.search_by_email.http.json.SearchResult;

public class SearchState {

    private static String email;
    private static String state;
    private static SearchResult selectedResult;
    private static float latitude;
    private static float longitude;
    private static int resultIndex;
    private static int resultPage;

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        // Stored in lower case, so later pages always see a normalized address. A null argument
        // throws NullPointerException.
        SearchState.email = email.toLowerCase();
    }

    public static String getState() {
        return state;
    }

    public static void setState(String state) {
        SearchState.state = state;
    }

    public static SearchResult getSelectedResult() {
        return selectedResult;
    }

    public static void setSelectedResult(SearchResult selectedResult) {
        SearchState.selectedResult = selectedResult;
    }

    public static float getLatitude() {
        return latitude;
    }

    public static void setLatitude(float latitude) {
        SearchState.latitude = latitude;
    }

    public static float getLongitude() {
        return longitude;
    }

    public static void setLongitude(float longitude) {
        SearchState.longitude = longitude;
    }

    public static void setResultIndex(int resultIndex) {
        SearchState.resultIndex = resultIndex;
    }

    public static int getResultIndex() {
        return resultIndex;
    }

    public static int getResultPage() {
        return resultPage;
    }

    public static void setResultPage(int resultPage) {
        SearchState.resultPage = resultPage;
    }

}
