package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.android.notification.configure.SoundOptions;
import nl.daldevio.library.alert4home.TriggerNotification;

/**
 * Enables or disables notifications; the receivers list will be shown/hidden after the trigger
 * object registers the changes
 */

final class NotificationToggleListener implements Preference.OnPreferenceChangeListener {
	final ThenFragment owner;

	NotificationToggleListener(final ThenFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// This is called before the preference is checked

		boolean enabled = (Boolean) newValue;

		// The checkbox is set by hand because returning false below rejects the framework's own
		// change.
		owner.notificationEnabled.setChecked(enabled);

		if (enabled) {
			// Enabling picks the default sound for the trigger's device.
			owner.trigger.getNotification().setSoundId(
					SoundOptions.getDefaultSound(TriggerHelper.getTriggerDevice(owner.trigger)).getId());
		} else {
			// Disabling replaces the notification with a fresh one, so the receivers and sound
			// chosen before are dropped.
			owner.trigger.setNotification(new TriggerNotification());
		}
		owner.trigger.getNotification().setDirty(true);
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), owner.trigger, "THEN");
		// Rebuilds the screen so the receivers and sound show or hide to match the new state.
		owner.updateNotification();
		return false;
	}
}
