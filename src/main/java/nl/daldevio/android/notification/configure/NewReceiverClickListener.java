package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import android.support.v7.preference.Preference;

import nl.daldevio.android.device.DeviceActivityHelper;
import nl.daldevio.android.device.FragmentActivity;

final class NewReceiverClickListener implements Preference.OnPreferenceClickListener {

	private final ReceiverPickerFragment fragment;

	NewReceiverClickListener(ReceiverPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ProfileFragment profileFragment = new ProfileFragment();

		Bundle b = new Bundle();
		b.putString(
				"nl.daldevio.android.loadclass",
				ProfileFragment.class.getName());
		b.putBoolean("nl.daldevio.android.notification.myprofile", true);

		profileFragment.setArguments(b);
		DeviceActivityHelper.openFragmentWithBackStack(
				fragment.getActivity(),
				profileFragment,
				FragmentActivity.class,
				"NotificationProfileFragment");

		fragment.getActivity().finish();
		return false;
	}
}
