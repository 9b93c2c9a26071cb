/*
 * Starts creating a new receiver. It builds an SMS notification preferences fragment with
 * arguments, hands it to the hosting activity with a back stack entry, and then finishes the
 * picker activity.
 */
package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

final class NewReceiverClickListener implements Preference.OnPreferenceClickListener {

	private final ReceiverPickerFragment fragment;

	NewReceiverClickListener(ReceiverPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		SmsNotificationPreferences profileFragment = new SmsNotificationPreferences();

		// The arguments name the fragment class to load and set the myprofile flag to true.
		Bundle b = new Bundle();
		b.putString(
				"nl.daldevio.android.loadclass",
				SmsNotificationPreferences.class.getName());
		b.putBoolean("nl.daldevio.android.notification.myprofile", true);

		profileFragment.setArguments(b);
		DeviceHelper.openFragmentWithBackStack(
				fragment.getActivity(),
				profileFragment,
				FragmentActivity.class,
				"NotificationProfileFragment");

		// Finishing the picker after the hand-off keeps it from staying behind the new screen.
		fragment.getActivity().finish();
		return false;
	}
}
