/*
 * Runs a CloudRequest on an AsyncTask worker thread and reports the outcome on the UI thread to an
 * optional CloudListener. Among the tasks here, only this one exposes the caught IOException
 * through getException, so a listener told TaskResult.IOException can fetch the cause from the
 * task.
 */
package nl.daldevio.android.api.cloud;

import android.os.AsyncTask;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;

public final class CloudTask extends AsyncTask {

    private CloudListener listener;
    private CloudRequest request;
    private TaskResult result = null;
    private IOException exception = null;

    private boolean finished = false;

    public CloudTask(CloudListener listener, CloudRequest request) {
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

    /**
     * Null until the request throws the library's IOException. Because it is set on the worker
     * thread, read it after the result has been delivered.
     */
    public IOException getException() {
        return exception;
    }

    @Override
    protected void onPostExecute(Object obj) {
        finished = true;
        if (listener != null) {
            listener.onCloudResult(request, result);
        }
    }
}
