/*
 * Stops the ad activity's video, detaches its view from the parent layout and clears the
 * activity's video view and media player references.
 */
package io.presage.activities;

import android.view.ViewGroup;

final class RemoveVideoRunnable implements Runnable {
    final VideoJsInterface owner;

    RemoveVideoRunnable(final VideoJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Only a view still attached to a parent is handled. Clearing videoView afterwards makes
        // HideVideoRunnable and ShowVideoRunnable skip their layout work.
        if (owner.activity.videoView != null) {
            ViewGroup viewGroup = (ViewGroup) owner.activity.videoView.getParent();
            if (viewGroup != null) {
                owner.activity.videoView.stopPlayback();
                viewGroup.removeView(owner.activity.videoView);
                owner.activity.videoView = null;
                owner.activity.mediaPlayer = null;
            }
        }
        owner.logAction("remove video");
    }
}
