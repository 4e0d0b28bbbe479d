/*
 * Holds parsed content: a list of suggested applications and two flags named rating and container.
 * Until they are set, both flags are false and apps is null.
 */
package org.dortelin.email.search_by_email.http.json;

import java.util.List;

public class JsonContent {

	private List<SuggestedApplication> apps;

	private boolean rating;

	private boolean container;

	public List<SuggestedApplication> getApps() {
		return apps;
	}

	public void setApps(List<SuggestedApplication> apps) {
		this.apps = apps;
	}

	public boolean isRating() {
		return rating;
	}

	public void setRating(boolean rating) {
		this.rating = rating;
	}

	public boolean isContainer() {
		return container;
	}

	public void setContainer(boolean container) {
		this.container = container;
	}

}
