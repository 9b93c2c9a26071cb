/*
 * Starts automatic bridge discovery when the find preference is clicked, with FindBridgeCallback
 * handling the result. The task gets a custom searching message only in refind mode.
 */
package nl.daldevio.android.device.hue.fragment;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.device.hue.task.FindHueBridgeTask;

final class FindBridgeClickListener implements Preference.OnPreferenceClickListener {

	FindBridgeClickListener(HueBridgeAddFragment fragment) {
		super();
		this.fragment  = fragment;
	}

	//fragment ref
	final HueBridgeAddFragment fragment;
	
	@Override
	public boolean onPreferenceClick(Preference preference) {

		FindHueBridgeTask task = new FindHueBridgeTask(fragment.getActivity(), new FindBridgeCallback(this));
		if (fragment.editMode) {
			task.setStatusMessage(fragment.getString(R.string.prefs_hue_searching_hue));
		}
		task.show(); 		

		return false;
	}

}
