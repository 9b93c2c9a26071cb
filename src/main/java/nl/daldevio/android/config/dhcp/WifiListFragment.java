/*
 * Lists nearby wireless networks as one configuration step. On creation it swaps a fresh list
 * child fragment into the list pane and wires the manual-connect and scan buttons. On resume it
 * fills that child from scan results cached in the application's shared extras bundle, or starts a
 * background scan when none are cached. The scan task stores its outcome in the same bundle, even
 * when null. On success it fills the list; on failure it broadcasts a reconnect request while the
 * screen is visible.
 */
package nl.daldevio.android.config.dhcp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.config.ConfScanRequest;
import nl.daldevio.library.io.request.config.ConfScanResult;

public final class WifiListFragment extends ConfigStepFragment {
    private Button            scanButton;

    WifiListFragment2    listFragment;

    ConfigActivity            configActivity;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned here because the options menu and the scan task's broadcast both use
        // configActivity, so they depend on this having run first.
        configActivity = (ConfigActivity) getActivity();

        // The child gets this step's arguments; later code finds it by pane id rather than keeping
        // this instance.
        replaceListFragment();

        Button button1 = (Button) getView().findViewById(R.id.conf_manual_connect_button);
        button1.setOnClickListener(new ManualNetworkClickListener(this));

        scanButton = (Button) getView().findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new ScanClickListener(this));
    }

    @Override
    public final void onResume() {
        // Looked up again on each resume so the field refers to whichever child currently occupies
        // the pane.
        listFragment = (WifiListFragment2) getActivity().getSupportFragmentManager().findFragmentById(R.id.conf_listcontentpane);

        // A null entry means no scan is stored yet, or the last scan failed, since onPostExecute
        // stores null results too; either way a new scan starts.
        if (ConfigBundles.getConfScanResults(DaldeVioApplication.getInstance().getExtras()) == null) {
            // From API 11 the task runs on the thread pool so it does not queue behind other tasks
            // on the default serial executor; older versions use execute.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ScanTask().execute(new Void[0]);
            }
        } else {
            listFragment.setObjects(ConfigBundles.getConfScanResults(DaldeVioApplication.getInstance().getExtras()));
            listFragment.populate();
        }
        super.onResume();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_wifilist, container, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's shared next menu item is reused and retitled as the scan action for this
        // step.
        configActivity.getNextMenuItem().setVisible(true);
        configActivity.getNextMenuItem().setTitle(R.string.scan);
        super.onCreateOptionsMenu(menu, inflater);
    }

    final void replaceListFragment() {
        WifiListFragment2 nextFragment = new WifiListFragment2();
        nextFragment.setArguments(getArguments());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conf_listcontentpane, nextFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    final class ScanTask extends AsyncTask {
        /**
         * Set just before the connection-loss broadcast so one task sends it only once.
         */
        private boolean reconnectSent = false;

        @Override
        protected final Object doInBackground(Object... arg0) {
            return scanNetworks();
        }

        private ArrayList<ConfScanResult> scanNetworks() {
            ConnectionInfo ci = ConfigActivity.getConfigModeConnectionInfo();
            ConfScanRequest csi = new ConfScanRequest(ci);

            ArrayList<ConfScanResult> result = null;

            try {
                result = csi.execute();
                // An empty first answer triggers exactly one retry. If the retry throws, result
                // keeps the empty first list; if the first call throws, result stays null.
                if (result != null && result.isEmpty()) {
                    result = csi.execute();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected final void onPostExecute(Object o) {
            ArrayList<ConfScanResult> result = (ArrayList<ConfScanResult>) o;
            // Caches the result, null included, so the next onResume either reuses it or rescans.
            DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.android.configmode.confscanresults", result);

            // getActivity is null when the fragment was detached before the scan finished, so the
            // list is not touched then.
            if (result != null && getActivity() != null) {
                listFragment = (WifiListFragment2) getActivity().getSupportFragmentManager().findFragmentById(R.id.conf_listcontentpane);
                listFragment.setObjects(result);
                listFragment.populate();
            } else if(isVisible() && !reconnectSent) {
                reconnectSent = true;
                Intent intent = new Intent();
                intent.setAction("nl.daldevio.android.config.connectionloss");
                intent.putExtra("reconnect", true);
                configActivity.sendBroadcast(intent);                
            }
            super.onPostExecute(o);
        }
    }

    @Override
    public final boolean canProceed() {
        // This step never blocks moving on.
        return true;
    }
}
