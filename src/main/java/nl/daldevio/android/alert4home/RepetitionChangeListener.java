/*
 * Copies the days chosen in the repetition selector into the TimeTrigger, marks it dirty, and
 * broadcasts the update with the source "IF".
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.android.preference.RepetitionSelectionPreference;
import nl.daldevio.library.alert4home.TimeTrigger;

final class RepetitionChangeListener implements Preference.OnPreferenceChangeListener {
	final TimeTriggerSection owner;
	final TimeTrigger trigger;

	RepetitionChangeListener(final TimeTriggerSection owner, final TimeTrigger trigger) {
		this.owner = owner;
		this.trigger = trigger;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {

		RepetitionSelectionPreference timePreference = (RepetitionSelectionPreference) preference;

		// The days are read back from the preference itself, and newValue is not used.
		trigger.setDays(timePreference.getRepetitions());
		trigger.setDirty(true);
		// ThenFragment ignores only "THEN" broadcasts, so this "IF" update makes it reload the
		// trigger and rebuild its screen.
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), trigger, "IF");

		return true;
	}
}
