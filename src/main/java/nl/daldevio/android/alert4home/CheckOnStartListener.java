/*
 * Preference listener that copies the checkbox's new Boolean into the device trigger's
 * check-on-start flag, marks the trigger dirty, broadcasts it with source "IF", and accepts the
 * change by returning true.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

final class CheckOnStartListener implements Preference.OnPreferenceChangeListener {

	final DeviceTriggerPreferences provider;

	public CheckOnStartListener(DeviceTriggerPreferences provider) {
		this.provider = provider;
	}

	@Override
	public boolean onPreferenceChange( Preference pref, Object newValue) {
		boolean evaluate = (Boolean) newValue;
		provider.getDeviceTrigger().setCheckOnStart( evaluate );
		provider.getDeviceTrigger().setDirty( true );
		
		TriggerHelper.broadcastTriggerUpdate( provider.getActivity(), provider.trigger, "IF" );
		
		return true;
	}
}
