/*
 * Forwards a click on the code preference to the add fragment's openCodeSelection and returns
 * true, marking the click as handled.
 */
package nl.daldevio.android.device.energysocket;

import androidx.preference.Preference;

final class CodeClickListener implements Preference.OnPreferenceClickListener {
	final EnergySocketAddFragment fragment;

	CodeClickListener(EnergySocketAddFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.openCodeSelection();
		return true;
	}
}
