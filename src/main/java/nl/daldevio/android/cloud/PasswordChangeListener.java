/*
 * Stores CloudHelper's hash of a newly entered password instead of the text itself.
 */
package nl.daldevio.android.cloud;

import android.content.SharedPreferences;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceChangeListener;

import nl.daldevio.library.cloud.CloudHelper;

/*package*/final class PasswordChangeListener implements OnPreferenceChangeListener {

	final CloudAuthFragment fragment;

	PasswordChangeListener(CloudAuthFragment cloudAuthFragment) {
		fragment = cloudAuthFragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		String value = (String) newValue;

		if (value.length() > 0) {
			// store the hash instead of the entered password
			SharedPreferences.Editor editor = fragment.getPreferenceScreen().getSharedPreferences().edit();
			editor.putString("cloudPassword", CloudHelper.getPasswordHash(value));
			editor.commit();

			// Returning false keeps the preference from saving the raw value, and the hash
			// committed above still notifies registered change listeners. An empty value returns
			// true and is saved as it is.
			return false;
		}

		return true;
	}
}
