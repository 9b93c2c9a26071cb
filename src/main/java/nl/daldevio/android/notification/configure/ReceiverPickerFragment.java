/*
 * Offers two choices for the SMS receiver: pick an existing one or create a new one. Each choice
 * is a preference row on a screen built in onActivityCreated, and each row has its own click
 * listener that takes over navigation.
 */
package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.PreferenceScreenFragment;

public final class ReceiverPickerFragment extends PreferenceScreenFragment {


	/**
	 * Left empty because the rows are created in onActivityCreated.
	 */
	@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey){
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setPreferenceScreen(
				getPreferenceManager().createPreferenceScreen(getActivity()));

		Preference existingButton = new Preference(getActivity());
		existingButton.setTitle(R.string.notif_receiver_picker_existing_title);
		existingButton.setSummary(R.string.notif_receiver_picker_existing_sum);
		existingButton.setOnPreferenceClickListener(new ExistingReceiverClickListener(this));

		Preference newButton = new Preference(getActivity());
		newButton.setTitle(R.string.notif_receiver_picker_new_title);
		newButton.setSummary(R.string.notif_receiver_picker_new_sum);
		newButton.setOnPreferenceClickListener(new NewReceiverClickListener(this));

		// The order of adding sets the order shown, so the existing-receiver choice appears first.
		getPreferenceScreen().addPreference(existingButton);
		getPreferenceScreen().addPreference(newButton);

		super.onActivityCreated(savedInstanceState);
	}
}
