/*
 * Shows a web page in a web view with back and forward buttons that step through the page history.
 * When the view is created, the layout is inflated and passed to initAdView. The web view and the
 * buttons are wired on every resume, and the buttons sit in the hosting activity's layout.
 */
package org.dortelin.email.search_by_email.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.custom.AdvancedWebView;

public class WebViewFragment extends BaseAdFragment implements View.OnClickListener {

	private AdvancedWebView webView;

	// Creates the fragment's view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webview, container,
				false);
		initAdView(rootView);
		return rootView;
	}

	// Called when the fragment resumes
	@Override
	public void onResume() {
		super.onResume();

		// Runs on each resume, so the page reloads from the configured link every time the
		// fragment comes back into view.
		bindButtons(getView());
	}

	private void bindButtons(View root) {
		// The navigation buttons belong to the hosting activity's layout
		getActivity().findViewById(R.id.web_view_back).setOnClickListener(this);
		getActivity().findViewById(R.id.web_view_next).setOnClickListener(this);
		setupWebView(root);

	}

	private void setupWebView(View root) {

		// webView stays null until this runs, and onClick depends on the buttons being bound only
		// in this same path.
		webView = (AdvancedWebView) root.findViewById(R.id.webView);

		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setBuiltInZoomControls(false);

		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setGeolocationEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.loadUrl(getString(R.string.web_view_link));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_view_next:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;

		case R.id.web_view_back:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		}
	}

}
