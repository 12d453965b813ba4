package com.norsanix.horse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays Unity's part: starts the stand-in ad server, a game activity and WPresage. */
public class Game implements WHandler {
	/**
	 * Static, so one server serves every Game in the run. Port 0 lets the system pick a free port.
	 */
	static HttpServer server;
	public final List<String> heard = new ArrayList<String>();

	public Game() throws Exception {
		if (server == null) {
			server = AdServer.start(Path.of("stubs/adserver"), 0);
		}
		// The request log is shared, so it is cleared per game and tests can compare whole lists.
		AdServer.requests.clear();
		// Must come before WPresage.start(), since Presage.start reads this property.
		System.setProperty("io.presage.server", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		WPresage.initialize();
		WPresage.start();
	}

	/** Asks for an advert of the tag; gives the screen that it starts, if any. */
	public Intent serve(String tag) throws Exception {
		// heard keeps earlier answers, so the wait is for a new one rather than for any.
		int answers = heard.size();
		WPresage.adToServe(tag, this);
		await(() -> heard.size() > answers);
		// Null when no screen started, as for an advert not found.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the UI thread until done, for five seconds at most. */
	public static boolean await(BooleanSupplier done) throws Exception {
		// 500 rounds of 10 ms give the five seconds. Idling runs posted main-thread work, such as
		// the handler callbacks.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// False on timeout. Callers decide whether to assert it.
		return done.getAsBoolean();
	}

	void hear(String call) {
		System.out.println("handler: " + call);
		heard.add(call);
	}

	public void onAdFound() {
		hear("found");
	}

	public void onAdNotFound() {
		hear("not found");
	}

	public void onAdClosed() {
		hear("closed");
	}
}
