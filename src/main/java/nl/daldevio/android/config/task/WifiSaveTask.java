/*
 * Saves Wi-Fi settings to the device in config mode in a background task: first the SSID, then,
 * only if that succeeds, the passphrase, each request built with connection info fetched from
 * ConfigActivity. Progress and the outcome are shown through dialog broadcasts, the outcome is
 * held for three seconds, and a success moves the wizard to the Coffee step.
 */
package nl.daldevio.android.config.task;

import android.text.format.DateUtils;

import nl.daldevio.android.R;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.request.config.ConfPhraseSetRequest;
import nl.daldevio.library.io.request.config.ConfSSIDSetRequest;

public final class WifiSaveTask extends SleepingTask {

	private ConfigActivity activity;
	private String ssid;
	private String passphrase;

	public WifiSaveTask(ConfigActivity activity, String ssid,
			String passphrase) {
		this.activity = activity;
		this.ssid = ssid;
		this.passphrase = passphrase;
	}

	@Override
	protected void onPreExecute() {
		activity.sendDialogBroadcast(
				activity.getString(R.string.prefs_config_wifi_saving_title),
				activity.getString(R.string.prefs_config_wifi_saving_message),
				false);
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return saveWifi();
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean wasSuccessful = (Boolean) result;
		activity.sendDialogBroadcast(null, null, false);
		// A failed save sends no wizard step, only the dialog broadcast with null title and
		// message above.
		if (wasSuccessful) {
			activity.sendWizardStepBroadcast(WizardStep.Coffee);
		}

		super.onPostExecute(wasSuccessful);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// Values arrive as the String[] of title then message passed to publishProgress in
		// saveWifi.
		String[] strings = (String[]) values;
		String title = strings[0];
		String message = strings[1];
		activity.sendDialogBroadcast(title, message, false);
		super.onProgressUpdate(values);
	}

	private Boolean saveWifi() {

		// create new request and execute

		boolean result = false;
		ConfSSIDSetRequest request;

		try {
			request = new nl.daldevio.library.io.request.config.ConfSSIDSetRequest(
					ConfigActivity.getConfigModeConnectionInfo(), ssid);
			result = request.execute();
		} catch (ErrorInResponseException e) {
			e.printStackTrace();
			result = false;
		}

		// now send secret
		ConfPhraseSetRequest passphraserequest;

		// If the SSID request failed or threw, the passphrase is never sent and result stays
		// false.
		if (result) {
			try {
				passphraserequest = new ConfPhraseSetRequest(
						ConfigActivity.getConfigModeConnectionInfo(), passphrase);
				result = passphraserequest.execute();
			} catch (ErrorInResponseException e) {
				e.printStackTrace();
				result = false;
			}
		}

		if (result) {
			publishProgress(new String[] { activity
					.getString(R.string.prefs_config_wifi_saving_title),
					activity.getString(R.string.prefs_config_wifi_success) });
		} else {
			publishProgress(new String[] { activity
					.getString(R.string.prefs_config_wifi_saving_title),
					activity.getString(R.string.prefs_config_wifi_failed) });
		}
		// 3 × 1000 ms keeps the outcome message visible before the result is returned.
		sleepQuietly(3 * DateUtils.SECOND_IN_MILLIS);
		return result;
	}

}
