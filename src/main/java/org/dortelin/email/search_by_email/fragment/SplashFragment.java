/*
 * Welcome screen whose start button goes on through showInterstitialAd only when the device
 * reports a network connection, and otherwise shows an error dialog the user can dismiss. The
 * interstitial is requested as soon as the view is created.
 */
package org.dortelin.email.search_by_email.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dortelin.email.search_by_email.R;

/**
 * Welcome screen with a start button that needs a network connection to proceed
 *
 */
public class SplashFragment extends BaseAdFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash, container, false);
		view.findViewById(R.id.start).setOnClickListener(this);
		loadInterstitialAd();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start:
				if (isOnline()) {
					showInterstitialAd();
				} else {
					showNoInternetDialog();
				}
				break;
		}
	}

	/**
	 * The dialog is cancelable; both the OK button and back close it with no further action.
	 */
	private void showNoInternetDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setTitle(getString(R.string.app_name))
		.setMessage(getString(R.string.internet_connection_error_message))
				.setCancelable(true)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	private boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null; a connection that is still
		// being set up counts as online.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
