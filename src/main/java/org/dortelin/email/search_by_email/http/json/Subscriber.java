/*
 * Request body for a subscription: Gson serializes the email address together with optIn and
 * subscribed, and both flags are always true.
 */
package org.dortelin.email.search_by_email.http.json;

public class Subscriber {
	public Subscriber(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	private String emailAddress;
	private boolean optIn = true;
	private boolean subscribed = true;

	public String getEmailAddress() {
		return emailAddress;
	}

}
