package io.presage.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.norsanix.horse.Game;

import io.presage.ads.AdManager;
import io.presage.ads.Advert;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {
	/**
	 * The extra in which Presage puts the advert id for the screen.
	 */
	static final String ID = "io.presage.extras.ADVERT_ID";
	final Game game = new Game();
	ActivityController<VideoAdActivity> controller;

	public VideoAdActivityTest() throws Exception {
	}

	/**
	 * Builds and sets up the screen after the caller has edited the advert, and keeps the
	 * controller for later lifecycle steps such as pause. A second call overwrites the controller.
	 */
	VideoAdActivity open(Consumer<Advert> change) throws Exception {
		Intent intent = game.serve("video");
		change.accept(AdManager.getInstance().getAdvert(intent.getStringExtra(ID)));
		controller = Robolectric.buildActivity(VideoAdActivity.class, intent).setup();
		return controller.get();
	}

	/**
	 * The cast holds only while the activity lays the video out in a FrameLayout.
	 */
	FrameLayout.LayoutParams video(VideoAdActivity screen) {
		return (FrameLayout.LayoutParams) screen.videoView.getLayoutParams();
	}

	/**
	 * Gives the bridge registered as "PresageVideo", so tests call it as the page would.
	 */
	VideoJsInterface page(VideoAdActivity screen) {
		return (VideoJsInterface) shadowOf(screen.webView).getJavascriptInterface("PresageVideo");
	}

	@Test
	public void servesAdvertOfTagOrNone() throws Exception {
		Intent intent = game.serve("video");
		assertEquals(List.of("found"), game.heard);
		assertEquals(VideoAdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("video-1", intent.getStringExtra(ID));
		assertTrue(AdServer.requests.contains("/ad?tag=video"));

		game.heard.clear();
		// With no none.json, the server answers 404, Presage.get throws, the handler hears "not
		// found" and no activity starts, hence null.
		assertNull(game.serve("none"));
		assertEquals(List.of("not found"), game.heard);
	}

	@Test
	public void showsPageAndPlacesVideoHidden() throws Exception {
		VideoAdActivity screen = open(advert -> {});
		assertEquals("https://ads.example/video.html", shadowOf(screen.webView).getLastLoadedUrl());
		assertEquals("https://ads.example/video.mp4", shadowOf(screen.videoView).getVideoURIString());
		FrameLayout.LayoutParams params = video(screen);
		// The hidden video is pushed off screen by the bottom margin of -99999; showing it sets
		// the margin to 30.
		assertEquals(List.of(320, 180, 10, 20, 10, -99999), List.of(params.width, params.height,
				params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
		WebViewClient client = shadowOf(screen.webView).getWebViewClient();
		// A URL on the advert's own host stays in the WebView (false), while any other URL is
		// opened as a new activity with that URL as its data, as checked next.
		assertFalse(client.shouldOverrideUrlLoading(screen.webView, "https://ads.example/a.html"));
		assertTrue(client.shouldOverrideUrlLoading(screen.webView, "https://horse.example/"));
		assertEquals("https://horse.example/", shadowOf(screen).getNextStartedActivity().getDataString());
		// Status reports run on Presage's single-thread executor, so they reach the server in
		// order; waiting for the last one makes the full list stable.
		Game.await(() -> AdServer.requests.contains("/status?id=video-1&status=shown"));
		assertEquals(List.of("/ad?tag=video", "/status?id=video-1&status=loaded", "/status?id=video-1&status=shown"),
				AdServer.requests);
	}

	@Test
	public void unknownAdvertClosesScreen() {
		Intent intent = new Intent().putExtra(ID, "unknown");
		// An id that AdManager does not hold makes setup finish the screen.
		assertTrue(Robolectric.buildActivity(VideoAdActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void noVideoUrlTellsPageError() throws Exception {
		VideoAdActivity screen = open(advert -> advert.getContent().remove("video_url"));
		assertEquals("https://ads.example/video.html", shadowOf(screen.webView).getLastLoadedUrl());
		// Calls onPageFinished directly, as if the page had loaded; without a video URL the screen
		// reports an error to the page.
		shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, null);
		assertEquals("javascript:VideoCallback.error();", shadowOf(screen.webView).getLastLoadedUrl());
		// Passes only if showVideo copes with the missing video.
		page(screen).showVideo();
		// Empty content with the DIRECT show type must survive both setup and hideVideo.
		screen = open(advert -> {
			advert.getContent().clear();
			advert.getParameters().put("show_type", "DIRECT");
		});
		page(screen).hideVideo();
	}

	@Test
	public void showTypes() throws Exception {
		VideoAdActivity screen = open(advert -> advert.getParameters().put("show_type", "DIRECT"));
		assertEquals(30, video(screen).bottomMargin);

		// AUTO keeps the video hidden until the player reports it is prepared.
		screen = open(advert -> advert.getParameters().put("show_type", "AUTO"));
		assertEquals(-99999, video(screen).bottomMargin);
		shadowOf(screen.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(30, video(screen).bottomMargin);
	}

	@Test
	public void videoEventsReachPage() throws Exception {
		VideoAdActivity screen = open(advert -> {});
		ShadowVideoView video = shadowOf(screen.videoView);
		MediaPlayer player = new MediaPlayer();
		// With the served parameters, preparing tells the page, mutes the player and does not
		// start playback.
		video.getOnPreparedListener().onPrepared(player);
		assertEquals("javascript:VideoCallback.prepared();", shadowOf(screen.webView).getLastLoadedUrl());
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
		assertFalse(screen.videoView.isPlaying());
		assertTrue(video.getOnErrorListener().onError(player, 1, 0));
		assertEquals("javascript:VideoCallback.error();", shadowOf(screen.webView).getLastLoadedUrl());
		video.getOnCompletionListener().onCompletion(player);
		assertEquals("javascript:VideoCallback.completed();", shadowOf(screen.webView).getLastLoadedUrl());
	}

	@Test
	public void pageDrivesVideo() throws Exception {
		VideoAdActivity screen = open(advert -> {});
		VideoJsInterface page = page(screen);
		// Called from the main thread, runOnUiThread runs each runnable at once, so its effect can
		// be checked on the next line.
		page.showVideo();
		assertEquals(30, video(screen).bottomMargin);
		page.hideVideo();
		assertEquals(-99999, video(screen).bottomMargin);
		page.playVideo();
		assertEquals(ShadowVideoView.START, shadowOf(screen.videoView).getCurrentVideoState());
		// Clears videoView, which PlayVideoRunnable checks for null.
		page.removeVideo();
		assertNull(screen.videoView);
	}

	@Test
	public void pageReadsDetailsAndCloses() throws Exception {
		VideoAdActivity screen = open(advert -> {});
		WebViewInterface page = (WebViewInterface) shadowOf(screen.webView).getJavascriptInterface("Presage");
		// The duration shows as 30.0 because Gson reads JSON numbers into an AdMap as Double.
		assertEquals("{\"title\":\"Horse\",\"duration\":30.0}", page.getDetails());
		page.close();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leavingCancelsAdvert() throws Exception {
		VideoAdActivity screen = open(advert -> {});
		// A back press is ignored and the screen stays open.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		// Pausing ends the advert with "cancel": the handler hears "closed" and AdManager drops
		// the advert. The status request is sent off the UI thread, so the test has to wait for
		// it.
		controller.pause();
		assertEquals(List.of("found", "closed"), game.heard);
		assertNull(AdManager.getInstance().getAdvert("video-1"));
		assertTrue(Game.await(() -> AdServer.requests.contains("/status?id=video-1&status=cancel")));
	}
}
