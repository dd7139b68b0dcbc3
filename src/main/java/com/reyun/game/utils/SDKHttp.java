/*
 * Wraps one HTTP request in a Runnable without running it, so the caller picks the thread; on
 * Android it must not run on the main thread. A non-null body makes the request a JSON POST and
 * null makes it a plain GET. The body of a 2xx response is read in full and passed to onSuccess.
 * Anything else, including other status codes and the 3-second timeouts, goes to onFailure on that
 * same thread.
 */
package com.reyun.game.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** @description: HTTP transport of the tracking data, used when TCP is off */
public class SDKHttp {
	public interface ISDKHttpListener {
		void onSuccess(int statusCode, byte[] data);

		void onFailure(Throwable throwable, String message);
	}

	public static Runnable get(String url, ISDKHttpListener listener) {
		return postJson(url, null, listener);
	}

	/** json null: a GET */
	public static Runnable postJson(final String url, final String json, final ISDKHttpListener listener) {
		return new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(3000);
					connection.setReadTimeout(3000);
					if (json != null) {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json");
						OutputStream out = connection.getOutputStream();
						out.write(json.getBytes("UTF-8"));
						out.close();
					}
					int code = connection.getResponseCode();
					// Any status outside 2xx is thrown as an IOException so it reaches onFailure;
					// a 404 gives the message "HTTP 404".
					if (code / 100 != 2) throw new IOException("HTTP " + code);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
					in.close();
					if (listener != null) listener.onSuccess(code, body.toByteArray());
				} catch (Exception e) {
					if (listener != null) listener.onFailure(e, e.getMessage());
				}
			}
		};
	}
}
