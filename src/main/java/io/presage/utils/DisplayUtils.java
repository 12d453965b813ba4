package io.presage.utils;

import android.content.res.Resources;

public final class DisplayUtils {
	/** Converts density-independent pixels to pixels, by the display's density. */
	public static int dpToPx(int dp) {
		// For example, 7 dp at density 1.5 is 10.5, which rounds to 11 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
