/*
 * Handles a device picked in the trigger's device picker. It stores the device on the preferences
 * object, points the trigger's sensor type and id at it, and marks the trigger dirty. It then
 * rebuilds the screen and broadcasts the update with source "IF".
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.notification.NotificationSensorType;

final class DevicePickerChangeListener implements Preference.OnPreferenceChangeListener {

	final DeviceTriggerPreferences provider;

	DevicePickerChangeListener(DeviceTriggerPreferences deviceTriggerPreferenceProvider) {
		this.provider = deviceTriggerPreferenceProvider;
	}

	@Override
	public boolean onPreferenceChange( Preference preference, Object newValue) {
		android.util.Log.d(DeviceTriggerPreferences.TAG, "newValue = " + newValue);
		// A null choice leaves the trigger unchanged, but the change is still accepted.
		if( newValue != null ) {
			provider.device = (DaldeVioDevice) newValue;
			provider.getDeviceTrigger().setSensorType( NotificationSensorType.fromDevice( provider.device ) );
			provider.getDeviceTrigger().setSensorId( provider.device.getId() );
			provider.getDeviceTrigger().setDirty( true );

			provider.resetScreen();

			TriggerHelper.broadcastTriggerUpdate( provider.getActivity(), provider.trigger, "IF" );
		}
		return true;
	}
}
