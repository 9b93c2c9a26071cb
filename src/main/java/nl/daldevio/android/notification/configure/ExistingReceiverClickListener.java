/*
 * Opens the receiver picker activity to choose an existing receiver. It then finishes the current
 * activity, so pressing back does not return to this choice screen.
 */
package nl.daldevio.android.notification.configure;

import android.content.Intent;
import androidx.preference.Preference;

final class ExistingReceiverClickListener implements Preference.OnPreferenceClickListener {

	private final ReceiverPickerFragment fragment;

	ExistingReceiverClickListener(ReceiverPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(fragment.getActivity(), ReceiverPickerActivity.class);
		fragment.startActivity(i);
		fragment.getActivity().finish();

		return false;
	}
}
