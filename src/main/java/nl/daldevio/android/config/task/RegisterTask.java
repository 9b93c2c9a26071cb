/*
 * Registers the device in a background task by sending the email and then, only if that succeeds,
 * the password as a token, reporting progress through dialog broadcasts. On success it announces
 * the credentials in a package-scoped broadcast and moves the wizard to a step chosen from
 * firmware version and device type. Each outcome message stays on screen for three seconds before
 * the result is returned.
 */
package nl.daldevio.android.config.task;

import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.ConfigBundles;
import nl.daldevio.android.config.SleepingTask;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.HandshakeInformation;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.request.config.EmailSetRequest;
import nl.daldevio.library.io.request.config.TokenSetRequest;
import nl.daldevio.library.io.response.generic.ErrorCode;

public class RegisterTask extends SleepingTask {

	private final static String TAG = "a";
	private ConfigActivity activity;
	private ConnectionInfo connectionInfo;
	private String password;
	private String email;

	public RegisterTask(ConfigActivity activity, ConnectionInfo connectionInfo,
			String email, String password) {
		this.activity = activity;
		this.connectionInfo = connectionInfo;
		this.email = email;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "pre-excecute register");

		activity.sendDialogBroadcast(
				activity.getString(R.string.prefs_config_register_device_title),
				activity.getString(R.string.prefs_config_register_message),
				false);
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return registerDevice();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast relies on doInBackground returning registerDevice's Boolean.
		boolean wasSuccessful = (Boolean) result;

		activity.sendDialogBroadcast(null, null, false);

		WizardStep nextWizardStep = WizardStep.WifiList;

		// Example: firmware 2.52 on any device type goes to TimeZone; 2.5 on ethernet goes to
		// Finalize; 2.5 on another type keeps the WifiList default.
		if (wasSuccessful
				&& DaldeVioApplication.getInstance().getExtras()
						.getDouble("nl.daldevio.android.configmode.fwversion") >= 2.52) {
			// for firmware >= 2.52 always go to time zone
			nextWizardStep =  (WizardStep.TimeZone);
		} else if (wasSuccessful
				&& ConfigBundles.getDaldeVioType(DaldeVioApplication
						.getInstance().getExtras()) == HandshakeInformation.DaldeVioType.ethernet) {
			// for ethernet devices at firmware < 2.52 always call finalize
			nextWizardStep =  (WizardStep.Finalize);
		}

		// On failure no wizard step broadcast is sent, only the dialog broadcast with null title
		// and message above.
		if (wasSuccessful) {
			Log.d(TAG, "sending broadcast  =" + nextWizardStep);

			// send register broadcast
			Intent intent = new Intent();
			intent.setAction("nl.daldevio.android.config.register");
			// setPackage limits delivery to receivers in this app, since the intent carries the
			// email and password.
			intent.setPackage(activity.getPackageName());
			intent.putExtra("email", email);
			intent.putExtra("password", password);
			activity.sendBroadcast(intent);

			activity.sendWizardStepBroadcast(nextWizardStep);
		}

	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// publishProgress calls pass a String[] of title then message, which arrives here as
		// values.
		String[] strings = (String[]) values;
		String title = strings[0];
		String message = strings[1];
		activity.sendDialogBroadcast(title, message, false);

		super.onProgressUpdate(values);
	}

	private Boolean registerDevice() {
		Log.d(TAG, "doInBackground register");

		// register email

		boolean result = false;
		EmailSetRequest emailRequest = new EmailSetRequest(connectionInfo,
				email);
		try {
			Log.d(TAG, "registering with connectionInfo" + connectionInfo);
			result = emailRequest.execute();

			Log.d(TAG, "registering with connectionInfo result =" + result);
		} catch (ErrorInResponseException e1) {
			Log.d(TAG, e1.getMessage());
			e1.printStackTrace();
			// Only a TokenError publishes failure and cancels the task here; any other response
			// error just leaves result false.
			if (e1.getErrorCode() == ErrorCode.TokenError) {
				publishProgress(new String[] { activity
						.getString(R.string.prefs_config_register_device_title),
						activity.getString(R.string.prefs_config_register_failed) });
				this.cancel(true);
			}
		}
		if (result) {
			// register Token

			TokenSetRequest tokenRequest = new TokenSetRequest(connectionInfo,
					password);
			try {
				result = tokenRequest.execute();
				Log.d(TAG, "registering tokene result =" + result);
			} catch (ErrorInResponseException e) {
				Log.e(TAG, e.getMessage());
				result = false;
			}
		}
		if (result) {
			publishProgress(new String[] { activity
					.getString(R.string.prefs_config_register_device_title),
					activity.getString(R.string.prefs_config_register_success) });
		} else {
			publishProgress(new String[] { activity
					.getString(R.string.prefs_config_register_device_title),
					activity.getString(R.string.prefs_config_register_failed) });
		}
		// Waits 3 × 1000 ms so the success or failure message is visible before the result is
		// returned.
		sleepQuietly(3 * DateUtils.SECOND_IN_MILLIS);
		return result;
	}

}
