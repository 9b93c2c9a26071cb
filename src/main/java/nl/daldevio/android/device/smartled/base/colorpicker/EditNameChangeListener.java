/*
 * Writes a name entered on the edit screen straight onto the fragment's light, then refreshes the
 * name summary and options menu.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import androidx.preference.Preference;

final class EditNameChangeListener implements Preference.OnPreferenceChangeListener {
	EditNameChangeListener(final SmartLedEditFragment fragment) {
		this.fragment = fragment;
	}

	final SmartLedEditFragment fragment;

	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object o) {
		fragment.light.setName((String) o);
		fragment.refreshSummary();
		// Returning true lets the preference keep the new value.
		return true;
	}
}
