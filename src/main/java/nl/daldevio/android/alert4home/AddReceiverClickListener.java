/*
 * Starts registering this device for notifications when the "register this device" entry is
 * clicked. ThenFragment is passed in as the callback, and its setup-result methods rebuild the
 * receivers list afterwards.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.android.notification.configure.DeviceRegistrar;

/**
 * Register this device click listener
 */
final class AddReceiverClickListener implements Preference.OnPreferenceClickListener {
	final ThenFragment owner;

	AddReceiverClickListener(final ThenFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		new DeviceRegistrar().register(owner.getActivity(), owner);
		// Returning false reports the click as unhandled, so the preference's default click
		// handling still runs.
		return false;
	}
}
