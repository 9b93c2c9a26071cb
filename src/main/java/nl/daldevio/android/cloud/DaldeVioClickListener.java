/*
 * Click handler for one picker entry. It stores the bound device's serial and name as the
 * connection preferences, then ends the picker with RESULT_OK; the login screen's onActivityResult
 * then finishes as well.
 */
package nl.daldevio.android.cloud;

import android.app.Activity;
import android.content.SharedPreferences;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceClickListener;
import androidx.preference.PreferenceManager;

import nl.daldevio.library.cloud.RemoteDaldeVio;

final class DaldeVioClickListener implements OnPreferenceClickListener {

	final CloudDaldeVioPickerFragment picker;
	final RemoteDaldeVio wizard;

	DaldeVioClickListener(CloudDaldeVioPickerFragment cloudDaldeVioPickerFragment, RemoteDaldeVio nextDaldeVio) {
		picker = cloudDaldeVioPickerFragment;
		wizard = nextDaldeVio;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(picker.getActivity());

		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("connectionSerial", wizard.getSerial());
		editor.putString("connectionName", wizard.getName());
		// commit writes synchronously, so both values are stored before the activities finish.
		editor.commit();

		picker.getActivity().setResult(Activity.RESULT_OK);
		picker.getActivity().finish();

		return false;
	}
}
