/* Part of the backend's replacement (stubs/server), written for this project: it is not the real backend. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The JSON body of one request. */
public final class Req {
	public final JsonObject body;

	public Req(JsonObject body) {
		this.body = body;
	}

	/** The value as text; "" when absent or JSON null. */
	public String str(String key) {
		JsonElement e = body.get(key);
		if (e == null || e.isJsonNull()) return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The value as an int (from a string or a number); dflt when absent or not a number. */
	public int num(String key, int dflt) {
		try {
			return (int) Double.parseDouble(str(key).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The value as an array (also from the JSON text of an array); null when absent. */
	public JsonArray arr(String key) {
		JsonElement e = body.get(key);
		if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = JsonParser.parseString(e.getAsString());
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}
}
