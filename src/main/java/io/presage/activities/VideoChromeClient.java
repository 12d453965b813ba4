/*
 * Each console message of the advert page's WebView goes to the log, prefixed with the activity's
 * class tag; returning true marks it handled.
 */
package io.presage.activities;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Writes the page's console messages to the log. */
final class VideoChromeClient extends WebChromeClient {
	final VideoAdActivity activity;

	VideoChromeClient(final VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage message) {
		Log.i(VideoAdActivity.LOG_TAG, VideoAdActivity.CLASS_TAG + ": " + message.message());
		return true;
	}
}
