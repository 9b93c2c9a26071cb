/*
 * Carries one code result across the delay that CodeSelectionFragment.onCodeResult posts for
 * successful generate requests. It keeps the fragment, request type, status and response unchanged
 * and, when run, passes them to handleResult, which does nothing unless the fragment is visible.
 */
package nl.daldevio.android.code;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.response.CodeResponse;

final class DelayedResponseRunnable implements Runnable {
    final CodeSelectionFragment fragment;
    final CodeRequest.RequestType requestType;
    final TaskResult status;
    final CodeResponse response;

    DelayedResponseRunnable(CodeSelectionFragment codeSelectionFragment, CodeRequest.RequestType requestType, TaskResult taskResult, CodeResponse codeResponse) {
        this.fragment = codeSelectionFragment;
        this.requestType = requestType;
        this.status = taskResult;
        this.response = codeResponse;
    }

    @Override
    public final void run() {
        this.fragment.handleResult(this.requestType, this.status, this.response);
    }
}
