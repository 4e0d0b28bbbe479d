/*
 * Declares the one POST call that adds a subscriber. The Subscriber body is converted to JSON and
 * listId is filled into the path.
 */
package org.dortelin.email.search_by_email.http;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.Call;

import com.squareup.okhttp.ResponseBody;

import org.dortelin.email.search_by_email.http.json.Subscriber;

public interface SubscriberApi {

	@POST("/api/v3.1/subscribers/{listId}.json")
	Call<ResponseBody> subscribe(@Body Subscriber subscriber,
			@Path("listId") String listId);

}
