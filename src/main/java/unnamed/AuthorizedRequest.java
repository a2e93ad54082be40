/*
 * Builds a request that carries a device token and sends it in a bearer Authorization header.
 */
package unnamed;

import app.di.viewmodel.CallbackDispatcher;

import com.bratenor.engine.device.token.DeviceTokenFetcher;

import java.util.HashMap;
import java.util.Map;

public final class AuthorizedRequest extends com.android.volley.toolbox.f_2 {
	public final DeviceTokenFetcher.DeviceToken token;

	public AuthorizedRequest(String url, DeviceTokenFetcher.DeviceToken token, CallbackDispatcher listener, ResponseCallback errorListener) {
		// 0 is a GET request, sent without a body
		super(0, url, null, listener, errorListener);
		this.token = token;
	}

	@Override
	public final Map getHeaders() {
		// Each call builds a new map that holds only this header, and token must be non-null; for
		// example, token "abc" gives "Bearer abc".
		Map headers = new HashMap();
		headers.put("Authorization", "Bearer " + token.getToken());
		return headers;
	}
}
