/*
 * Stores the chosen off time in the fragment's shared action and refreshes the fragment's
 * preferences. A non-numeric entry value makes Integer.parseInt throw.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.preference.Preference;

final class OffTimeChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationActionFragment fragment;

    OffTimeChangeListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // the entry values are the off time in minutes
        fragment.action.setOffTime(Integer.parseInt((String) newValue));
        // Runs after the action is updated so the refreshed preferences show the new off time.
        fragment.updatePreferences();
        // True accepts the change, so the preference keeps the new value.
        return true;
    }
}
