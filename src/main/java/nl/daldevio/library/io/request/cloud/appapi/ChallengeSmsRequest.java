/*
 * Reads the SMS credit balance through the app-api challenge flow. ChallengeRequest.execute() sets
 * the timestamp and challenge, then calls executeRequest() here. The reply is wrapped in an
 * SmsCreditsResponse.
 */
package nl.daldevio.library.io.request.cloud.appapi;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.cloud.appapi.SmsCreditsResponse;

public class ChallengeSmsRequest extends ChallengeRequest {

    public ChallengeSmsRequest(ConnectionInfo connectionInfo, String serial) {
        super(connectionInfo, serial);
    }

    @Override
    public String getUrl() {
        // The base URL already ends with a slash after the challenge, so this gives
        // ".../challenge/sms/credits".
        return super.getUrl() + "sms/credits";
    }

    @Override
    protected SmsCreditsResponse executeRequest() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        return new SmsCreditsResponse(executeHttpRequest());
    }
}
