/*
 * Registers this device as a push notification receiver in three steps. It asks for a device name
 * in a dialog, stores that name locally, and runs a SetupTask whose result comes back to
 * onPushSetupResult. A progress dialog covers the task, and dialog listeners call back into
 * showNameDialog and registerDevice. Callers must call register first, because it sets the
 * activity and preferences that every later step uses.
 */
package nl.daldevio.android.notification.configure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.notification.setup.SetupListener;
import nl.daldevio.android.api.notification.setup.SetupTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.response.generic.ErrorCode;

public final class DeviceRegistrar implements SetupListener {
	Activity activity;
	private NotificationPreferences device;
	private ProgressDialog progressDialog;
	/**
	 * Whitelist checked by AlphanumericInputFilter: ASCII letters, digits, apostrophe and space.
	 */
	private String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890' ";
	/**
	 * When set, register skips the name dialog and registers directly under this name.
	 */
	private String pendingName = null;
	private SetupTask registerTask = null;

	public final void register(Activity a, SetupListener l) {
		device = DaldeVioApplication.getInstance().getNotificationConfigurator();
		activity = a;

		// The dialog suggests the stored name, or the device model when none is stored yet, so an
		// empty stored name becomes something like the model string.
		if (pendingName == null) {
			if (device.getName().length() == 0) {
				showNameDialog(Build.MODEL, l);
			} else {
				showNameDialog(device.getName(), l);
			}
		} else {
			registerDevice(pendingName, l);
		}
	}

	void showNameDialog(final String suggestion, final SetupListener l) {
		View root = LayoutInflater.from(activity).inflate(R.layout.name_input_dialog, null);
		EditText nameInput = (EditText) root.findViewById(R.id.name_input_dialog_name);
		nameInput.setText(suggestion);
		// Filters run in order: input is first cut to 50 characters, then rejected outright if it
		// contains any character outside allowedChars.
		nameInput.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(50),
				new AlphanumericInputFilter(),
		});

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		// Not cancelable, so the dialog closes only through OK, which registers or re-prompts, or
		// through Cancel, which dismisses it.
		alert.setCancelable(false);
		alert.setView(root);
		alert.setTitle(R.string.register_your_device);

		alert.setPositiveButton(R.string.dialog_ok, new RegisterNameConfirmListener(this, nameInput, suggestion, l));
		alert.setNegativeButton(R.string.dialog_cancel, new DismissClickListener(this));
		alert.show();
	}

	final void registerDevice(final String name, final SetupListener l) {
		showProgress(activity.getString(R.string.register_your_device), activity.getString(R.string.please_wait_device_registered));
		// The name is saved under the current id before the server call. The stored name is
		// therefore updated even if registration later fails.
		device.saveReceiver(device.getId(), name);

		// The registrar is the task's own listener, so it can hide progress and report errors; the
		// caller's listener is added so it also gets the result, for example to reload a list.
		registerTask = new SetupTask(this);
		registerTask.addListener(l);
		registerTask.execute();
	}

    private void showProgress(final String title, final String msg) {
		if (title == null || msg == null) {
			// Null title or message means hide: the dialog is dismissed only if one exists and is
			// showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}

		// The dialog is created once, with the activity current at that time, and reused with a
		// new title and message on later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity, R.style.Greyhound_Dialog);
			progressDialog.setCancelable(false);
		}

		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	@Override
	public final void onPushSetupResult(final TaskResult result) {
		showProgress(null, null);
		// The broadcast is sent for every result, not only for success.
		activity.sendBroadcast(new Intent("nl.daldevio.android.REGISTRATION_ID_CHANGED"));

		if (result == TaskResult.Success) {
			Toast.makeText(activity, activity.getString(R.string.succesful_register_device), Toast.LENGTH_SHORT).show();
		} else if (result == TaskResult.ConditionNotSatisfied) {
			int res = R.string.err_device_not_properly_connected_googleservices;
			boolean addAccountOption = true;

			System.err.println("C2DM Result == " + NotificationUtils.getInstance().getRegistrationState());

			// Only AccountMissing offers the add-account button. Every other registration state
			// shows a message with just Cancel.
			switch(NotificationUtils.getInstance().getRegistrationState()) {
			case AccountMissing:
				addAccountOption = true;
				res = R.string.err_no_google_account;
				break;
			case AuthenticationFailed:
				addAccountOption = false;
				res = R.string.err_invalid_password_google_account;
				break;
			case InvalidSender:
				addAccountOption = false;
				res = R.string.err_google_notif_server;
				break;
			case PhoneRegistrationError:
				addAccountOption = false;
				res = R.string.err_phone_tablet_not_properly_registered_google;
				break;
			case ServiceNotAvailable:
				addAccountOption = false;
				res = R.string.err_google_notif_server_not_availabe;
				break;
			case TooManyRegistrations:
				addAccountOption = false;
				res = R.string.err_too_many_registrations_device;
				break;
			default:
				addAccountOption = false;
				res = R.string.err_device_not_properly_connected_googleservices;
				break;
			}

			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setCancelable(false);
			alert.setTitle(R.string.registration_failed);

			if (addAccountOption) {
				alert.setPositiveButton(R.string.add_account, new AddGoogleAccountClickListener(this));
			}

			alert.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener(this));
			alert.setMessage(res);
			alert.show();
		} else {
			// For other failures the task's stored error decides the message: NoIdsLeft means the
			// receiver limit is reached, any other server error code is shown in the text, and
			// non-server errors get a generic message.
			if (registerTask.getError() instanceof ErrorInResponseException) {
				ErrorInResponseException err = (ErrorInResponseException) registerTask.getError();

				if (err.getErrorCode() == ErrorCode.NoIdsLeft) {
					Toast.makeText(activity, activity.getString(R.string.err_max_num_notif_receivers), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.internal_error_registering_device_try_again, err.getErrorCode()), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, R.string.err_internal_register_device_try_again_, Toast.LENGTH_LONG).show();
			}
		}
	}

    private final class AlphanumericInputFilter implements InputFilter {
		@Override
		public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
            for (int i = start; i < end; i++) {
                // indexOf works per character, so pasting "ab-c" is rejected as a whole because
                // '-' is not in the whitelist.
                if (allowedChars.indexOf(source.charAt(i)) < 0) {
                    Toast.makeText(activity, R.string.pref_not_alphanumeric, Toast.LENGTH_SHORT).show();
                    // Per the InputFilter contract, returning "" drops the whole inserted text,
                    // while returning null keeps the input unchanged.
                    return "";
                }
            }
            return null;
        }
	}

	@Override
	public final void onSmsSetupResult(final int r, final TaskResult result) {
		// DO NOTHING
	}
}
