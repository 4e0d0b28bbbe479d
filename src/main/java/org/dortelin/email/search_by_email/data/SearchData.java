/*
 * Holds data for the whole app, read from two asset files on a background thread: states, each
 * mapped to a list of address-and-phone results, and a list of names. The data is kept in
 * concurrent collections, so main-thread pages can read it while loading is still going on, and
 * early reads may see partial or empty data. preload has to run before the getters return anything
 * useful.
 */
package org.dortelin.email.search_by_email.data;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dortelin.email.search_by_email.http.json.SearchResult;

public class SearchData {

    /**
     * Keys are the state names taken from header lines. ConcurrentHashMap does not keep them in
     * file order.
     */
    private static Map<String, List<SearchResult>> resultsByState = new ConcurrentHashMap<>();
    private static List<String> names = new CopyOnWriteArrayList<>();
    /**
     * Seeded with the current time, so the sequence of names differs between runs.
     */
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Set before the task starts, so later preload calls start no second load. A load that fails
     * part-way is not retried.
     */
    private static boolean loaded = false;

    public static void preload(final Context context) {
        if (!loaded) {
            loaded = true;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Addresses are read before names, so a failure in one file does not stop the
                    // other.
                    loadAddresses(context);
                    loadNames(context);
                }
            });
        }
    }

    private static void loadNames(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("names")));
            String line = reader.readLine();
            while (line != null) {
                // Blank lines are skipped and every name is trimmed.
                if (line.trim().length() > 0) {
                    names.add(line.trim());
                }
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void loadAddresses(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("addresses")));
            int counter = 0;
            String state = null;
            String line = reader.readLine();
            while (line != null) {
                counter++;
                // A header such as "-Ohio-" splits into "" and "Ohio", so index 1 is the state. A
                // repeated header replaces the earlier list with an empty one.
                if (line.startsWith("-")) {
                    String[] splittedLine = line.split("-");
                    state = splittedLine[1];
                    resultsByState.put(state, new CopyOnWriteArrayList<SearchResult>());
                } else {
                    // Splits at the last comma, so the address may itself contain commas:
                    // "A, B, C" gives address "A, B" and phone "C".
                    int divider = line.lastIndexOf(',');
                    String address = line.substring(0, divider).trim();
                    String phone = line.substring(divider + 1, line.length()).trim();
                    SearchResult result = new SearchResult(counter, address, phone);
                    // Each data line needs a header above it; until one is read, state is null and
                    // the map lookup throws.
                    resultsByState.get(state).add(result);
                }
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a new list, so callers cannot alter the key set. Order follows the map, not the
     * file.
     */
    public static List<String> getStates() {
        List<String> result = new LinkedList<>();
        result.addAll(resultsByState.keySet());
        return result;
    }

    public static List<SearchResult> getResults(String state) {
        // Returns null for a state that has no header in the file or has not been loaded yet.
        return resultsByState.get(state);
    }

    public static String randomName() {
        // Throws if no names have been added yet, because nextInt needs a bound greater than 0.
        return names.get(random.nextInt(names.size()));
    }
}
