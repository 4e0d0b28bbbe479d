package org.dortelin.email.search_by_email.http;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import b.h;
import b.r;

import com.a.a.aa;
import com.a.a.s;
import com.a.a.v;
import com.a.a.x;
import com.a.a.z;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.dortelin.email.search_by_email.http.json.Subscriber;

/**
 * Posts args[1] as a subscriber to list args[2] at base URL args[0], signing with args[3]; needs
 * four arguments, returns 0 on success and 1 otherwise.
 */
public class SubscribeTask extends AsyncTask<String, Void, Integer> {

	@Override
	protected Integer doInBackground(final String... args) {
		v okHttpClient = new v();
		okHttpClient.b(60, TimeUnit.SECONDS);
		okHttpClient.a(10, TimeUnit.SECONDS);
		okHttpClient.c(60, TimeUnit.SECONDS);

		// Registered first so the logged request carries no credentials
		com.a.a.b.a_2 logging = new com.a.a.b.a_2();
		// set your desired log level
		logging.a(com.a.a.b.a_2.a_3.BODY);
		okHttpClient.v().add(logging);

		okHttpClient.v().add(new s() {
			@Override
			public z a(s.a_2 chain) throws IOException {
				x request = chain.b();
				StringBuilder sb = new StringBuilder();
				// Key is the Basic user name with "x" as password, e.g. "k" becomes "k:x", encoded
				// "azp4".
				sb.append(args[3]).append(":").append("x");
				String encoded = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
				request = request
						.g()
						.a("Authorization", "Basic " + encoded)
						.a("Accept", "application/json")
						.a(request.d(), request.f()).a();
				return chain.a(request);
			}
		});

		b.s retrofit = new b.s.a_2().a(args[0]).a(h.a())
				.a(okHttpClient).a();
		SubscriberApi subscriberApi = retrofit.a(SubscriberApi.class);
		
		try {
			r<aa> response = subscriberApi
					.subscribe(new Subscriber(args[1]), args[2]).a();

			// Any other status, including other 2xx codes, counts as failure.
			return response.a() == 200 || response.a() == 201 ? 0 : 1;
		} catch (Exception e) {
			// Network and parsing errors are logged and also reported as 1.
			Log.e(SubscribeTask.class.getName(), "", e);
			e.printStackTrace();
		}

		return 1;
	}

}
