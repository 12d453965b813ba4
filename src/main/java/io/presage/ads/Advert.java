package io.presage.ads;

import android.util.Log;

import io.presage.Presage;
import io.presage.utils.IADHanlder;

import java.io.IOException;
import java.net.URLEncoder;

/** An advertisement, as the ad server gives it in JSON. */
public class Advert {
	private String id;
	private AdMap parameters;
	private AdMap content;
	/**
	 * transient keeps Gson from reading or writing it, so it is set after parsing.
	 */
	private transient IADHanlder handler;

	public String getId() {
		return id;
	}

	public AdMap getParameters() {
		return parameters;
	}

	public AdMap getContent() {
		return content;
	}

	public void setHandler(IADHanlder handler) {
		this.handler = handler;
	}

	/** Reports the status to the ad server, off the UI thread. */
	public void updateStatus(final String status) {
		final Presage presage = Presage.getInstance();
		// Queued on the SDK's single thread, so reports reach the server in call order.
		presage.execute(new Runnable() {

			@Override
			public void run() {
				try {
					presage.get("/status?id=" + URLEncoder.encode(id, "UTF-8")
							+ "&status=" + URLEncoder.encode(status, "UTF-8"));
				} catch (IOException e) {
					Log.w("PRESAGE", "status " + status + " not reported", e);
				}
			}
		});
	}

	/** Reports the status, forgets the advert and tells its handler. */
	public void endWithStatus(String status) {
		// The report is only queued here. The handler hears onAdClosed after the advert is already
		// gone from AdManager.
		updateStatus(status);
		AdManager.getInstance().removeAdvert(id);
		handler.onAdClosed();
	}
}
