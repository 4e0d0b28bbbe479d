/*
 * Builds the app through start() and prints the showing page's index, its fragment class and
 * whether the toolbar is shown; with no assertion, it fails only if start-up throws.
 */
package org.dortelin.email.search_by_email;

import org.junit.Test;

/**
 * Not part of the test run: the README's start command. Robolectric, the host, creates App and
 * MainActivity through its lifecycle with the stand-in server up, waits for the start-up work, and
 * prints the page that shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        start();
        System.out.println("Showing page " + currentPage() + ": " + fragment(currentPage()).getClass().getSimpleName()
                + ", toolbar " + (activity.findViewById(R.id.toolbar).isShown() ? "shown" : "hidden"));
    }
}
