/*
 * Runs the final step of the configuration wizard: it shows a screen naming the configured SSID
 * and, once the view exists, starts a background task that sends one ad hoc configuration request
 * to the device, retrying on failure. The task and the fragment share state through the
 * application-wide extras Bundle, reading the SSID and token from it and writing flags back. On
 * success it stores how to reach the device next, either a fixed address when a static IP was
 * configured or discovery otherwise. Back on the UI thread it either broadcasts the Finalize
 * wizard step or shows a failure toast.
 */
package nl.daldevio.android.config.dhcp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.request.config.ConfAdHocRequest;
import nl.daldevio.library.io.request.config.ConfRequest;

public class CoffeeFragment extends ConfigStepFragment {
	private final static String TAG = "i";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.config_coffee, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView subtext = (TextView) getView().findViewById(R.id.subtext);
		final String ssid = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.ssid");
		subtext.setText(getActivity().getString(R.string.prefs_config_coffee_subtext, ssid));
		// From API 11, plain execute() runs tasks one at a time on a shared thread, so the thread
		// pool lets this task run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			new RebootTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new RebootTask().execute();
		}
	}

	@Override
	public final boolean canProceed() {
		// The user can never advance from this step; only the Finalize broadcast in onPostExecute
		// moves the wizard on.
		return false;
	}

	private final class RebootTask extends AsyncTask {
		/**
		 * Total attempts in sendConfiguration, counting attempts on the request's own connection
		 * and attempts with the token connection.
		 */
		private int retryCount = 5;
		/**
		 * Read when the task is constructed in onActivityCreated, so a token written to the extras
		 * later is not seen.
		 */
		private String token = DaldeVioApplication.getInstance().getExtras().getString("nl.daldevio.android.configmode.token");

		@Override
		protected final void onPostExecute(Object result) {
			// Unboxes the Boolean returned by doInBackground.
			boolean status = (Boolean)result;
			// Sent for both outcomes with no title or message, following the dialog opened in
			// onPreExecute.
			activity.sendDialogBroadcast(null, null, false);
			if (status) {
				DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.mayconnect", false);
				activity.restoreIpSettings();
				activity.sendWizardStepBroadcast(WizardStep.Finalize);
			} else {
				Toast.makeText(activity, R.string.prefs_config_finalize_reboot_failed, Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected final void onPreExecute() {
			activity.sendDialogBroadcast(
				activity.getString(R.string.prefs_config_finalize_dialogtitle),
				activity.getString(R.string.prefs_config_finalize_rebooting_daldevio), false);
			super.onPreExecute();
		}

		private boolean sendConfiguration(ConfRequest request) {
			// Same host and port as the config-mode connection, but carrying the token read when
			// the task was built.
			ConnectionInfo conn = new ConnectionInfo(activity.getConfigModeConnectionInfo().getHostname(),
				activity.getConfigModeConnectionInfo().getPort(), token);
			boolean success = false;
			// Stops at the first success. With retryCount 5, i runs from 0 to 4: attempts at i 0
			// to 2 use the request's own connection, and attempts at i 3 and 4 use conn.
			for (int i = 0; i < retryCount && !success; ++i) {
				try {
					// after three failed attempts, switch the request to the stored config-mode token
					if (i > 2) {
						Log.d(TAG, "Request failed " + (i - 1) + " times, trying request with new token");
						request.setConnection(conn);
						success = request.execute();
					} else {
						success = request.execute();
					}
				} catch (ErrorInResponseException e) {
					e.printStackTrace();
				}
			}
			return success;
		}

		@Override
		protected final Object doInBackground(Object[] params){
			final ConnectionInfo conn = activity.getConfigModeConnectionInfo();
			boolean success = sendConfiguration(new ConfAdHocRequest(conn, false, true));
			if (success) {
				// Written only on success, from the background thread.
				DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.rebootactionnext", true);
				Bundle b = DaldeVioApplication.getInstance().getExtras();
				// With a static IP, the fixed address is saved and connection discovery is
				// switched off; otherwise discovery is switched on. Both branches disable
				// discovery and mark the device offline.
				if (b.containsKey("nl.daldevio.android.configmode.staticip")) {
					ConfigActivity.saveConnectionInfo(new ConnectionInfo(
						b.getString("nl.daldevio.android.configmode.staticip"),
						ConfigBundles.getSetPort(b),
						b.getString("nl.daldevio.android.configmode.token")));
					ConfigActivity.setConnectionDiscovery(false);
					ConfigActivity.disableDiscovery();
					ConfigActivity.setDaldevioOnline(false);
				} else {
					ConfigActivity.setConnectionDiscovery(true);
					ConfigActivity.disableDiscovery();
					ConfigActivity.setDaldevioOnline(false);
				}
			}
			return success;
		}
	}
}
