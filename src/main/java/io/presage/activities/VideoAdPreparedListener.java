/*
 * Applies the advert's mute setting to the prepared player, shows the video when the show type is
 * AUTO and starts it when auto start is on, then calls the page's VideoCallback.prepared().
 */
package io.presage.activities;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

final class VideoAdPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoAdActivity activity;

	VideoAdPreparedListener(final VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer media) {
		activity.mediaPlayer = media;
		if (!activity.muted) {
			activity.mediaPlayer.setVolume(1.0F, 1.0F);
		} else {
			activity.mediaPlayer.setVolume(0.0F, 0.0F);
		}
		// Puts back the margin saved in onCreate and resets the -1 marker. With MANUAL the video
		// stays hidden until ShowVideoRunnable runs.
		if (activity.showType == ShowType.AUTO) {
			FrameLayout.LayoutParams oldLayoutParams = (FrameLayout.LayoutParams) activity.videoView
					.getLayoutParams();
			oldLayoutParams.bottomMargin = activity.savedBottomMargin;
			activity.videoView.setLayoutParams(oldLayoutParams);
			activity.savedBottomMargin = -1;
		}
		if (activity.autoStart) {
			activity.videoView.start();
		}
		activity.webView.loadUrl("javascript:VideoCallback.prepared();");
	}
}
