package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.library.alert4home.TriggerNotification;

/**
 * If the Sound option is change the value will be copied to the Trigger Object
 */
final class SoundChangeListener implements Preference.OnPreferenceChangeListener {
	final ThenFragment owner;

	SoundChangeListener(final ThenFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// This is called before the preference is checked

		if (owner.trigger.getNotification() == null) {
			// A trigger without a notification gets one here, so the sound id has somewhere to go.
			owner.trigger.setNotification(new TriggerNotification());
		}

		// The id comes from soundPreference rather than from newValue.
		owner.trigger.getNotification().setSoundId(owner.soundPreference.getSelectedSound().getId());
		owner.trigger.getNotification().setDirty(true);
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), owner.trigger, "THEN");
		// Returning false keeps the preference from storing the value. The sound lives only in the
		// trigger.
		return false;
	}
}
