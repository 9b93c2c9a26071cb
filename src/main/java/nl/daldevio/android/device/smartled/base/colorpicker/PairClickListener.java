package nl.daldevio.android.device.smartled.base.colorpicker;

import android.support.v7.preference.Preference;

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
