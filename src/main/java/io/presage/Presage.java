package io.presage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import io.presage.activities.VideoAdActivity;
import io.presage.ads.AdManager;
import io.presage.ads.Advert;
import io.presage.utils.IADHanlder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The entry point of the SDK: asks the ad server for adverts and shows them. */
public class Presage {
	/**
	 * Eager singleton: SDK code and adverts share this one instance, so the server and executor
	 * set by start() hold for every caller.
	 */
	private static final Presage instance = new Presage();
	private Context context;
	private String server;
	private ExecutorService executor;

	public static Presage getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Reads the ad server's URL from the property "io.presage.server"; starts the calls' thread. */
	public void start() {
		// Read at each start(), so the property must be set before start() to point the SDK at a
		// server.
		server = System.getProperty("io.presage.server");
		// One thread runs every request and status report in submission order. execute() before
		// start() throws NullPointerException because the executor is still null.
		executor = Executors.newSingleThreadExecutor();
	}

	public void execute(Runnable call) {
		executor.execute(call);
	}

	/** GETs the path from the ad server; any answer but 200 is an error. */
	public String get(String path) throws IOException {
		// The path is appended as given, so callers must URL-encode query values themselves.
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(path + ": " + connection.getResponseCode());
			}
			return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}

	/** Asks the ad server for an advert of the tag: found, it is shown; the handler hears either way. */
	public void adToServe(final String tag, final IADHanlder handler) {
		execute(new Runnable() {

			@Override
			public void run() {
				// Any failure (network, non-200 answer, bad JSON, or an empty body that Gson reads
				// as null) leaves advert null and ends in onAdNotFound.
				Advert advert = null;
				try {
					advert = new Gson().fromJson(get("/ad?tag=" + URLEncoder.encode(tag, "UTF-8")), Advert.class);
				} catch (Exception e) {
					Log.w("PRESAGE", "no advert for " + tag, e);
				}
				final Advert found = advert;
				// Handler callbacks and startActivity run on the main thread, as IADHanlder
				// promises.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (found == null) {
							handler.onAdNotFound();
							return;
						}
						found.setHandler(handler);
						// The advert must be registered before the screen starts, because the
						// screen looks it up by the id in the intent.
						AdManager.getInstance().addAdvert(found);
						handler.onAdFound();
						Intent intent = new Intent(context, VideoAdActivity.class);
						intent.putExtra("io.presage.extras.ADVERT_ID", found.getId());
						// Android requires a new task when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		});
	}
}
