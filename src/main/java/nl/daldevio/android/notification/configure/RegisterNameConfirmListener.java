/*
 * Handles OK in the device-name dialog. An empty name shows a toast and opens the dialog again
 * with the original suggestion, while any other name starts registration.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.notification.setup.SetupListener;

final class RegisterNameConfirmListener implements DialogInterface.OnClickListener {
	RegisterNameConfirmListener(final DeviceRegistrar owner, final EditText nameInput, final String suggestion, final SetupListener l) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.name = suggestion;
		this.callback = l;
	}

	final DeviceRegistrar owner;
	final EditText nameInput;
	/**
	 * Holds the suggestion the dialog first showed, not the typed text, so a re-prompt starts from
	 * that suggestion.
	 */
	final String name;
	final SetupListener callback;
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only an empty name is rejected here, because the input filters already limited its
		// length and characters.
		if (nameInput.getText().toString().length() == 0) {
			Toast.makeText(owner.activity, owner.activity.getString(R.string.please_enter_a_valid_device_name_), Toast.LENGTH_SHORT).show();
			owner.showNameDialog(name, callback);
			return;
		}

		owner.registerDevice(nameInput.getText().toString(), callback);
	}
}
