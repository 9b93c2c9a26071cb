/*
 * Click handler for the direct-login button that starts a DirectLoginTask on the owning
 * DirectLoginIpFragment, built from the fragment's current hostname, port text and password.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.view.View;

import nl.daldevio.library.io.ConnectionInfo;

final class DirectLoginClickListener implements View.OnClickListener {
    final DirectLoginIpFragment owner;

    DirectLoginClickListener(DirectLoginIpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is used to let
        // the login run beside other tasks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            owner.new DirectLoginTask(new ConnectionInfo(owner.hostname, Integer.parseInt(owner.port), owner.password))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            owner.new DirectLoginTask(new ConnectionInfo(owner.hostname, Integer.parseInt(owner.port), owner.password)).execute();
        }
    }
}
