/*
 * Drives the connect step of the config wizard: it waits until the device has joined the DaldeVio
 * ad-hoc network, handshakes with it and then moves the wizard on. onActivityCreated wires the
 * connect button and, if the app-wide extras carry the connection-loss flag, starts ConnectTask at
 * once and hides the button. ConnectTask waits and handshakes on a background thread, passes
 * status text through publishProgress to the progress views, and finally either broadcasts the
 * next step or shows the button again for a retry.
 */
package nl.daldevio.android.config.dhcp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.HandshakeRequest;
import nl.daldevio.library.io.response.HandshakeResponse;

public class ConnectFragment extends Fragment {
    Button connectButton;
    private ConfigActivity activity;
    private String tag = ConnectFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set first because ConnectTask, which may start a few lines below, reads activity from
        // its background thread.
        activity = (ConfigActivity) getActivity();
        super.onActivityCreated(savedInstanceState);

        connectButton = (Button) getView().findViewById(R.id.connect_button);
        connectButton.setOnClickListener(new ScanButtonClickListener(this));

        // na verbindingsverlies de verbinding automatisch opnieuw opbouwen
        if (DaldeVioApplication.getInstance().getExtras().getBoolean("nl.daldevio.android.config.connectionloss", false)) {
            // executeOnExecutor exists only from API 11; the thread pool lets this task run beside
            // other AsyncTasks instead of queueing on the default serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ConnectTask().execute(new Void[0]);
            }
            // Hidden during the automatic reconnect; onPostExecute makes it visible again only
            // when the attempt fails.
            connectButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_connect, container, false);
    }


    public final ProgressBar getProgressBar() {
        // Returns null once the view is gone, so callers, including the background loop, can skip
        // UI work after teardown.
        if (getView() == null) return null;

        return (ProgressBar) getView().findViewById(R.id.progress);
    }

    public final TextView getProgressText() {
        // Has no null check, so it may only be called while getView() is non-null;
        // onProgressUpdate checks that first.
        return (TextView) getView().findViewById(R.id.progresstext);
    }


    final class ConnectTask extends SleepingTask {
        final ConnectFragment fragment = ConnectFragment.this;
	    /**
	     * Used for both phases of tryConnect, waiting for the network and retrying the handshake,
	     * each measured from startTime.
	     */
	    private long timeoutMillis = 15000;
        private long startTime = 0;
        private long retryDelayMillis = 5000;

        /**
         * Wacht tot het toestel met het ad-hoc netwerk van de DaldeVio verbonden is en voert daarna een handshake uit.
         */
        private Boolean tryConnect() {
            startTime = System.currentTimeMillis();
            // No upper bound on this wait: the timeout only switches the status text to a warning,
            // the loop keeps going until connected.
            while (activity.isConnectedToDaldeVio() == false) {

                Log.d(tag, "tick");

                // Once 15 s have passed, every later tick republishes the warning; with 5 s sleeps
                // the first one shows on the tick some 15 to 20 s in.
                if (System.currentTimeMillis() > startTime+timeoutMillis) {
                    publishProgress(new String[]{activity.getString(R.string.prefs_config_ad_hoc_reconnect_warning)});
                }

                if (getProgressBar() != null) {
                    // Posted to the main looper because this code runs on the background thread.
                    new Handler(Looper.getMainLooper()).post(new ShowViewRunnable(this));
                }
                Intent adHocIntent = new Intent();
                adHocIntent.setAction("nl.daldevio.android.config.dialog.connect.adhoc");
                activity.sendBroadcast(adHocIntent);
                sleepQuietly(this.retryDelayMillis);
            }

            // Restarted so the handshake phase gets its own 15 s window.
            startTime = System.currentTimeMillis();
            HandshakeResponse response = null;
            // Checked again because the connection can drop after the loop ends; then response
            // stays null and the failure branch runs.
            if (activity.isConnectedToDaldeVio()) {
                ConnectionInfo connectionInfo = new ConnectionInfo("169.254.1.1", 80, "12345");
                Intent connectionInfoIntent = new Intent();
                connectionInfoIntent.setAction("nl.daldevio.android.config.connectioninfo");
                connectionInfoIntent.setPackage(activity.getPackageName());
                connectionInfoIntent.putExtra("hostname", connectionInfo.getHostname());
                connectionInfoIntent.putExtra("port", connectionInfo.getPort());
                connectionInfoIntent.putExtra("password", connectionInfo.getPassword());
                activity.sendBroadcast(connectionInfoIntent);

                // Attempts follow each other without a pause; an IOException is only printed and
                // the next try starts, until a response arrives or 15 s pass.
                while (System.currentTimeMillis() < startTime + timeoutMillis && response == null) {
                    try {
                        response = new HandshakeRequest(connectionInfo, 0, 0).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(response != null) {
                double parsedVersion = response.getInformation().getParsedVersion();
                Intent fwVersionIntent = new Intent();
                fwVersionIntent.setAction("nl.daldevio.android.config.fwversion");
                fwVersionIntent.putExtra("fwversion", parsedVersion);
                activity.sendBroadcast(fwVersionIntent);
                DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.android.configmode.homewizardtype", response.getInformation().getType());
                publishProgress(new String[]{activity.getString(R.string.prefs_config_connection_successfully)});
            } else {
                DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.mayconnect", false);
                publishProgress(new String[]{activity.getString(R.string.prefs_config_ad_hoc_reconnect_warning2)});
            }

            // Keeps the final status text on screen for 3 s before onPostExecute runs.
            sleepQuietly(3000);
            return response != null;
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // The cast holds only because every publishProgress call here passes a String[].
            String[] messages = (String[]) values;
            Log.d(tag, "onProgressUpdate");

            // Progress may arrive after the fragment lost its activity or view, so text is set
            // only while both exist.
            if(getActivity() != null && getView() != null) {
                if(getProgressText() !=  null) {
                    getProgressText().setText(messages[0]);
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            if (getProgressBar() != null) {
                getProgressBar().setVisibility(View.VISIBLE);
            }
            getProgressText().setText(activity.getString(R.string.prefs_config_connection_searching_for_the_daldevio));
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return tryConnect();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean aBoolean = (Boolean) result;

            activity.sendDialogBroadcast(null, null, false);

            if (getProgressBar() != null) {
                getProgressBar().setVisibility(View.GONE);
            }

            if (aBoolean) {
                WizardStep step = WizardStep.Registration;

                // After an auto-reconnect the flag is cleared and the wizard resumes
                // ConfigActivity's saved step instead of Registration; clearing it stops the next
                // onActivityCreated from reconnecting again.
                if (DaldeVioApplication.getInstance().getExtras().getBoolean("nl.daldevio.android.config.connectionloss", false)) {
                    DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.config.connectionloss", false);

                    step = ConfigActivity.getSavedStep();
                }

                activity.sendWizardStepBroadcast(step);
            } else {
                // Shown again so the user can retry by hand.
                connectButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
