/*
 * Fetches response bodies with HTTP GET. Every request first goes through toServer, which can send
 * it to another backend. getData tries the network when ConnectInternet reports a connection,
 * writes a successful body to FileDataCache under the unchanged URL, and falls back to that cache
 * otherwise. getDataNoCacahe skips the cache entirely. fetch is the one network path and is shared
 * with ImageLoader.
 */
package com.galvelor.nineexpress.dataload;

import android.content.Context;
import android.util.Log;

import com.galvelor.nineexpress.cache.FileDataCache;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.StreamTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches server responses with HTTP GET. getData keeps each body in the response cache
 * (FileDataCache) and answers from it when the network is off or the request fails;
 * getDataNoCacahe never touches the cache. Both return the body, or null when there is none.
 * Blocking: call from a worker thread.
 */
public class DataLoader {

	private static final String TAG = "DataLoader";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;
	private static final Pattern HTTP_URL = Pattern.compile("^https?://(.*)$", Pattern.CASE_INSENSITIVE);

	private Context context;

	public DataLoader(Context context) {
		this.context = context;
	}

	/**
	 * The backend setting: when the system property nineexpress.server is set (for example
	 * http://127.0.0.1:8765), http(s)://HOST/rest becomes SERVER/HOST/rest. Unset, the URL is
	 * returned unchanged.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("nineexpress.server");
		// An empty or unset property turns the rewrite off, and a null url passes through as null.
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		Matcher m = HTTP_URL.matcher(url);
		if (!m.matches()) {
			return url;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + "/" + m.group(1);
	}

	/**
	 * The body of url, fetched and stored in the cache; the cached body when the network is off
	 * or the request fails; null when neither exists. The cache key is the original url.
	 */
	public InputStream getData(String url) {
		if (url == null) {
			return null;
		}
		// A new cache object is made on every call; its constructor creates the "data" folder when
		// it is missing.
		FileDataCache cache = new FileDataCache(context);
		if (ConnectInternet.isConnectInternet(context)) {
			byte[] body = fetch(url);
			if (body != null) {
				try {
					// A failed cache write is only logged, and the fresh body is still returned.
					cache.put(url, body);
				} catch (IOException e) {
					Log.w(TAG, "cache write failed: " + url, e);
				}
				return new ByteArrayInputStream(body);
			}
		}
		// Reached when there is no connection or fetch returned null, so stale data is preferred
		// to nothing.
		return cache.get(url);
	}

	/**
	 * The body of url, fetched without the cache, or null when the network is off or the
	 * request fails.
	 */
	public InputStream getDataNoCacahe(String url) {
		if (url == null || !ConnectInternet.isConnectInternet(context)) {
			return null;
		}
		byte[] body = fetch(url);
		return body == null ? null : new ByteArrayInputStream(body);
	}

	/**
	 * GETs url (through toServer) and returns the whole body, or null on any failure or a
	 * non-2xx answer. Also used by ImageLoader.
	 */
	static byte[] fetch(String url) {
		HttpURLConnection conn = null;
		try {
			// A bad URL or a connection that is not HTTP throws, and that is caught below and
			// turned into null.
			conn = (HttpURLConnection) new URL(toServer(url)).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			int code = conn.getResponseCode();
			// Any status outside 200..299, including redirects that were not followed, counts as a
			// failure.
			if (code < 200 || code >= 300) {
				Log.w(TAG, "HTTP " + code + ": " + url);
				return null;
			}
			return StreamTool.read(conn.getInputStream());
		} catch (Exception e) {
			Log.w(TAG, "request failed: " + url + " (" + e + ")");
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on every path, the early returns included.
				conn.disconnect();
			}
		}
	}
}
