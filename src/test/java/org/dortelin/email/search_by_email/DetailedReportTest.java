/*
 * Tests the email form on page 6: send() starts the app, jumps there, types an address and clicks
 * send, after which the tests read what StubServer kept or the error dialog.
 */
package org.dortelin.email.search_by_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** The detailed report page: the typed email is posted to the subscriber API. */
public class DetailedReportTest extends AppTestCase {

    private void send(String email) throws Exception {
        start();
        pager().setCurrentItem(6, false);
        ((EditText) page(6).findViewById(R.id.email)).setText(email);
        click(6, R.id.send_email);
    }

    @Test
    public void aGoodEmailIsSubscribedAndThePageMovesOn() throws Exception {
        send("Reader@Example.com");
        // The newest subscriber on the list is the one this send added.
        List<JsonObject> kept = StubServer.subscribers(activity.getString(R.string.campaign_monitor_list_id));
        JsonObject subscriber = kept.get(kept.size() - 1);
        // The address is posted with its case kept, unlike the search page, which lowercases it.
        assertEquals("Reader@Example.com", subscriber.get("emailAddress").getAsString());
        assertTrue(subscriber.get("optIn").getAsBoolean());
        assertTrue(subscriber.get("subscribed").getAsBoolean());
        assertEquals(7, currentPage());
    }

    @Test
    public void aRefusedEmailShowsTheErrorAndBringsTheSendButtonBack() throws Exception {
        send("reader@example");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.wrong_email), shadowOf(dialog).getMessage().toString());
        // While the refusal dialog is up the send button stays hidden; only the dialog's OK brings
        // it back and hides the loading view.
        assertEquals(View.GONE, page(6).findViewById(R.id.send_email).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, page(6).findViewById(R.id.send_email).getVisibility());
        assertEquals(View.GONE, page(6).findViewById(R.id.loading).getVisibility());
        assertEquals(6, currentPage());
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneIsDropped() throws Exception {
        start();
        // The gated task holds the serial executor, so the send request queued behind it cannot
        // run until the activity has been destroyed.
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ((EditText) page(6).findViewById(R.id.email)).setText("reader@example");
        page(6).findViewById(R.id.send_email).performClick();
        controller.pause().stop().destroy();
        gate.countDown();
        // No assertion follows: the test passes if the late answer reaches the destroyed screen
        // without throwing.
        settle();
    }
}
