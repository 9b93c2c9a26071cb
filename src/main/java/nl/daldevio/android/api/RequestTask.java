/*
 * Executes an IBasicDaldeVioRequest on an AsyncTask worker thread while holding the application's
 * busy flag, then reports to an optional RequestListener. The busy state seen at construction is
 * saved. onPreExecute sets the flag to true before the request starts, and onPostExecute restores
 * the saved value before it calls the listener.
 */
package nl.daldevio.android.api;

import android.os.AsyncTask;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public final class RequestTask extends AsyncTask {

    private RequestListener listener;
    private IBasicDaldeVioRequest request;
    private TaskResult result = null;
    private IOException exception = null;
    /**
     * Captured when the task object is constructed, not when it executes. Example: a task built
     * while another holds the flag saves true, so the flag is still true when it finishes.
     */
    private boolean previousState = DaldeVioApplication.getInstance().isBusy();

    private boolean finished = false;

    public RequestTask(RequestListener listener, IBasicDaldeVioRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest();
    }

    @Override
    protected void onPreExecute() {
        DaldeVioApplication.getInstance().setBusy(true);
        super.onPreExecute();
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
        DaldeVioApplication.getInstance().setBusy(previousState);

        finished = true;
        if (listener != null) {
            // The listener takes a DaldeVioRequest, so the request given to the constructor must
            // be one for this cast to succeed.
            listener.onRequestResult((DaldeVioRequest) request, result);
        }
    }
}
