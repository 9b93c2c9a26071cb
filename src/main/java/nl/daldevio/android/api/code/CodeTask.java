/*
 * Obtains a CodeResponse from the device off the UI thread and reports it to an optional
 * CodeListener, together with the request type and outcome. The caller either supplies a ready
 * CodeRequest, which is executed as is and reported as type Learn, or supplies only a RequestType,
 * from which executeRequest builds the matching request using the application's connection info.
 * On the library's IOException the response stays null and the result is IOException.
 */
package nl.daldevio.android.api.code;

import android.os.AsyncTask;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.code.CodeGenerateRequest;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;
import nl.daldevio.library.io.request.device.sensor.smoke.SmokeCodeLearnRequest;
import nl.daldevio.library.io.request.device.somfy.SomfyCodeLearnRequest;
import nl.daldevio.library.io.response.CodeResponse;

public final class CodeTask extends AsyncTask {

    /**
     * Captured at construction; its connection info is read only when the request is built on the
     * worker thread.
     */
    private DaldeVioApplication app;
    private CodeListener listener;
    private CodeResponse response = null;
    private CodeRequest.RequestType requestType;
    private TaskResult result = null;
    private IOException exception = null;
    private CodeRequest request = null;

    private boolean finished = false;

    /**
     * requestType must not be null: executeRequest switches on it, and a switch on a null enum
     * throws NullPointerException.
     */
    public CodeTask(CodeListener listener, CodeRequest.RequestType requestType) {
        app = DaldeVioApplication.getInstance();
        this.listener = listener;

        this.requestType = requestType;
    } // Constructor

    /**
     * Listeners cannot tell this case from a type-built Learn request, because both report
     * RequestType.Learn.
     */
    public CodeTask(CodeListener listener, CodeRequest request) {
        app = DaldeVioApplication.getInstance();
        this.listener = listener;

        this.request = request;
        this.requestType = CodeRequest.RequestType.Learn;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest();
    } // doInBackground

    public void notifyListener() {
        // Unregister the listener
        listener = null;

        // Without a receiver or before completion there is nothing to report
        if (listener == null || !finished) {
            return;
        } // if

        listener.onCodeResult(requestType, result, response);
    } // notifyListener()

    private Void executeRequest() {
        try {
            if (request == null) {
                // Example: LearnLeak falls into the shared group below and becomes a
                // CodeLearnRequest that carries that type, while plain Learn uses the constructor
                // without a type.
                switch (requestType) {
                    case Learn:
                        response = new CodeLearnRequest(app.getConnectionInfo()).execute();
                        break;

                    case Generate:
                        response = new CodeGenerateRequest(app.getConnectionInfo()).execute();
                        break;

                    case LearnSmoke:
                        response = new SmokeCodeLearnRequest(app.getConnectionInfo()).execute();
                        break;

                    case LearnBrel:
                    case LearnLeak:
                    case LearnContact868:
                    case LearnSmoke868:
                    case LearnSmartLedLight:
                    case LearnRemote:
                    case LearnDimmerSocket:
                    case LearnEnergySocket:
                        response = new CodeLearnRequest(app.getConnectionInfo(), requestType).execute();
                        break;

                    // GenerateSomfy and any type not listed above both produce a
                    // SomfyCodeLearnRequest.
                    case GenerateSomfy:
                    default:
                        response = new SomfyCodeLearnRequest(app.getConnectionInfo()).execute();
                        break;
                }
            } else {
                // Execute the prepared request
                response = request.execute();
            }

            // Reached only when execute returned without throwing.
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
        if (listener != null) {
            listener.onCodeResult(requestType, result, response);
        }
    }
}
