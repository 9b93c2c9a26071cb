/*
 * Runs HueBridgeAddFragment.submit when the manual check-address preference is clicked; submit
 * validates the entered address before it starts a task.
 */
package nl.daldevio.android.device.hue.fragment;

import androidx.preference.Preference;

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
