/*
 * Handles a tap on a preference by starting device registration for the fragment's activity, with
 * null in place of a setup listener, and leaves the click unconsumed.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class InfoClickListener implements Preference.OnPreferenceClickListener {
    final NotificationEditFragment fragment;

    InfoClickListener(NotificationEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        DeviceRegistrar register = new DeviceRegistrar();
        register.register(fragment.getActivity(), null);
        return false;
    }
}
