/*
 * On a playback error, calls the page's VideoCallback.error() through a javascript: URL; returning
 * true marks the error handled, so MediaPlayer skips its completion listener.
 */
package io.presage.activities;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoAdActivity activity;

	VideoErrorListener(final VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer media, int what, int extra) {
		activity.webView.loadUrl("javascript:VideoCallback.error();");
		return true;
	}
}
