/*
 * When the video plays to its end, calls the page's VideoCallback.completed() by loading a
 * javascript: URL into the activity's WebView.
 */
package io.presage.activities;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoAdActivity activity;

	VideoCompletionListener(final VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer media) {
		activity.webView.loadUrl("javascript:VideoCallback.completed();");
	}
}
