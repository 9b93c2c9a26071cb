/*
 * Loads the list of switch timers from the base URL plus "timers". execute parses the reply
 * through SwitchTimerListResponse and keeps the resulting list on this request object, so
 * getTimers can only return data after a successful execute.
 */
package nl.daldevio.library.io.request.timer;

import java.util.List;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.SwitchTimerListResponse;

public class TimerListRequest extends AuthenticatedDaldeVioRequest
{
    /**
     * Null until execute first succeeds. A failed parse throws before the assignment, so any list
     * from an earlier successful call stays in place.
     */
    private List<SwitchTimer> timers;

    public TimerListRequest(ConnectionInfo connectionInfo)
    {
        super(connectionInfo);
    }

    @Override
    protected String getUrl()
    {
        return super.getUrl() + "timers";
    }

    public TimerListRequest execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        String jsonData = executeRequest();

        timers = new SwitchTimerListResponse(jsonData).getTimers();

        // Returning this lets a caller write request.execute().getTimers() in one expression.
        return this;
    }

    public List<SwitchTimer> getTimers()
    {
        return timers;
    }
}
