/*
 * Final screen with a thank-you text and an exit button that sends an EXIT local broadcast; the
 * button's listener is bound in onResume against the inflated view.
 */
package org.dortelin.email.search_by_email.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dortelin.email.search_by_email.R;

/**
 * Thank you text and exit button
 *
 */
public class ThanksFragment extends BaseAdFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thanks, container, false);
        initAdView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindExitButton(getView());
    }

    /**
     * Rebinding on every resume just replaces the same listener.
     */
    private void bindExitButton(View view) {
        view.findViewById(R.id.exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                // The fragment does nothing else on exit; acting on the broadcast is left to
                // whatever receiver is registered for it.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("org.example.android.prank_application.EXIT"));
                break;
        }
    }
}
