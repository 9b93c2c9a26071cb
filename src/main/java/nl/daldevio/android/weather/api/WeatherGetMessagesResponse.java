/*
 * Parses the messages reply by mapping each element of its "response" array to a Message with the
 * base class's Gson, keeping the reply's order.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import nl.daldevio.android.weather.feed.Message;

public class WeatherGetMessagesResponse extends WeatherApiResponse {

    private ArrayList<Message> messages = new ArrayList<Message>();

    public WeatherGetMessagesResponse(String response) {
        super(response);
        JsonArray array = getJsonObject().get("response").getAsJsonArray();

        for(JsonElement element : array){
            messages.add(getGson().fromJson(element, Message.class));
        }

    }

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
