package io.presage.ads;

import java.util.HashMap;
import java.util.Map;

/** An advert's parameters or content, as Gson reads them: numbers as Double, arrays as ArrayList. */
public class AdMap extends HashMap<String, Object> {
	public Map<String, Object> getDetails() {
		// Null when absent. A "details" value that is not a JSON object throws ClassCastException
		// here.
		return (Map<String, Object>) get("details");
	}

	public String getString(String key) {
		return (String) get(key);
	}
}
