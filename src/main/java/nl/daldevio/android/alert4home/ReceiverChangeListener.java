/*
 * Turns a receiver checkbox toggle into an add or remove on the trigger notification's receiver
 * ids, then marks the notification dirty and broadcasts the change.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

final class ReceiverChangeListener implements Preference.OnPreferenceChangeListener {
	final ThenFragment owner;

	ReceiverChangeListener(final ThenFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		boolean checked = (Boolean) newValue;

		// The key is the receiver id written as a decimal string by ThenFragment.updateReceivers;
		// a non-numeric key would throw NumberFormatException.
		int key = Integer.parseInt(preference.getKey());

		if (checked) {
			owner.trigger.getNotification().getReceivers().add(key);
		} else {
			// The cast selects remove(Object), which removes by value. Without it, key 5 on the
			// list [3, 5] would call remove(int) and remove index 5 instead of the value 5.
			owner.trigger.getNotification().getReceivers().remove((Integer) key);
		}

		owner.trigger.getNotification().setDirty(true);
		// The "THEN" source makes ThenFragment's own broadcast receiver ignore this update.
		TriggerHelper.broadcastTriggerUpdate(owner.getActivity(), owner.trigger, "THEN");
		// Returning true lets the checkbox keep its new checked state.
		return true;
	}
}
