/*
 * Runs the account login screen. The done button is relabelled as login; it reads the stored
 * username and password hash and starts a cloud login task, while a non-cancelable progress dialog
 * waits. onCloudResult fills the shared CloudState with the session and device list. With more
 * than one device it opens the picker activity; otherwise it stores the single device, or blanks
 * for none, and finishes with RESULT_OK. Preference changes keep the summaries and the button's
 * enabled state in step with whether both credentials are set.
 */
package nl.daldevio.android.cloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.cloud.CloudListener;
import nl.daldevio.android.api.cloud.CloudTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.request.cloud.CloudLoginRequest;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;
import nl.daldevio.library.io.response.cloud.CloudResponse;

public final class CloudAuthFragment extends PreferenceScreenFragment implements OnSharedPreferenceChangeListener, CloudListener {

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

	}

	/**
	 * Done button taken from the hosting activity; it is null when the layout has none, so each
	 * use in this class checks it first.
	 */
	Button doneButton;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		
		activity.setTitle(R.string.account);

		doneButton = (Button) activity.findViewById(R.id.done);

		if (doneButton != null) {
			doneButton.setVisibility(View.VISIBLE);
			doneButton.setText(R.string.pref_login);
			doneButton.setOnClickListener(new LoginClickListener(this));
		}

		addPreferencesFromResource(R.xml.cloud_auth_prefs);

		// Registered here and unregistered in onDetach, so summaries and the button state follow
		// edits while the fragment is attached.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();

		HWEditTextPreference nameText = (HWEditTextPreference) findPreference("cloudUsername");
		HWEditTextPreference passwordText = (HWEditTextPreference) findPreference("cloudPassword");

		nameText.setSummary(prefs.getString("cloudUsername", ""));
		// The password text is never shown; a fixed "set" summary appears only when a non-empty
		// hash is stored.
		if (prefs.getString("cloudPassword", "").length() > 0) {
			passwordText.setSummary(R.string.password_set);
		}

		// A null key skips the summary update and only sets the button state from the current
		// values, e.g. disabled when either credential is empty.
		onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), null);

		// Routes newly typed passwords through PasswordChangeListener, which stores a hash in
		// place of the typed text.
		passwordText.setOnPreferenceChangeListener(new PasswordChangeListener(this));

		findPreference("daldeVioOnlineRegister").setOnPreferenceClickListener(new OnlineRegisterListener(this));

		Preference preference = findPreference("daldeVioOnlineRegister");
		if (preference != null) {
			String summary = preference.getSummary().toString();
			if (summary.contains("__")) {
				preference.setSummary(SubTextFormatter.format(preference.getSummary()));
			}
		}
	}

	/**
	 * Kept so that onCloudResult can read the task's exception after a failed login.
	 */
	private CloudTask loginTask;

	protected final void startLogin(final String username, final String password) {

		// Shown before the task starts; it is not cancelable, so the user waits until
		// onCloudResult hides it.
		showProgressDialog(getActivity().getString(R.string.validating_account), getActivity().getString(R.string.please_wait_while_your_account_information_is_being_validated_));

		final CloudLoginRequest my = new CloudLoginRequest(username, password);
		final CloudTask loginTask = new CloudTask(this, my);
		loginTask.execute();
		this.loginTask = loginTask;		
	}

	@Override
	public final void onCloudResult(final CloudRequest request, final TaskResult taskResult) {

		// Hidden first on every result; showProgressDialog itself returns early once the fragment
		// is detached.
		showProgressDialog(null, null);

		// The fragment may have been detached while the task ran, and nothing below may use the
		// activity then.
		if (getActivity() == null) {
			return;
		}

		if (doneButton != null) {
			doneButton.setEnabled(true);
		}

		final CloudState cloudState = CloudState.getInstance();
		if (taskResult == TaskResult.Success) {
			// make sure old session data is removed
			nl.daldevio.android.application.DaldeVioApplication.getInstance().clearCookieStore();

			// fill cloudstate
			CloudLoginResponse response = (CloudLoginResponse) request.getResponse();
			cloudState.setSession(response.getSession());
			cloudState.setListOfHomeWizards(response.getListOfHomeWizards());

			// With two or more devices the user must choose one, and onActivityResult finishes
			// this screen afterwards. With exactly one, element 0's serial and name are saved;
			// with none, both keys are blanked.
			if (response.getListOfHomeWizards().size() > 1) {
				final Intent intent = new Intent(getActivity(), CloudDaldeVioPickerActivity.class);
				startActivityForResult(intent, 10);
			} else {
				SharedPreferences.Editor editor = getPreferenceScreen().getSharedPreferences().edit();
				if (response.getListOfHomeWizards().size() == 0) {
					editor.putString("connectionSerial", "");
					editor.putString("connectionName", "");
				} else {
					RemoteDaldeVio remoteDaldeVio = (RemoteDaldeVio) response.getListOfHomeWizards().get(0);
					editor.putString("connectionSerial", remoteDaldeVio.getSerial());
					editor.putString("connectionName", remoteDaldeVio.getName());
				}
				// commit writes synchronously, so the values are stored before finish;
				// CloudAuthenticationPreferencesActivity reloads its settings in finish.
				editor.commit();
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		} else {
			// Only an authentication failure reported by the cloud gets its own message; other
			// cloud error codes are logged and fall through to the generic communication error.
			if (taskResult == TaskResult.IOException && this.loginTask.getException() instanceof ErrorInCloudResponseException) {
				ErrorInCloudResponseException e = (ErrorInCloudResponseException) loginTask.getException();
				if (e.getErrorCode() == CloudResponse.Error.AuthenticationFailed) {
					showErrorDialog(getActivity().getString(R.string.authentication_failed), getActivity().getString(R.string.incorrect_account_dets_verify));
					return;
				}
				Log.w("CloudAuth", "Unhandled cloud error: " + e.getErrorCode());
			}

			showErrorDialog(getActivity().getString(R.string.communication_error), getActivity().getString(R.string.failed_to_communicate_with_daldevio_online));
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Whatever the picker returns, including a back press, this screen ends with RESULT_OK;
		// the request code is not checked.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	// ------------------- generic ---------------------------------
	private void showErrorDialog(String title, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);

		// Close only cancels the dialog, so the user stays on the form to correct the credentials.
		builder.setNegativeButton(R.string.dialog_close, new DialogCancelListener(this));

		builder.setCancelable(true);
		builder.show();
	}

	private ProgressDialog progressDialog;

	// shows the progress dialog, or hides it when title or message is null
	private void showProgressDialog(String title, String message) {
		if(getActivity() == null) {
			return;
		}
		
		if (title == null || message == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} else {
			// Created once and reused for later logins; only the title and message change between
			// shows.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();

		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// A null key comes from the direct call in onActivityCreated, and summaries are left as
		// they are then.
		if (key != null) {
			// An empty password goes to the else branch, so its summary becomes the empty string.
			if (key.equals("cloudPassword") && sharedPreferences.getString(key, "").length() > 0) {
				findPreference(key).setSummary(R.string.password_set);
			} else {
				if (findPreference(key) != null) {
					findPreference(key).setSummary(sharedPreferences.getString(key, ""));
				}
			}
		}

		if (doneButton != null) {
			// Enabled only when both stored values are non-empty; a username with an empty
			// password, for example, disables it.
			if (sharedPreferences.getString("cloudUsername", "").length() > 0 && sharedPreferences.getString("cloudPassword", "").length() > 0) {
				doneButton.setEnabled(true);
			} else {
				doneButton.setEnabled(false);
			}
		}
	}
}
