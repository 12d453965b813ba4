package io.presage.utils;

/** The handler of one ad request: the SDK calls it back on the UI thread. */
public interface IADHanlder {
	/**
	 * Called before the advert's screen starts.
	 */
	void onAdFound();

	void onAdNotFound();

	/**
	 * Called once the advert has ended and its status report is queued.
	 */
	void onAdClosed();
}
