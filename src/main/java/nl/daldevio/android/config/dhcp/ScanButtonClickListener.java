/*
 * Starts a ConnectTask of the given ConnectFragment on the AsyncTask thread pool and hides the
 * fragment's connect button, with no API level 11 branch.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.view.View;

final class ScanButtonClickListener implements View.OnClickListener {
        final ConnectFragment fragment;

        ScanButtonClickListener(ConnectFragment connectfragment) {
            fragment = connectfragment;
        }

        @Override
        public final void onClick(View view) {
            fragment.new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            fragment.connectButton.setVisibility(View.INVISIBLE);
        }
    }
