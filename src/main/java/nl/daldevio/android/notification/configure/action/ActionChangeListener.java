/*
 * Handles a new choice in the action list. It writes the chosen value into the fragment's action,
 * sets the list's summary to the matching label, and rebuilds the dependent rows through
 * updatePreferences.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

final class ActionChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationActionFragment fragment;

    ActionChangeListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Either string form of zero also clears the auto-off time before the value itself is
        // stored below.
        if (newValue.equals("0") || newValue.equals("0.0")) {
            fragment.action.setOffTime(0);
            fragment.updatePreferences();
        }

        NotificationActionFragment.updateSummary((ListPreference) preference, (String) newValue);
        fragment.action.setValue((String) newValue);
        fragment.updatePreferences();

        return true;
    }
}
