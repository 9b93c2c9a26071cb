/*
 * Handles incoming broadcasts by passing their action and extras to a background task. The task
 * reads the stored serial and cloud credentials, logs in to get a session, and then either reads
 * the current preset (CHECK action) or sets the preset given in the "preset" extra (SETPRESET
 * action). It then broadcasts one response intent through the application, carrying the serial, a
 * "cloudstatus" code and the preset. The task writes session, preset and lastException on the
 * receiver, and createConnectionInfo reads session, so connection info only works once login has
 * stored it.
 */
package nl.daldevio.android.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.CloudConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.exceptions.RequestFailedException;
import nl.daldevio.library.io.exceptions.ResourceNotFoundException;
import nl.daldevio.library.io.request.SetPresetRequest;
import nl.daldevio.library.io.request.StatusRequest;
import nl.daldevio.library.io.request.cloud.CloudLoginRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;

public class WearReceiver extends BroadcastReceiver
{
	public static final String TAG = WearReceiver.class.getSimpleName();
	private String email;
	private String password;
	private String serial;
	DaldeVioApplication application = DaldeVioApplication.getInstance();
	/**
	 * Stays null until a login succeeds; createConnectionInfo passes it into every device request.
	 */
	private String session = null;
	/**
	 * Sent back as is when no request produced a preset value.
	 */
	private int preset = -1;
	/**
	 * Holds the first failure. Once it is set, the remaining steps are skipped and the
	 * "cloudstatus" extra is derived from it.
	 */
	private IOException lastException = null;

	public WearReceiver()
	{

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d(TAG, "onReceive(" + context + ", " + intent + ")");

		// onReceive runs on the main thread, so the network work is handed to an AsyncTask and
		// only the action and extras are passed along.
		String action = intent.getAction();
		Bundle extras = intent.getExtras();

		(new ActionCheckTask(action, extras)).execute();
	}

	private final class ActionCheckTask extends AsyncTask
	{
		private String action;
		private Bundle extras;

		public ActionCheckTask(String action, Bundle extras)
		{
			super();
			this.action = action;
			this.extras = extras;
		}

		@Override
		protected final Object doInBackground(Object[] parameters) {

			serial = application.getSettings().getMacSerial();
			email = application.getSettings().getCloudUsername();
			password = application.getSettings().getCloudPassword();
			// The serial is checked before the credentials, so with both missing the reported code
			// is -20, not -10. An empty string counts as missing only for email and password.
			if (serial == null) {
				lastException = new ErrorCodeException(-20);
			}
			else if (password == null || "".equals(password) || email == null || "".equals(email)) {
				lastException = new ErrorCodeException(-10);
			}

			if (lastException == null) {
				CloudLoginRequest loginRequest = new CloudLoginRequest(email, password);
				Log.d(TAG, "tryLogin with email: " + email);
				try {
					loginRequest.execute();
					// The response is cast to CloudLoginResponse; the session it returns is what
					// createConnectionInfo later uses.
					session = ((CloudLoginResponse) loginRequest.getResponse()).getSession();
				} catch (IOException e) {
					lastException = e;
					e.printStackTrace();
				}
			}

			if (lastException == null) {
				// Any other action sends no device request and, if login succeeded, still
				// broadcasts status 0 with the current preset.
				if ("nl.daldevio.android.wear.CHECK".equals(action)) {
					StatusRequest request = new StatusRequest(createConnectionInfo());
					try
					{
						preset = request.execute().getPreset();
					}
					catch(IOException e)
					{
						e.printStackTrace();
						lastException = e;
					}
				} else if ("nl.daldevio.android.wear.SETPRESET".equals(action)) {
					// This local preset shadows the field, which is why the result is stored
					// through WearReceiver.this.preset below.
					int preset = extras.getInt("preset");
					SetPresetRequest request = new SetPresetRequest(createConnectionInfo(), preset);
					try {
						request.execute();
						// Stores the value reported by the request, not the value asked for in the
						// extra.
						WearReceiver.this.preset = request.getPresetValue();

					} catch (IOException e) {
						e.printStackTrace();
						lastException = e;
					}

				}
			}
			// Both actions reply with this same CHECK response action.
			Intent intent = new Intent("nl.daldevio.android.wear.response.CHECK");
			intent.putExtra("serial", serial);
			// The mapping is the cloud error's code for cloud errors, -1 for failed or not-found
			// requests, and the stored code for ErrorCodeException. Other IOException types add no
			// "cloudstatus" extra at all.
			if (lastException != null) {
				if (lastException instanceof ErrorInCloudResponseException) {
					ErrorInCloudResponseException e = (ErrorInCloudResponseException) lastException;
					intent.putExtra("cloudstatus", e.getErrorCode().getCode());
				} else if (lastException instanceof RequestFailedException || lastException instanceof ResourceNotFoundException) {

					intent.putExtra("cloudstatus", -1);
				} else if (lastException instanceof ErrorCodeException) {
					ErrorCodeException e = (ErrorCodeException) lastException;
					intent.putExtra("cloudstatus", e.getCode2());
				}
				Log.d(TAG, "lastException is not null");
			} else {
				intent.putExtra("cloudstatus", 0);
			}
			intent.putExtra("preset", preset);

			Log.d(TAG, "Sending: " + intent);
			application.sendBroadcast(intent);

			return null;
		}
	}

	/**
	 * Re-reads the serial and credentials from settings instead of using the task's copies. It
	 * pairs them with the current session, so it must run after login.
	 */
	private CloudConnectionInfo createConnectionInfo()
	{
		String serial = application.getSettings().getMacSerial();
		CloudConnectionInfo connectionInfo = new CloudConnectionInfo(session, serial);
		connectionInfo.setCloudEmail(application.getSettings().getCloudUsername());
		connectionInfo.setPassword(application.getSettings().getCloudPassword());
		return connectionInfo;
	}

	/**
	 * Carries a locally chosen integer code that the task reports unchanged as "cloudstatus".
	 */
	private final class ErrorCodeException extends IOException {
		private int code;
		public ErrorCodeException(int code) {
			this.code = code;
		}

		public final int getCode2()
		{
			return code;
		}
	}
}
