package org.dortelin.email.search_by_email.http;

import b.a.m;
import b.a.q;
import b.c;

import com.a.a.aa;

import org.dortelin.email.search_by_email.http.json.Subscriber;

public interface SubscriberApi {

	/**
	 * The listId argument is substituted into the path.
	 */
	@m(a = "/api/v3.1/subscribers/{listId}.json")
	c<aa> subscribe(@b.a.a_2 Subscriber subscriber,
			@q(a = "listId") String listId);

}
