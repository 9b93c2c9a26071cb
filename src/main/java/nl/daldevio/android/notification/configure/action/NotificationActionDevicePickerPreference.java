/*
 * Device picker preference for notification actions. Cancelling its dialog selects no device, and
 * its check for usable devices warns the user with a long toast when the inherited check finds
 * none.
 */
package nl.daldevio.android.notification.configure.action;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class NotificationActionDevicePickerPreference extends AbstractDevicePickerPreference {

	public NotificationActionDevicePickerPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling is treated as choosing no device, passing null to selectDevice.
		selectDevice((DaldeVioDevice) null);
	}

	@Override
	public final boolean hasMatchingDevices() {
		// The inherited check alone decides the result; this override only adds the long toast
		// before returning false.
		if (!super.hasMatchingDevices()) {
        	Toast.makeText(
        		getContext(),
        		getContext().getString(R.string.no_switches_dimmers_scenes_or_somfy_blinds_to_add_an_action_for_),
        		Toast.LENGTH_LONG
        	).show();
            return false;
		}
        
        return true;
	}
}
