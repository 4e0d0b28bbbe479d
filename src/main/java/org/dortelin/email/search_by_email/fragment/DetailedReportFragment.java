/*
 * Takes an email address and submits it through SubscribeTask, together with a URL, list id and
 * API key from string resources. While the task runs, a loading view replaces the send button. A
 * result of 0 moves the wizard on by broadcasting NEXT_PAGE; any other result shows an error
 * dialog whose close button brings the send button back.
 */
package org.dortelin.email.search_by_email.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.http.SubscribeTask;

public class DetailedReportFragment extends BaseAdFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailed_report, container, false);
        initAdView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again each time onResume runs, replacing the previous ones on the view
        // from getView().
        setupListeners(getView());
    }

    private void setupListeners(View view) {
        EditText emailView = (EditText) view.findViewById(R.id.email);
        emailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    sendEmail();
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs after sending.
                return false;
            }
        });
        view.findViewById(R.id.send_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_email:
                sendEmail();
                break;
            default:
                break;
        }
    }

    private void sendEmail() {
        // Hiding the send button while the task runs stops a second tap from starting another
        // task.
        getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.send_email).setVisibility(View.GONE);
        new SubscribeTask() {
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Once the fragment has left its activity, there is no page to move or update.
                if (!isAdded()) {
                    return;
                }
                // Only a result of 0 advances; every other value counts as a rejected address.
                if (result == 0) {
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("org.example.android.prank_application.NEXT_PAGE"));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.wrong_email))
                            .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Puts the form back as it was, so the user can correct the
                                    // address and send again.
                                    getView().findViewById(R.id.loading).setVisibility(View.GONE);
                                    getView().findViewById(R.id.send_email).setVisibility(View.VISIBLE);
                                }
                            });
                    builder.create().show();
                }
            }
        }.execute(getString(R.string.campaign_monitor_url),
                ((EditText)getView().findViewById(R.id.email)).getText().toString(),
                getString(R.string.campaign_monitor_list_id), getString(R.string.campaign_monitor_api_key));
    }
}
