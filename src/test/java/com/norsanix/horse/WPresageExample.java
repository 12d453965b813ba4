package com.norsanix.horse;

import adserver.AdServer;

import io.presage.activities.VideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start example: the game serves the "video" advert, opens its screen and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class WPresageExample {
	@Test
	public void run() throws Exception {
		Game game = new Game();
		ActivityController<VideoAdActivity> screen = Robolectric.buildActivity(VideoAdActivity.class, game.serve("video")).setup();
		// Pausing ends the advert with "cancel". The report goes out on the SDK thread, so it is
		// awaited.
		screen.pause();
		Game.await(() -> AdServer.requests.toString().contains("status=cancel"));
	}
}
