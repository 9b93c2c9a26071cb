package nl.daldevio.android.device.hue.fragment;

import android.support.v7.preference.Preference;

final class CheckIpClickListener implements Preference.OnPreferenceClickListener {

	CheckIpClickListener( HueBridgeAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final HueBridgeAddFragment fragment;
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		fragment.submit();
		
		return false; //continue click handling
	
	}
}
