/*
 * Parses JSON text whose top level must be an object into the given type, filling only fields
 * marked @Expose.
 */
package nl.daldevio.android.graph.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Parser {

	public static <T> T parse(String json, Class<T> type) {
		JsonObject job = new JsonParser().parse(json).getAsJsonObject();
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.fromJson(job, type);
	}
}
