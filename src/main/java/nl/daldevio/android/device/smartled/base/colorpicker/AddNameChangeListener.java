/*
 * Copies a name entered on the add screen into the fragment's device parcel, then refreshes the
 * preview so the summary and save item update.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import androidx.preference.Preference;

final class AddNameChangeListener implements Preference.OnPreferenceChangeListener {
	AddNameChangeListener(final SmartLedAddFragment fragment) {
		this.fragment = fragment;
	}

	final SmartLedAddFragment fragment;

	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object o) {
		fragment.parcel.setName((String) o);
		fragment.refreshPreview();
		// Returning true lets the preference keep the new value.
		return true;
	}
}
