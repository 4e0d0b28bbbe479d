/*
 * Posts an email address to a subscriber list over HTTP in the background and reports 0 for
 * success and 1 for failure. A new OkHttp client is built on each run. It gets a logging
 * interceptor first, then one that adds Basic authorization and a JSON Accept header. Retrofit
 * binds SubscriberApi to that client. The caller passes four strings in order: base URL, email
 * address, list id, and the key used as the Basic user name.
 */
package org.dortelin.email.search_by_email.http;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.dortelin.email.search_by_email.http.json.Subscriber;

public class SubscribeTask extends AsyncTask<String, Void, Integer> {

	@Override
	protected Integer doInBackground(final String... args) {
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);

		// Registered first so the logged request carries no credentials
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		// set your desired log level
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		okHttpClient.interceptors().add(logging);

		okHttpClient.interceptors().add(new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request request = chain.request();
				StringBuilder sb = new StringBuilder();
				// The key from args[3] is the user name and a fixed "x" is the password,
				// Base64-encoded without line breaks as Basic auth requires.
				sb.append(args[3]).append(":").append("x");
				String encoded = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
				request = request
						.newBuilder()
						.header("Authorization", "Basic " + encoded)
						.header("Accept", "application/json")
						.method(request.method(), request.body()).build();
				return chain.proceed(request);
			}
		});

		Retrofit retrofit = new Retrofit.Builder().baseUrl(args[0]).addConverterFactory(GsonConverterFactory.create())
				.client(okHttpClient).build();
		SubscriberApi subscriberApi = retrofit.create(SubscriberApi.class);
		
		try {
			retrofit.Response<ResponseBody> response = subscriberApi
					.subscribe(new Subscriber(args[1]), args[2]).execute();

			// Only 200 and 201 count as success; any other status, such as 400, returns 1.
			return response.code() == 200 || response.code() == 201 ? 0 : 1;
		} catch (Exception e) {
			Log.e(SubscribeTask.class.getName(), "", e);
			e.printStackTrace();
		}

		return 1;
	}

}
