/*
 * Callback contract through which CloudTask reports a finished cloud request and its outcome.
 */
package nl.daldevio.android.api.cloud;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;

public interface CloudListener {

    void onCloudResult(CloudRequest requestType, TaskResult result);
}
