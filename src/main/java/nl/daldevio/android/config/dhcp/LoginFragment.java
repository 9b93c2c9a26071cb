/*
 * Wizard step where the user signs in to the cloud account. EmailWatcher and PasswordWatcher write
 * the email and passwordHash fields that canProceed checks. The next menu item starts a
 * CloudLoginRequest on a background CloudTask, and the outcome comes back in onCloudResult. On
 * success the credentials are stored, then either the picker opens for accounts with more than one
 * device or the single or empty device entry is saved and the activity finishes. The picker's
 * result returns through onActivityResult.
 */
package nl.daldevio.android.config.dhcp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.cloud.CloudListener;
import nl.daldevio.android.api.cloud.CloudTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.cloud.CloudDaldeVioPickerActivity;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.request.cloud.CloudLoginRequest;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;
import nl.daldevio.library.io.response.cloud.CloudResponse;

public class LoginFragment extends ConfigStepFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
	CloudListener {

	private final static String TAG = "d";
	private Button loginButton;
	/**
	 * Created on first use and then reused for later progress messages.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Kept so onCloudResult can inspect the exception of a failed login.
	 */
	private CloudTask loginTask;
	/**
	 * Package-private so the watchers can write them; passwordHash stays null until the password
	 * field is first edited.
	 */
	String	email = null;
	String	passwordHash = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.config_login_hwo, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.setNextVisible(true);
		this.setHasOptionsMenu(true);
		getActivity().setTitle(R.string.account);

		final EditText emailView = (EditText) getView().findViewById(R.id.email);
		emailView.addTextChangedListener(new EmailWatcher(this));

		EditText passwordView = (EditText) getView().findViewById(R.id.password);
		passwordView.addTextChangedListener(new PasswordWatcher(this));

		LinearLayout requiredView = (LinearLayout) (getView().findViewById(R.id.required));
		requiredView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public final boolean canProceed() {
		boolean ok = false;

		if (email != null) {
			boolean validMail = false;
			if (android.os.Build.VERSION.SDK_INT > 7) {
				validMail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
			} else {
				validMail = email.matches("^(.*)@(.*)\\.(.*)+$");
			}
			ok = validMail && (passwordHash != null);

		}

		return ok;
	}

	@Override
	public final void onCloudResult(CloudRequest req, final TaskResult result) {
		// Re-enabled on every outcome, undoing the disable in onOptionsItemSelected.
		activity.getNextMenuItem().setEnabled(true);

		// Credentials are stored before the detached-fragment check below, so they are saved even
		// if the activity is gone.
		if (result == TaskResult.Success) {
			Log.d(TAG, "Cloud request success. Putting login into sharedpreferences");
			SharedPreferences.Editor edit = getAppPreferences().edit();
			edit.putString("cloudPassword", passwordHash);
			edit.putString("cloudUsername", email);
			edit.putBoolean("daldevioOnline", true);
			edit.commit();
		}

		// Null title and message make showProgressDialog dismiss the dialog.
		showProgressDialog(null, null);

		// Everything below needs the hosting activity.
		if (getActivity() == null) {
			return;
		}

		if (loginButton != null) {
			loginButton.setEnabled(true);
		}

		final CloudState cloudState = CloudState.getInstance();

		if (result == TaskResult.Success) {
			CloudLoginResponse loginResponse = (CloudLoginResponse) req.getResponse();
			cloudState.setSession(loginResponse.getSession());
			cloudState.setListOfHomeWizards(loginResponse.getListOfHomeWizards());
			// Two or more devices open the picker with request code 10; its result is handled in
			// onActivityResult.
			if (loginResponse.getListOfHomeWizards().size() > 1) {
				Log.d(TAG, "SharedPreferences before starting picker: " + getAppPreferences() +
					" from preferenceManager: " + PreferenceManager.getDefaultSharedPreferences(getActivity()));
				Intent i = new Intent(getActivity(), CloudDaldeVioPickerActivity.class);
				startActivityForResult(i, 10);
			} else {
				SharedPreferences.Editor edit = getAppPreferences().edit();
				// An account with no devices stores empty serial and name strings, then finishes
				// like the single-device case.
				if (loginResponse.getListOfHomeWizards().size() == 0) {
					edit.putString("connectionSerial", "");
					edit.putString("connectionName", "");
				} else {
					RemoteDaldeVio remoteDaldeVio = loginResponse.getListOfHomeWizards().get(0);
					edit.putString("connectionSerial", remoteDaldeVio.getSerial());
					edit.putString("connectionName", remoteDaldeVio.getName());
				}
				edit.commit();
				ConfigActivity.disableDiscovery();
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		} else {
			// Only an authentication failure gets its own message and returns. Other cloud error
			// codes are logged and, like every other failure, fall through to the generic
			// communication error.
			if (result == TaskResult.IOException && loginTask.getException() instanceof ErrorInCloudResponseException) {
				ErrorInCloudResponseException ecre =
					(ErrorInCloudResponseException) loginTask.getException();
				if (ecre.getErrorCode() == CloudResponse.Error.AuthenticationFailed) {
					showErrorDialog(
						getActivity().getString(R.string.authentication_failed),
						getActivity().getString(R.string.incorrect_account_dets_verify));
					return;
				} else {
					Log.w(TAG, "Unhandled cloud error: " + ecre.getErrorCode());
				}
			}
			showErrorDialog(
				getActivity().getString(R.string.communication_error),
				getActivity().getString(R.string.failed_to_communicate_with_daldevio_online)
			);
		}
	}

	private static SharedPreferences getAppPreferences() {
		return DaldeVioApplication.getInstance().getSettings().getPreferences();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "resultcode: " + resultCode);
		// The request code is not checked; any RESULT_OK marks the device online with discovery
		// off and finishes the wizard.
		if (resultCode == Activity.RESULT_OK) {
			getActivity().setResult(Activity.RESULT_OK);
			ConfigActivity.disableDiscovery();
			ConfigActivity.setDaldevioOnline(true);
			ConfigActivity.setConnectionDiscovery(false);
			if (activity != null) {
				activity.sendFinishBroadcast();
				// The isFinishing check keeps finish from being called on an activity that is
				// already closing.
				if (!activity.isFinishing()) activity.finish();
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	private void showErrorDialog(String title, String message) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle(title);
		ab.setMessage(message);
		ab.setNegativeButton(R.string.dialog_close, new CancelClickListener(this));
		ab.setCancelable(true);
		ab.show();
	}

	private void showProgressDialog(final String title, final String message) {
		// Both strings must be non-null to show; any other call only dismisses a dialog that is
		// showing, so showProgressDialog(null, null) hides it.
		if (title != null && message != null) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
				progressDialog.setCancelable(false);
			}
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Email and hash are copied when the item is pressed, so later edits do not change this
		// request. super is called for every item.
		if (item == activity.getNextMenuItem()) {
			activity.getNextMenuItem().setEnabled(false);
			final String email = LoginFragment.this.email;
			final String pwHash = passwordHash;
			Log.d(TAG, "Logging in with: " + email);
			showProgressDialog(getActivity().getString(R.string.validating_account),
				getActivity().getString(R.string.please_wait_while_your_account_information_is_being_validated_));
			loginTask = new CloudTask(this, new CloudLoginRequest(email, pwHash));
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loginTask.execute();
			}
		}
		return super.onOptionsItemSelected(item);
	}

}
