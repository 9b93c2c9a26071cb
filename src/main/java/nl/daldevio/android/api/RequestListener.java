/*
 * Callback through which RequestTask hands back a finished request and its outcome.
 */
package nl.daldevio.android.api;

import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public interface RequestListener {

    void onRequestResult(DaldeVioRequest request, TaskResult result);
}
