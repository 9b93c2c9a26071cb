/*
 * Ends the edit fragment's action mode, if one is open, whenever the name preference is clicked,
 * and reports the click as handled.
 */
package nl.daldevio.android.device.settings;

import androidx.preference.Preference;

final class EditNameClickListener implements Preference.OnPreferenceClickListener {
	final VirtualSwitchEditFragment fragment;

	EditNameClickListener(VirtualSwitchEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		this.fragment.finishActionMode();
		return true;
	}
}
