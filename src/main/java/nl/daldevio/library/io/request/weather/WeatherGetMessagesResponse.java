/*
 * Parses the reply as JSON and looks up its "response" object. A JSON error is printed and not
 * rethrown, so construction always completes.
 */
package nl.daldevio.library.io.request.weather;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherGetMessagesResponse
{
    public WeatherGetMessagesResponse(String responseData)
    {
        try
        {
            JSONObject response = new JSONObject(responseData);

            response.getJSONObject("response");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
