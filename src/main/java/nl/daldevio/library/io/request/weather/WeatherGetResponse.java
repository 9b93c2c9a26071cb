/*
 * Turns a weather reply into typed fields, starting from the object that the base constructor
 * leaves in response. The constructor reads every field at once, so one bad required key fails the
 * whole parse with InvalidResponseException. After that, the getters only return the stored
 * values. The coordinate pairs are boxed Doubles and stay null when either half of a pair is
 * missing or JSON null.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherGetResponse extends DaldeVioObjectResponse
{

    String name;
    Double lat;
    Double lon;
    Double exact_lat;
    Double exact_lon;
    String exact_sharing;
    String location;
    String country;
    String desc;
    String msg;
    String sharing;
    int outside_thermometer;
    JSONArray shared_thermometers;

    public WeatherGetResponse(String jsonString)
            throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        super(jsonString);

        try
        {
            name = response.getString("name");

            // Both keys must be present and non-null before either one is set, so a reply with lat
            // but a null lon leaves both fields null. isNull is also true for an absent key.
            if (!response.isNull("lat") && !response.isNull("lon"))
            {
                lat = response.getDouble("lat");
                lon = response.getDouble("lon");
            }
            if (!response.isNull("exact_lat") && !response.isNull("exact_lon"))
            {
                exact_lat = response.getDouble("exact_lat");
                exact_lon = response.getDouble("exact_lon");
            }

            // From here on, each key is read with a throwing getter, so all of these keys are
            // required for the parse to succeed.
            exact_sharing = response.getString("exact_sharing");

            location = response.getString("location");

            country = response.getString("country");

            desc = response.getString("desc");

            msg = response.getString("msg");

            sharing = response.getString("sharing");

            outside_thermometer = response.getInt("outside_thermometer");

            // Kept as a JSON array and converted to ints only when getShared_thermometers is
            // called.
            shared_thermometers = response.getJSONArray("shared_thermometers");

        }
        catch (JSONException e)
        {
            throw new InvalidResponseException(e);
        }

    }

    public String getCountry()
    {
        return country;
    }

    public String getDescription()
    {
        return desc;
    }

    /**
     * Null when the reply had no usable lat/lon pair.
     */
    public Double getLat()
    {
        return lat;
    }

    public String getLocation()
    {
        return location;
    }

    public Double getLon()
    {
        return lon;
    }

    /**
     * Null unless both exact_lat and exact_lon were non-null in the reply.
     */
    public Double getExactLat() {
        return exact_lat;
    }

    public Double getExactLng() {
        return exact_lon;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getName()
    {
        return name;
    }

    public String getSharing()
    {
        return sharing;
    }

    public int getOutside_thermometer()
    {
        return outside_thermometer;
    }

    public int[] getShared_thermometers()
    {
        // The result always has the array's length. An entry that cannot be read as an int is
        // printed and stays 0 at its index, so [4, "x", 7] gives {4, 0, 7}.
        int[] list = new int[shared_thermometers.length()];

        for (int i = 0; i < shared_thermometers.length(); i++)
        {
            try
            {
                list[i] = shared_thermometers.getInt(i);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return list;
    }

    public boolean isShared() {
        // The comparison ignores case, so "YES" or "Yes" also count as shared, and any other text
        // gives false. sharing is never null after construction, because the constructor requires
        // it.
        if (this.sharing.equalsIgnoreCase("yes"))
        {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isExactShared() {
        // Same rule for exact_sharing: "yes" in any case gives true, and anything else gives
        // false.
        if (this.exact_sharing.equalsIgnoreCase("yes"))
        {
            return true;
        }
        else {
            return false;
        }
    }
}
