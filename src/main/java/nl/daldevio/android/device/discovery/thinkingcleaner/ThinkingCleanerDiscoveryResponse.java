/*
 * Parses the discovery reply as a JSON array and keeps the local_ip field of its first element. An
 * empty array, a missing field or malformed JSON leaves the address null.
 */
package nl.daldevio.android.device.discovery.thinkingcleaner;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThinkingCleanerDiscoveryResponse
{
    private String localIp;

    public ThinkingCleanerDiscoveryResponse(String data)
    {
        Log.d("TCDiscoveryResponse", "data: " + data);
        try
        {
            JSONArray jsonData = new JSONArray(data);
            // Only the first listed device is used; any further entries are ignored.
            if(jsonData.length() > 0)
            {
                JSONObject device = jsonData.getJSONObject(0);
                this.localIp = device.getString("local_ip");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public final String getLocalIp()
    {
        return localIp;
    }
}
