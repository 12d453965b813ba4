/*
 * WebView runs these bridge methods off the UI thread, so each one only posts a runnable through
 * runOnUiThread to change the video view. Each runnable is given this bridge so it can reach the
 * activity and logAction.
 */
package io.presage.activities;

import android.util.Log;
import android.webkit.JavascriptInterface;

/** The page's "PresageVideo" bridge: it drives the video. */
final class VideoJsInterface {
	final VideoAdActivity activity;

	VideoJsInterface(final VideoAdActivity activity) {
		this.activity = activity;
	}

	void logAction(String action) {
		Log.i(VideoAdActivity.LOG_TAG, VideoAdActivity.CLASS_TAG + ": " + action);
	}

	@JavascriptInterface
	public void showVideo() {
		activity.runOnUiThread(new ShowVideoRunnable(this));
	}

	@JavascriptInterface
	public void hideVideo() {
		activity.runOnUiThread(new HideVideoRunnable(this));
	}

	@JavascriptInterface
	public void removeVideo() {
		activity.runOnUiThread(new RemoveVideoRunnable(this));
	}

	@JavascriptInterface
	public void playVideo() {
		activity.runOnUiThread(new PlayVideoRunnable(this));
	}
}
