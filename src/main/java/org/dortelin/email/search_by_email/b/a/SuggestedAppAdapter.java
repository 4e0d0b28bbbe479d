/*
 * Renders suggested applications as list rows with a thumbnail, a title and a description. Picasso
 * fetches each thumbnail in the background and puts it into the row's image view once it has
 * loaded.
 */
package org.dortelin.email.search_by_email.b.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.http.json.SuggestedApplication;

public class SuggestedAppAdapter extends ArrayAdapter<SuggestedApplication> {

	private LayoutInflater inflater;

	public SuggestedAppAdapter(Context context,
			List<SuggestedApplication> objects) {
		super(context, -1, objects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_suggested_application,
				parent, false);

		SuggestedApplication suggestedApplication = getItem(position);

		// The image loads asynchronously, so a row can appear before its thumbnail does.
		Picasso.with(getContext().getApplicationContext())
				.load(suggestedApplication.getImageLink())
				.into(((ImageView) root.findViewById(R.id.thumbnail)));

		((TextView) root.findViewById(R.id.text)).setText(suggestedApplication
				.getTitle());

		((TextView) root.findViewById(R.id.description))
				.setText(suggestedApplication.getDescription());

		// The row carries its item as a tag, so code that holds only the view can get back the
		// SuggestedApplication behind it.
		root.setTag(suggestedApplication);
		return root;
	}

}
