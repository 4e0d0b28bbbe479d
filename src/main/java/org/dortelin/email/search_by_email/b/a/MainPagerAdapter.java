/*
 * Maps each of nine pager positions to a newly built screen fragment, in a fixed order from the
 * splash page through search results and report pages to a web page. FragmentPagerAdapter calls
 * getItem only when it holds no fragment for that position yet, so each screen is normally created
 * once and then reused. The switch alone sets the page order, and getCount must stay in step with
 * it.
 */
package org.dortelin.email.search_by_email.b.a;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.dortelin.email.search_by_email.fragment.BaseAdFragment;
import org.dortelin.email.search_by_email.fragment.DetailedReportFragment;
import org.dortelin.email.search_by_email.fragment.EnterNameFragment;
import org.dortelin.email.search_by_email.fragment.MapDetailsFragment;
import org.dortelin.email.search_by_email.fragment.RatingFragment;
import org.dortelin.email.search_by_email.fragment.SearchResultsFragment;
import org.dortelin.email.search_by_email.fragment.SplashFragment;
import org.dortelin.email.search_by_email.fragment.SuggestedAppsFragment;
import org.dortelin.email.search_by_email.fragment.ThanksFragment;
import org.dortelin.email.search_by_email.fragment.WebViewFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	public MainPagerAdapter(FragmentManager supportFragmentManager, Context context) {
		super(supportFragmentManager);
		this.context = context;
	}

	// Returns the fragment for the given page
	@Override
	public Fragment getItem(int index) {

		// Stays null for any index outside 0 to 8, and that null is what gets returned.
		BaseAdFragment fragment = null;

		switch (index) {
		case 0:
			fragment = new SplashFragment();
			break;

		case 1:
			fragment = new SuggestedAppsFragment();
			break;

		case 2:
			fragment = new RatingFragment();
			break;

		case 3:
			fragment = new EnterNameFragment();
			break;

		case 4:
			fragment = new SearchResultsFragment();
			break;

		case 5:
			fragment = new MapDetailsFragment();
			break;

		case 6:
			fragment = new DetailedReportFragment();
			break;

		case 7:
			fragment = new ThanksFragment();
			break;

		case 8:
			fragment = new WebViewFragment();
			break;

		}

		return fragment;
	}

	// Number of pages
	@Override
	public int getCount() {
		// Must equal the number of cases in getItem, or the pager would receive a null fragment
		// for the extra positions.
		return 9;
	}

}
