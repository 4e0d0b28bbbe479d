/*
 * Base for the Robolectric tests: each @Before starts StubServer with the app's API key and resets
 * state shared between tests, and start() builds MainActivity through setup(). start, broadcast
 * and click all end in settle(), so the asserts that follow see what background tasks and their
 * main-looper posts did.
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Starts the app as its host does, with the stand-in server up, and waits for its background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Local broadcast action that moves the pager one page on; tests send it through broadcast().
     */
    static final String NEXT_PAGE = "org.example.android.prank_application.NEXT_PAGE";

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.campaign_monitor_api_key));
        // The geocoder lists are static and outlive a test, so a stale answer or query would leak
        // into the next one.
        AnsweringGeocoder.asked.clear();
        AnsweringGeocoder.answer.clear();
        // one process, one Application: the broadcast manager of an earlier test's Application goes
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    protected MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Lets the background tasks queued so far finish, and runs what they hand to the main looper. */
    protected void settle() throws InterruptedException {
        // Each round queues a marker behind the work already on the serial executor and idles the
        // main looper while waiting, so results posted back get run; later rounds catch work that
        // those posts queue in turn.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            long deadline = System.currentTimeMillis() + 20000;
            while (!done.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                // Fails the test after 20 seconds rather than hanging when background work never
                // finishes.
                assertTrue("background work still running", System.currentTimeMillis() < deadline);
            }
            // Runs posts made just before the marker was counted down.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void broadcast(String action) throws InterruptedException {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
        settle();
    }

    protected void click(int page, int id) throws InterruptedException {
        page(page).findViewById(id).performClick();
        settle();
    }

    protected ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.container);
    }

    protected int currentPage() {
        return pager().getCurrentItem();
    }

    /** Where the app keeps its rating flag. */
    protected SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("org.example.android.prank_application.PREFERENCES", 0);
    }

    /** The pager's page at this position. */
    protected Fragment fragment(int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>"; a
        // page not yet created gives null, and page() then throws NullPointerException.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }

    protected View page(int position) {
        return fragment(position).getView();
    }
}
