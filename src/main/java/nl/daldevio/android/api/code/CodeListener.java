/*
 * Callback that receives a code task's request type, its outcome and the response; the response is
 * null when the request failed.
 */
package nl.daldevio.android.api.code;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.response.CodeResponse;

public interface CodeListener {

    void onCodeResult(CodeRequest.RequestType requestType, TaskResult result, CodeResponse response);
}
