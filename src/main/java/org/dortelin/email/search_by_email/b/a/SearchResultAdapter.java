/*
 * Renders search results as list rows that show name, phone, email and address, and turns a tap on
 * a row's report button into a page change. The tap stores the chosen result in the shared
 * SearchState and then sends a local broadcast. Whatever listens for that broadcast does the
 * actual page switch.
 */
package org.dortelin.email.search_by_email.b.a;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.data.SearchState;
import org.dortelin.email.search_by_email.http.json.SearchResult;

public class SearchResultAdapter extends ArrayAdapter<SearchResult> {

	private LayoutInflater inflater;

	public SearchResultAdapter(Context context, List<SearchResult> objects) {
		// The resource id of -1 is never used, because getView inflates every row itself.
		super(context, -1, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_search_result, parent, false);
		SearchResult item = getItem(position);
		((TextView) root.findViewById(R.id.name_value)).setText(item.getName());
		((TextView) root.findViewById(R.id.phone_value)).setText(item
				.getPhone());
		((TextView) root.findViewById(R.id.email_value)).setText(item
				.getEmail());
		((TextView) root.findViewById(R.id.address_value)).setText(item
				.getAddress());
		root.findViewById(R.id.detailed_report).setOnClickListener(
				new View.OnClickListener() {

					// Remembers the chosen result and asks for the next page
					@Override
					public void onClick(View v) {
						// The result is fetched again by the captured position, so the tap stores
						// whatever the list holds at that position when it is tapped.
						SearchState.setSelectedResult(getItem(position));
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
								new Intent("org.example.android.prank_application.NEXT_PAGE"));
					}
				});
		return root;
	}

}
