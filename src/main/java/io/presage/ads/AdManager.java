/*
 * Holds adverts from the moment Presage finds one until endWithStatus removes it, keyed by id; the
 * screen looks one up by the id in its intent. A second advert with the same id replaces the
 * first.
 */
package io.presage.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The adverts being served, by id. */
public class AdManager {
	private static final AdManager instance = new AdManager();
	private final Map<String, Advert> adverts = new ConcurrentHashMap<String, Advert>();

	public static AdManager getInstance() {
		return instance;
	}

	public Advert getAdvert(String id) {
		return adverts.get(id);
	}

	public void addAdvert(Advert advert) {
		adverts.put(advert.getId(), advert);
	}

	public void removeAdvert(String id) {
		adverts.remove(id);
	}
}
