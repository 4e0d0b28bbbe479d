/*
 * Fetches a JSON list of suggested apps and global settings from a URL in resources on a
 * background AsyncTask. If the fetch or the parse fails, it falls back to the bundled
 * settings.json asset. Whichever source succeeds also stores the rating flag that RatingFragment
 * reads, and sets opensWebView, which decides the broadcast isTerminal sends. Tapping a row opens
 * its link; the next button goes through showInterstitialAd.
 */
package org.dortelin.email.search_by_email.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.b.a.SuggestedAppAdapter;
import org.dortelin.email.search_by_email.http.json.JsonContent;
import org.dortelin.email.search_by_email.http.json.SuggestedApplication;

/**
 * Shows a list of suggested applications.
 * In case when we will be unable to fetch these, we will load local (bundled) version.
 *
 */
public class SuggestedAppsFragment extends BaseAdFragment implements View.OnClickListener {

    private ListView appsList;
    /**
     * False until applySettings runs, so isTerminal sends NEXT_PAGE if it is reached before any
     * settings load.
     */
    private boolean opensWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggested_applications, container, false);
        loadInterstitialAd();
        appsList = (ListView) view.findViewById(R.id.list_of_apps);
        loadSuggestedApps();
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Expects the row's tag to hold its SuggestedApplication; a null tag or an
                // unusable link is caught and reported with a toast.
                SuggestedApplication selectedApp = (SuggestedApplication) view.getTag();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedApp.getAppLink())));
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Error has been occurred", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.suggested_app_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggested_app_next:
                showInterstitialAd();
                break;
        }
    }

    @Override
    protected boolean isTerminal() {
        // Picks the local broadcast to send from the container flag of the loaded settings.
        if (opensWebView) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("org.people.search.prank_application.SHOW_WEB_VIEW"));
        } else {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("org.example.android.prank_application.NEXT_PAGE"));
        }
        return true;
    }

    /**
     * Load suggested apps list from server and if no success, read this list from local assets.
     */
    private void loadSuggestedApps() {
        // The network work runs in doInBackground; onPostExecute runs on the main thread, where
        // the adapter is set.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return fetchContent((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onContentLoaded((JsonContent) result);
            }

            protected JsonContent fetchContent(Void... params) {
                JsonContent content = null;
                HttpURLConnection con = null;
                try {
                    URL url = new URL(getString(R.string.suggested_applications_link));
                    con = (HttpURLConnection) url.openConnection();
                    // Only the connect phase has a 60 second limit; no read timeout is set here.
                    con.setConnectTimeout(60 * 1000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder jsonBuilder = new StringBuilder();
                    String input;
                    // readLine drops line breaks, which does not affect JSON, since raw line
                    // breaks can only be whitespace between tokens.
                    while ((input = in.readLine()) != null) {
                        jsonBuilder.append(input);
                    }
                    in.close();
                    String json = jsonBuilder.toString();
                    ObjectMapper mapper = new ObjectMapper();
                    content = mapper.readValue(json, JsonContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Releases the connection, and with it the reader's stream when reading failed.
                    if (con != null) {
                        con.disconnect();
                    }
                }
                return content;
            }

            // applySettings runs before the adapter is set, so opensWebView and the rating flag
            // are updated before the list appears.
            protected void onContentLoaded(JsonContent result) {
                super.onPostExecute(result);
                applySettings(result);
                if (result != null) {
                    appsList.setAdapter(new SuggestedAppAdapter(getContext(), result.getApps()));
                } else {
                    // A null result means the fetch failed; loadLocalApps then reads the asset and
                    // applies that asset's settings as well.
                    appsList.setAdapter(new SuggestedAppAdapter(getContext(), loadLocalApps()));
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * A missing or unreadable asset yields an empty list rather than an exception.
     */
    private List<SuggestedApplication> loadLocalApps() {
        InputStream jsonInputStream = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            jsonInputStream = getContext().getAssets().open("settings.json");
            JsonContent content = mapper.readValue(jsonInputStream, JsonContent.class);
            applySettings(content);
            return content.getApps();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jsonInputStream != null) {
                try {
                    jsonInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new LinkedList<>();
    }

    /**
     * Apply global settings to shared preferences
     *
     * @param result fetched or loaded JsonContent object
     */
    private void applySettings(JsonContent result) {
        // Null content is ignored, leaving both the container flag and the stored rating flag as
        // they were.
        if (result != null) {
           opensWebView = result.isContainer();
            SharedPreferences preferences = getContext().getSharedPreferences("org.example.android.prank_application.PREFERENCES", Context.MODE_PRIVATE);
            preferences.edit()
                    .putBoolean("org.example.android.prank_application.PREFERENCES_RATING", result.isRating())
                    .commit();
        }
    }
}
