/*
 * Runs the list download and the SAX parse in an AsyncTask, so the calling thread is not blocked.
 * It then calls WebResponse.onWebResponse on the main thread, whether the fetch succeeded or not.
 * The callback gets no arguments and reads AppListHandler.appList for the result.
 */
package com.milavia.android.LWPSMS.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches the more-apps list off the main thread, parses it with AppListHandler and reports back
 * on the main thread. A failed fetch or parse leaves AppListHandler.appList empty.
 */
public class HttpRequestHandler {

	public interface WebResponse {
		void onWebResponse();
	}

	/**
	 * Address of the more-apps list; the requested file name is appended to it. Points at the
	 * stand-in server of stubs/moreapps on this machine.
	 */
	public static String moreAppsUrl = "http://localhost:8000/moreapps.xml";

	WebResponse webResponse;

	public HttpRequestHandler(WebResponse webResponse) {
		this.webResponse = webResponse;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public void sendRequestForFile(String fileName) {
		new AsyncTask<String, Void, Void>() {
			protected Void doInBackground(String... urls) {
				try {
					URL url = new URL(urls[0]);
					InputStream in = url.openStream();
					try {
						SAXParserFactory.newInstance().newSAXParser().parse(in, new AppListHandler());
					} finally {
						// Closing in finally releases the stream even when the parse throws.
						in.close();
					}
					// icon links may be given relative to the list's address
					for (ApplicationBean app : AppListHandler.appList) {
						// Resolving against the list's URL turns a link such as icons/math.png
						// into a full URL on the same host and path, and leaves absolute links as
						// they are.
						app.setIconLink(new URL(url, app.getIconLink()).toString());
					}
				} catch (Exception e) {
					Log.e("HttpRequestHandler", "more apps list failed", e);
					// Any failure, including one after part of the list was parsed, leaves an
					// empty list and never a partial one.
					AppListHandler.appList = new ArrayList<ApplicationBean>();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				// Runs on the main thread after doInBackground, on success and on failure alike.
				webResponse.onWebResponse();
			}
		}.execute(moreAppsUrl + fileName);
	}
}
