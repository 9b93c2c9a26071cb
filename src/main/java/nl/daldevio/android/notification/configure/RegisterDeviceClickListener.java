/*
 * Starts push registration of this device when the register entry is tapped.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class RegisterDeviceClickListener implements Preference.OnPreferenceClickListener {

	RegisterDeviceClickListener(final NotificationReceiverManageFragment fragment) {
		this.fragment = fragment;
	}

	final NotificationReceiverManageFragment fragment;
	
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// A new registrar is made for each tap. The fragment is passed as the listener so it
		// reloads the list when registration ends.
		new DeviceRegistrar().register(fragment.getActivity(), fragment);
		return false;
	}

}
