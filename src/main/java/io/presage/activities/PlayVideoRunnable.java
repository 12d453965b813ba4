/*
 * Starts the activity's video on the UI thread when the page asks for it, and logs the request
 * even after the video was removed.
 */
package io.presage.activities;

final class PlayVideoRunnable implements Runnable {
    final VideoJsInterface owner;

    PlayVideoRunnable(final VideoJsInterface owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.videoView != null) {
            owner.activity.videoView.start();
        }
        owner.logAction("play video");
    }
}
