/*
 * Sends a sharing name and two yes/no flags to the authenticated API after "wea/conf/". The
 * constructor stores the flags and a plus-joined name. getUrl turns each flag into a "yes" or "no"
 * segment. execute checks only that the reply parses.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class WeatherSetSharingRequest extends AuthenticatedDaldeVioRequest
{
    private boolean isSharing;
    private boolean isExactShared;
    private String name;

    public WeatherSetSharingRequest(ConnectionInfo connectionInfo,
            String name, boolean isSharing, boolean isExactShared)
    {
        super(connectionInfo);
        this.isSharing = isSharing;
        this.isExactShared = isExactShared;
        // name must be non-null, because replace is called on it directly. "My Station" becomes
        // "My+Station".
        this.name = name.replace(' ', '+');
    }

    @Override
    protected String getUrl()
    {
        String sharing = parseBooleanYesNo(isSharing);
        String exact = parseBooleanYesNo(isExactShared);

        // For name "My Station", sharing true and exact false, the path ends
        // wea/conf/My+Station/yes/no.
        return super.getUrl() + "wea/conf/" + name + "/" + sharing + "/" + exact;
    }

    public void execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        new DaldeVioResponse(executeRequest());
    }

    /**
     * Produces the lowercase words that WeatherGetResponse.isShared and isExactShared read back as
     * true or false.
     */
    public String parseBooleanYesNo(boolean value) {
        if (value)
        {
            return "yes";
        }
        else {
            return "no";
        }
    }
}
