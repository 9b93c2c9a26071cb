package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class ToggleChangeListener2 implements Preference.OnPreferenceChangeListener {
    final NotificationEditFragment fragment;

    ToggleChangeListener2(NotificationEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference p, Object newValue) {
        fragment.actionEnabled = (Boolean) newValue;
        fragment.populatePreferences(true);
        fragment.refreshMenu();
        return false;
    }
}
