/*
 * Callback contract through which ChallengeTask reports a finished challenge request and its
 * outcome.
 */
package nl.daldevio.android.api;

import nl.daldevio.library.io.request.cloud.appapi.ChallengeRequest;

public interface ChallengeListener {

    void onChallengeResult(ChallengeRequest requestType, TaskResult result);
}
