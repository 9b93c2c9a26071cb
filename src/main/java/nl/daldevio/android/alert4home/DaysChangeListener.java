/*
 * Copies the days picked in a day-selection preference into the trigger, marks the trigger dirty
 * and broadcasts the update with the tag "IF" through the owner's activity.
 */
package nl.daldevio.android.alert4home;

import androidx.preference.Preference;

import nl.daldevio.android.notification.configure.NotificationDaySelectionPreference;
import nl.daldevio.library.alert4home.Trigger;

final class DaysChangeListener implements Preference.OnPreferenceChangeListener
{
    final Trigger trigger;

    final TriggerPreferences owner;

    DaysChangeListener(final TriggerPreferences owner, final Trigger trigger)
    {
        this.owner = owner;
        this.trigger = trigger;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object obj)
    {
        // The cast throws unless the listener is attached to a NotificationDaySelectionPreference.
        // The new-value argument is ignored and the days are read from the preference itself.
        final NotificationDaySelectionPreference daysPreference = (NotificationDaySelectionPreference) preference;
        this.trigger.setDays(daysPreference.getSelectedDays());
        this.trigger.setDirty(true);
        TriggerHelper.broadcastTriggerUpdate(this.owner.getActivity(), this.trigger, "IF");
        // Returning true lets the preference accept and store the change.
        return true;
    }
}
