/*
 * Undoes HideVideoRunnable by putting back the video view's saved bottom margin and resetting
 * savedBottomMargin to the -1 marker.
 */
package io.presage.activities;

import android.widget.FrameLayout;

final class ShowVideoRunnable implements Runnable {
    final VideoJsInterface owner;

    ShowVideoRunnable(final VideoJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs only when a margin was saved, so showing a video that is already visible leaves its
        // layout alone; e.g. after hiding a 20 px margin, 20 is restored and savedBottomMargin
        // becomes -1.
        if (owner.activity.videoView != null && owner.activity.videoView.getParent() != null && owner.activity.savedBottomMargin != -1) {
            FrameLayout.LayoutParams oldLayoutParams = (FrameLayout.LayoutParams) owner.activity.videoView.getLayoutParams();
            oldLayoutParams.bottomMargin = owner.activity.savedBottomMargin;
            owner.activity.videoView.setLayoutParams(oldLayoutParams);
            owner.activity.savedBottomMargin = -1;
        }
        owner.logAction("show video");
    }
}
