package io.presage.activities;

/** How the video shows: DIRECT at once, AUTO when prepared, MANUAL when the page shows it. */
enum ShowType {
	/**
	 * Chosen by the advert's "show_type" parameter, which holds one of these names.
	 */
	AUTO, MANUAL, DIRECT
}
