/*
 * Base for the weather API replies: it parses the body text into a JSON object that subclasses
 * read members from, and it offers a Gson instance for mapping those members onto model classes.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;

public class WeatherApiResponse {

    private JsonObject jsonObject;
    private Gson gson;

    public WeatherApiResponse(String response){
        try {
            // If parsing throws MalformedJsonException, the trace is printed and jsonObject stays
            // null.
            setJsonObject(response);
        } catch (MalformedJsonException e) {
            e.printStackTrace();
        }
         // Only fields annotated with @Expose are read or written; model fields without it keep
         // their defaults after mapping.
         gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    private void setJsonObject(String responseString) throws MalformedJsonException{
        this.jsonObject = new JsonParser().parse(responseString).getAsJsonObject();
    }

    public Gson getGson(){
        return gson;
    }
}
