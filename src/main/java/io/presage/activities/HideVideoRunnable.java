/*
 * Moves the ad activity's video view off screen by pushing its bottom margin far below the layout,
 * while keeping the old margin so it can be restored.
 */
package io.presage.activities;

import android.widget.FrameLayout;

final class HideVideoRunnable implements Runnable {
    final VideoJsInterface owner;

    HideVideoRunnable(final VideoJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A savedBottomMargin of -1 marks the video as visible; checking it means a second hide
        // cannot overwrite the saved margin with -99999.
        if (owner.activity.videoView != null && owner.activity.videoView.getParent() != null && owner.activity.savedBottomMargin == -1) {
            FrameLayout.LayoutParams oldLayoutParams = (FrameLayout.LayoutParams) owner.activity.videoView.getLayoutParams();
            owner.activity.savedBottomMargin = oldLayoutParams.bottomMargin;
            oldLayoutParams.bottomMargin = -99999;
            owner.activity.videoView.setLayoutParams(oldLayoutParams);
        }
        owner.logAction("hide video");
    }
}
