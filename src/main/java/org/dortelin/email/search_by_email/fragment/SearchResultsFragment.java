/*
 * Builds a list of results for the searched state and email and shows it two entries at a time.
 * The list is chosen once per state and email key: 30 entries are picked at random from
 * SearchData, given random names and email variants, and saved in shared preferences so later
 * visits rebuild the same list. Loading is driven by the UPDATE_SEARCH_RESULTS broadcast, which
 * this fragment also sends itself from isTerminal. At result index 0 it shows a non-cancelable
 * progress dialog for about five seconds and then builds a fresh adapter; at any other index it
 * appends the next page. SearchState holds the shared paging cursor and the total size.
 */
package org.dortelin.email.search_by_email.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.data.SearchData;
import org.dortelin.email.search_by_email.data.SearchState;
import org.dortelin.email.search_by_email.b.a.SearchResultAdapter;
import org.dortelin.email.search_by_email.http.json.SearchResult;

/**
 * Shows the list of search results, adding two more on each request
 *
 */
public class SearchResultsFragment extends BaseAdFragment implements View.OnClickListener {

    /**
     * Name of the shared preferences file that caches the chosen results; the keys inside it come
     * from preferenceKey.
     */
    private final String packageName = "org.dortelin.email.search_by_email";
    private ListView resultsList;
    private ProgressDialog progressDialog;
    /**
     * Created with the looper of the thread that builds the fragment, so the delayed first load
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private SearchResultAdapter adapter;
    private Random random = new Random(System.currentTimeMillis());
    /**
     * A result index of 0 means a new search: the old rows are cleared at once, and after the
     * delay a new adapter replaces the old one. Any other index assumes an adapter already exists
     * and appends the next page of up to two entries from loadResults.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ensureProgressDialog();
            if (SearchState.getResultIndex() == 0) {
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    updateTotalCount();
                }
                progressDialog.show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List<SearchResult> firstSearchResults = loadResults(getContext());
                        adapter = new SearchResultAdapter(getContext(), firstSearchResults);
                        resultsList.setAdapter(adapter);
                        updateTotalCount();
                    }
                }, 5000 + random.nextInt(5));
            } else {
                adapter.addAll(loadResults(getContext()));
                adapter.notifyDataSetChanged();
                updateTotalCount();
            }
        }
    };

    private void updateTotalCount() {
        TextView totalCount = (TextView) getView().findViewById(R.id.total_count);
        // Result page holds the full list size set by loadResults, so 0 means nothing has loaded
        // yet and the label stays blank.
        if (SearchState.getResultPage() == 0) {
            totalCount.setText("");
        } else {
            String totalFound = getString(R.string.total_found);
            String initialTotal = computeRemaining();
            totalCount.setText(totalFound.replace("{N}", initialTotal));
        }
    }

    private String computeRemaining() {
        int state = SearchState.getState().length();
        int email = SearchState.getEmail().length();
        return String.valueOf(2000 - 23 * state - 15 * email);
    }

    /**
     * Built on the first broadcast and reused for later searches; it is not cancelable, so the
     * user waits out the delayed load.
     */
    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("org.example.android.prank_application.UPDATE_SEARCH_RESULTS"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        initAdView(view);
        loadInterstitialAd();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupListView(getView());
    }

    private void setupListView(View view) {
        resultsList = (ListView) view.findViewById(R.id.search_results);
        // onResume runs on every return to the screen, so checking the footer count keeps the
        // "more" footer from being added twice.
        if (resultsList.getFooterViewsCount() == 0) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View footer = layoutInflater.inflate(R.layout.footer_layout, null, false);
            footer.findViewById(R.id.search_results_more).setOnClickListener(this);
            resultsList.addFooterView(footer);
        }
    }

    /**
     * An empty cached set means a first visit for this key: a new random list is built, saved and
     * sized. Otherwise the saved ids are matched back to SearchData entries and sorted by id,
     * because the stored set has no order. Either way, only the slice at the current result index
     * is returned, and pageResults advances that index.
     */
    private List<SearchResult> loadResults(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        Set<String> storedResults = preferences.getStringSet(preferenceKey(), new HashSet<String>());
        if (storedResults.size() == 0) {
            List<SearchResult> searchResults = SearchData.getResults(SearchState.getState());
            List<SearchResult> randomResults = pickRandomResults(searchResults, 30);
            fillResultDetails(randomResults);
            saveResults(randomResults, preferences);
            SearchState.setResultPage(randomResults.size());
            return pageResults(randomResults);
        } else {
            List<SearchResult> savedResults = loadSavedResults(storedResults);
            SearchState.setResultPage(savedResults.size());
            Collections.sort(savedResults, new Comparator<SearchResult>() {
                @Override
                public int compare(SearchResult o1, SearchResult o2) {
                    return o1.getId() - o2.getId();
                }
            });
            return pageResults(savedResults);
        }
    }

    /**
     * The shared index moves forward by 2 before the bounds check, so every call advances the
     * cursor, even past the end. With 30 results, index 28 returns entries 28 and 29 and index 30
     * returns an empty list. With 5 results, index 4 returns only entry 4. A non-empty result is a
     * subList view of the given list.
     */
    private List<SearchResult> pageResults(List<SearchResult> results) {
        int startIndex = SearchState.getResultIndex();
        int endIndex = startIndex + 2;
        SearchState.setResultIndex(SearchState.getResultIndex() + 2);
        if (startIndex < results.size() && endIndex <= results.size()) {
            return results.subList(startIndex, endIndex);
        } else if (startIndex < results.size() && endIndex > results.size()) {
            return results.subList(startIndex, results.size());
        } else {
            return new LinkedList<>();
        }
    }

    /**
     * Each stored string has the form "id__name__email". The matching SearchData entry gets its
     * saved name and email back, so the names stay the same across visits. A stored id with no
     * match in the current data is dropped.
     */
    private List<SearchResult> loadSavedResults(Set<String> storedResults) {
        final List<SearchResult> searchResults = SearchData.getResults(SearchState.getState());
        List<SearchResult> resultToDisplay = new LinkedList<>();
        for (String result : storedResults) {
            String[] parts = result.split("__");
            int id = Integer.parseInt(parts[0]);
            String name = parts[1];
            String email = parts[2];
            for (SearchResult searchResult : searchResults) {
                if (searchResult.getId() == id) {
                    searchResult.setName(name);
                    searchResult.setEmail(email);
                    resultToDisplay.add(searchResult);
                }
            }
        }
        return resultToDisplay;
    }

    private void saveResults(List<SearchResult> randomResults, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the format that loadSavedResults splits on "__". commit writes synchronously, so
        // the cache exists before the list is shown.
        Set<String> storableResults = new HashSet<>();
        for (SearchResult searchResult : randomResults) {
            storableResults.add(searchResult.getId() + "__" + searchResult.getName() + "__" + searchResult.getEmail());
        }
        editor.putStringSet(preferenceKey(), storableResults);
        editor.commit();
    }

    private void fillResultDetails(List<SearchResult> randomResults) {
        for (SearchResult searchResult : randomResults) {
            searchResult.setName(SearchData.randomName());
            // The first argument is the entry's position in the picked list; the other two are
            // random values from 0 to 4.
            searchResult.setEmailVariant(randomResults.indexOf(searchResult), random.nextInt(5), random.nextInt(5));
        }
    }

    /**
     * Pick some random search results
     *
     * @param results     search results
     * @param maxQuantity number of random results
     * @return random results sorted by id
     */
    private static List<SearchResult> pickRandomResults(List<SearchResult> results, int maxQuantity) {
        // Shuffles a copy, so SearchData's list keeps its order. The first maxQuantity entries of
        // the shuffled copy are then sorted by id, and the result is a view of that copy.
        List<SearchResult> copy = new ArrayList<>(results);
        Collections.shuffle(copy);
        List<SearchResult> randomResults = copy.subList(0, maxQuantity);
        Collections.sort(randomResults, new Comparator<SearchResult>() {
            @Override
            public int compare(SearchResult o1, SearchResult o2) {
                return o1.getId() - o2.getId();
            }
        });
        return randomResults;
    }

    /**
     * This method produces search results cache key
     *
     * @return the key
     */
    private String preferenceKey() {
        return SearchState.getState().replaceAll(" ", "") + "__" + SearchState.getEmail().replaceAll("@", "_").replace("'", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_results_more:
                showInterstitialAd();
                break;
        }
    }

    /**
     * Sends the update broadcast, which this fragment's own receiver handles by loading or
     * appending results, then returns true.
     */
    @Override
    protected boolean isTerminal() {
        sendUpdateBroadcast();
        return true;
    }

    /**
     * Send special broadcast
     */
    private void sendUpdateBroadcast() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("org.example.android.prank_application.UPDATE_SEARCH_RESULTS"));
    }
}
