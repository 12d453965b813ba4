/*
 * Shows one video advert full screen, with a WebView that loads the advert's page and a VideoView
 * that plays its video above the page in a FrameLayout. The advert is looked up in AdManager by
 * the id in the starting intent. Its parameters set muting, auto start, the show type, and the
 * video's size, margins and gravity. The page drives the advert and the video through two
 * JavaScript bridges, "Presage" and "PresageVideo". The package-private fields are shared state:
 * the prepared listener and the show, hide and remove runnables read and change them.
 */
package io.presage.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import io.presage.ads.AdManager;
import io.presage.ads.Advert;
import io.presage.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The class is used as an activity. It can view video advertisements. The ad
 * ID is passed as an extra in the intent, using the
 * "io.presage.extras.ADVERT_ID" key as its name.
 * 
 */
public class VideoAdActivity extends Activity {
	/**
	 * Usual log tags
	 */
	static String LOG_TAG = "PRESAGE", CLASS_TAG = "VideoAdActivity";
	/**
	 * The advertisement object
	 */
	private Advert advert;
	/**
	 * The area where everything happens
	 */
	WebView webView;
	/**
	 * The area where the video played
	 */
	VideoView videoView;

	/**
	 * Set by VideoAdPreparedListener once the video is prepared, and cleared together with
	 * videoView by RemoveVideoRunnable.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Is the video muted
	 */
	boolean muted;
	/**
	 * Should the video autostart
	 */
	boolean autoStart;
	/**
	 * Display type
	 */
	ShowType showType;
	/**
	 * Saved the margin for later
	 */
	int savedBottomMargin;

	public VideoAdActivity() {
		Log.i(LOG_TAG, "VideoAdActivity construction");
	}

	/**
	 * When the video ad activity is created, the activity looks up the
	 * advert object using the extra value put in the intent. It
	 * construct the web view and the video view and load everything in it.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		frameLayoutParams.setMargins(0, 0, 0, 0);
		setContentView(frameLayout, frameLayoutParams);
		// -1 means no margin is saved and the video is visible; the show and hide runnables and
		// the prepared listener rely on this marker.
		savedBottomMargin = -1;
		// The starting intent must carry extras, since getExtras() is used directly.
		String id = getIntent().getExtras().getString(
				"io.presage.extras.ADVERT_ID");
		advert = AdManager.getInstance().getAdvert(id);
		// An id that AdManager does not resolve ends the activity at once, before any view is
		// built; onPause then finds advert null.
		if (advert == null) {
			finish();
		} else {
			webView = new WebView(this);
			// Each advert page starts without cookies, history or cache left in the WebView.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			webView.clearHistory();
			webView.clearCache(true);
			webView.clearAnimation();
			webView.resumeTimers();
			videoView = new VideoView(this);
			videoView.setMediaController(null);
			videoView.requestFocus();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new WebViewInterface(this, this,
					advert, advert.getParameters(), advert.getParameters().getDetails()), "Presage");
			// Missing flags default to unmuted and auto start on.
			Boolean tmp = (Boolean) advert.getParameters().get("muted");
			if (tmp != null) {
				muted = tmp.booleanValue();
			} else {
				muted = false;
			}
			tmp = (Boolean) advert.getParameters().get("auto_start");
			if (tmp != null) {
				autoStart = tmp.booleanValue();
			} else {
				autoStart = true;
			}
			// Matching is exact and case sensitive, so any other value, e.g. "auto" in lower case,
			// falls through to DIRECT, the same as an absent show_type.
			String val = (String) advert.getParameters().get("show_type");
			if (val != null) {
				if (val.equals("AUTO")) {
					showType = ShowType.AUTO;
				} else {
					if (val.equals("MANUAL")) {
						showType = ShowType.MANUAL;
					} else {
						showType = ShowType.DIRECT;
					}
				}
			} else {
				showType = ShowType.DIRECT;
			}
			webView.addJavascriptInterface(new VideoJsInterface(this),
					"PresageVideo");
			webView.loadData("", "text/html", null);
			webView.setBackgroundResource(android.R.color.transparent);
			webView.setTag("webview");
			webView.setWebChromeClient(new VideoChromeClient(this));
			final String pageUrl = (String) advert.getParameters().get("webview_url");
			webView.setWebViewClient(new WebViewClient() {
				// other hosts open in the browser, away from the bridges
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A link whose host matches the webview_url host stays in the WebView. A link
					// to any other host goes to an ACTION_VIEW intent and is not loaded here; if
					// no app can handle it, the exception is swallowed and the link is simply
					// dropped.
					if (Uri.parse(pageUrl).getHost().equals(Uri.parse(url).getHost())) {
						return false;
					}
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}

				// without a video url, the loaded page hears the error
				@Override
				public void onPageFinished(WebView view, String url) {
					// videoView gets a parent only when a video URI exists further down. A
					// non-null but unattached view when the page finishes therefore means there is
					// no video. After RemoveVideoRunnable the field is null, so this check skips
					// the error call.
					if (videoView != null && videoView.getParent() == null) {
						view.loadUrl("javascript:VideoCallback.error();");
					}
				}
			});
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.loadUrl(pageUrl);
			frameLayout.addView(webView, frameLayoutParams);

			// The video starts full screen at the top left, and the advert's zone map can override
			// each of these values.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			Map<String, Object> zone = (Map<String, Object>) advert.getParameters().get(
					"zone");
			if (zone != null) {
				Map<String, Object> size = (Map<String, Object>) zone
						.get("size");
				if (size != null) {
					// Sizes and margins are dp values that are rounded and then converted to
					// pixels, while zero, negative or absent values keep the defaults; e.g. a
					// width of 160.6 becomes 161 dp before dpToPx.
					Double width = (Double) size.get("width");
					if (width != null && width > 0) {
						layoutParams.width = DisplayUtils
								.dpToPx((int) Math.round(width));
					}
					Double height = (Double) size.get("height");
					if (height != null && height > 0) {
						layoutParams.height = DisplayUtils
								.dpToPx((int) Math.round(height));
					}
				}
				Map<String, Double> margins = (Map<String, Double>) zone
						.get("margins");
				if (margins != null) {
					Double value = margins.get("left");
					if (value != null && value > 0) {
						layoutParams.leftMargin = DisplayUtils
								.dpToPx((int) Math.round(value));
					}
					value = margins.get("top");
					if (value != null && value > 0) {
						layoutParams.topMargin = DisplayUtils
								.dpToPx((int) Math.round(value));
					}
					value = margins.get("right");
					if (value != null && value > 0) {
						layoutParams.rightMargin = DisplayUtils
								.dpToPx((int) Math.round(value));
					}
					value = margins.get("bottom");
					if (value != null && value > 0) {
						layoutParams.bottomMargin = DisplayUtils
								.dpToPx((int) Math.round(value));
					}
				}
				ArrayList<String> gravities = (ArrayList<String>) zone
						.get("gravity");
				if (gravities != null) {
					// A gravity list replaces the default entirely. Flags are ORed together and
					// unknown strings add nothing, so ["top", "right"] gives TOP|RIGHT, and an
					// empty or all-unknown list leaves gravity at 0.
					layoutParams.gravity = 0;
					for (String gravity : gravities) {
						if (gravity.equals("top")) {
							layoutParams.gravity |= Gravity.TOP;
						} else {
							if (gravity.equals("left")) {
								layoutParams.gravity |= Gravity.LEFT;
							} else {
								if (gravity.equals("bottom")) {
									layoutParams.gravity |= Gravity.BOTTOM;
								} else {
									if (gravity.equals("right")) {
										layoutParams.gravity |= Gravity.RIGHT;
									} else {
										if (gravity.equals("center")) {
											layoutParams.gravity |= Gravity.CENTER;
										} else {
											if (gravity
													.equals("center_horizontal")) {
												layoutParams.gravity |= Gravity.CENTER_HORIZONTAL;
											} else {
												if (gravity
														.equals("center_vertical")) {
													layoutParams.gravity |= Gravity.CENTER_VERTICAL;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// the video stays hidden off screen until it is shown
			if (showType != ShowType.DIRECT) {
				// The real bottom margin is kept so the prepared listener (AUTO) or
				// ShowVideoRunnable (MANUAL) can restore it. DIRECT leaves the marker at -1, so
				// the video shows at once.
				savedBottomMargin = layoutParams.bottomMargin;
				layoutParams.bottomMargin = -99999;
			}
			// Each listener gets the activity and works directly on its fields.
			videoView.setOnPreparedListener(new VideoAdPreparedListener(this));
			videoView.setOnErrorListener(new VideoErrorListener(this));
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
			Uri uri = null;
			// An empty or absent video_url leaves uri null, so the video view is never attached
			// and onPageFinished reports the error to the page.
			String fullUrl = advert.getContent().getString("video_url");
			if (fullUrl != null && fullUrl.length() != 0) {
				uri = Uri.parse(fullUrl);
			}
			if (uri != null) {
				videoView.setVideoURI(uri);
				frameLayout.addView(videoView, layoutParams);
			}
			// Both statuses are sent as soon as the views are set up, before the video has been
			// prepared.
			advert.updateStatus("loaded");
			advert.updateStatus("shown");
		}
	}

	/**
	 * When the video ad activity pauses, the advert is cancelled and the
	 * activity finishes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Any pause, including leaving the app, cancels the advert and closes the activity.
		// Clearing advert keeps a later pause from ending it a second time.
		if (advert != null) {
			advert.endWithStatus("cancel");
			advert = null;
		}
		finish();
	}

	/**
	 * Override this method to make sure we can't leave the current advert
	 */
	@Override
	public void onBackPressed() {
		// Back presses are ignored, so the user can leave the ad only through paths that end in
		// finish(), such as a pause, which cancels the advert.
		return;
	}
}
