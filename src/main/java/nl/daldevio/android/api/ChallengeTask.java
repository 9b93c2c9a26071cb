/*
 * Runs a ChallengeRequest on an AsyncTask worker thread and reports the outcome to an optional
 * ChallengeListener. doInBackground executes the request and records Success, or IOException when
 * the library's IOException is thrown. onPostExecute then runs on the UI thread and passes the
 * same request and that result to the listener.
 */
package nl.daldevio.android.api;

import android.os.AsyncTask;

import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.cloud.appapi.ChallengeRequest;

public final class ChallengeTask extends AsyncTask {

    private ChallengeListener listener;
    private ChallengeRequest request;
    private TaskResult result = null;
    private IOException exception = null;

    private boolean finished = false;

    public ChallengeTask(ChallengeListener listener, ChallengeRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest();
    }

    private Void executeRequest() {
        try {
            request.execute();
            result = TaskResult.Success;
        } catch (IOException e) {
            exception = e;
            result = TaskResult.IOException;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        finished = true;
        // A null listener is allowed; the request still runs, but no one is told the result.
        if (listener != null) {
            listener.onChallengeResult(request, result);
        }
    }
}
