package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class RefreshChangeListener2 implements Preference.OnPreferenceChangeListener {
    final NotificationEditFragment fragment;

    RefreshChangeListener2(NotificationEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference p, Object newValue) {
        fragment.populatePreferences(true);
        fragment.refreshMenu();
        return true;
    }
}
