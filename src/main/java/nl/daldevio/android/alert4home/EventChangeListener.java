/*
 * Applies a new choice from the event list to the device trigger. When an event provider is
 * present, the event comes from that provider, and so does the threshold for a value provider.
 * Otherwise the picked entry value is parsed as an event code. The trigger is then marked dirty,
 * updated and broadcast with source "IF".
 */
package nl.daldevio.android.alert4home;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import nl.daldevio.android.notification.configure.event.base.ValueEventProvider;
import nl.daldevio.library.notification.NotificationEvent;

final class EventChangeListener implements Preference.OnPreferenceChangeListener {
	final DeviceTriggerPreferences provider;

	EventChangeListener(DeviceTriggerPreferences deviceTriggerPreferences) {
		this.provider = deviceTriggerPreferences;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		ListPreference list = (ListPreference) preference;
		String summary = (String) newValue;
		DeviceTriggerPreferences.applyEntrySummary(list, summary);
		// Defaults used if the list is null: the True event with trigger value -1.
		NotificationEvent event = NotificationEvent.True;
		double triggerValue = -1;

		if( list != null ) {
			if( provider.eventProvider != null ) {
				event = provider.eventProvider.getEvent();
				android.util.Log.d(DeviceTriggerPreferences.TAG, "eventprovider != null " + event );
				if( provider.eventProvider instanceof ValueEventProvider ) {
					triggerValue = ((ValueEventProvider) provider.eventProvider).getInValue();
				}
			} else {
				// Entry values are numeric strings such as "1" or "31", so parsing yields the
				// event code; a non-numeric value would throw NumberFormatException.
				event = NotificationEvent.fromValue( Integer.parseInt( summary ) );
				android.util.Log.d(DeviceTriggerPreferences.TAG, "eventprovider == null " + event );
			}
		}
		provider.getDeviceTrigger().setDirty( true );
		provider.getDeviceTrigger().setEvent( event );
		provider.getDeviceTrigger().setTrigger( triggerValue );
		
		TriggerHelper.broadcastTriggerUpdate( provider.getActivity(), provider.trigger, "IF" );

		android.util.Log.d(DeviceTriggerPreferences.TAG, "selected " + provider.getDeviceTrigger().getEvent() + " with trigger " + provider.getDeviceTrigger().getTrigger() );

		return true;
	}
}
