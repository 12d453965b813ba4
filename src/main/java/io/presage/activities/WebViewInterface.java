package io.presage.activities;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import io.presage.ads.AdMap;
import io.presage.ads.Advert;

import java.util.Map;

/** The page's "Presage" bridge: it reads the advert's details and closes it. */
final class WebViewInterface {
	final Activity activity;
	/**
	 * The map is kept by reference, so later changes to it show in getDetails.
	 */
	final Map<String, Object> details;

	WebViewInterface(final Context context, final Activity activity, final Advert advert,
			final AdMap parameters, final Map<String, Object> details) {
		this.activity = activity;
		this.details = details;
	}

	@JavascriptInterface
	public String getDetails() {
		// Numbers come back as the Doubles AdMap holds, so a JSON 30 is written as 30.0.
		return new Gson().toJson(details);
	}

	/** Finishes the screen: the advert then ends with "cancel" as it pauses. */
	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
