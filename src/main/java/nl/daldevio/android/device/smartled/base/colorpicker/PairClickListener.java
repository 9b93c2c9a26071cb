/*
 * Opens the pairing code selection from the add fragment when the pair preference is clicked, and
 * reports the click as handled.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import androidx.preference.Preference;

final class PairClickListener implements Preference.OnPreferenceClickListener {
	PairClickListener(final SmartLedAddFragment fragment) {
		this.fragment = fragment;
	}

	final SmartLedAddFragment fragment;

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		fragment.openCodeSelection();
		return true;
	}
}
