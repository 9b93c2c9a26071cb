/*
 * Handles a tap on "register" by starting device registration, passing the profile fragment, which
 * is a SetupListener, to the registrar; the click is not consumed.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;

final class RegisterClickListener implements Preference.OnPreferenceClickListener {
    final NotificationProfileFragment fragment;

    RegisterClickListener(NotificationProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        DeviceRegistrar register = new DeviceRegistrar();
        register.register(fragment.getActivity(), fragment);
        return false;
    }
}
