/*
 * Handles a tap on this device's own receiver entry by showing a long toast that it cannot be
 * managed here.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;

final class OwnDeviceClickListener implements Preference.OnPreferenceClickListener {
	OwnDeviceClickListener(final NotificationReceiverManageFragment fragment) {
		this.fragment = fragment;
	}

	final NotificationReceiverManageFragment fragment;
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.you_can_t_manage_the_receiver_for_your_own_device_), Toast.LENGTH_LONG).show();
		// Returning true marks the click as handled, so no further handling of the tap follows.
		return true;
	}
}
