/*
 * Stores the chosen trigger string in the fragment's timer and redraws; unlike the time listener
 * it skips normalizeTrigger, and returning true lets the list keep the choice.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class TriggerChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationTimeFragment fragment;

    TriggerChangeListener(NotificationTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.timer.setTrigger((String) newValue);
        fragment.refreshUi();
        return true;
    }
}
