/*
 * Rescans for networks on demand. It swaps in a fresh list pane fragment, reads it back into the
 * host's listFragment and starts the host's ScanTask, whose result fills that pane.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.view.View;

import nl.daldevio.android.R;

final class ScanClickListener implements View.OnClickListener {
        final WifiListFragment fragment;

        ScanClickListener(WifiListFragment wifilistfragment) {
            fragment = wifilistfragment;
        }

        @Override
        public final void onClick(View view) {
            fragment.replaceListFragment();
            // ScanTask's onPostExecute looks the pane up again before it populates it.
            fragment.listFragment = (WifiListFragment2) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.conf_listcontentpane);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                fragment.new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                fragment.new ScanTask().execute(new Void[0]);
            }
        }
    }
