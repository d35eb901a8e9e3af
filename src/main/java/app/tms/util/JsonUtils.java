/*
 * Wraps JSONObject.put so callers avoid the checked exception; a rejected put is only printed.
 */
package app.tms.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static void putJsonSafely(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
