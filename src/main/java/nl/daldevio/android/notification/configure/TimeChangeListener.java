/*
 * Applies a newly picked time: it copies the picker's time into the shared timer, turns a zero
 * offset into on-sunrise or on-sunset, and redraws; returning true lets the picker keep the value.
 */
package nl.daldevio.android.notification.configure;

import androidx.preference.Preference;
import android.util.Log;

final class TimeChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationTimeFragment fragment;

    TimeChangeListener(NotificationTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d(NotificationTimeFragment.TAG, "recieved new result " + fragment.timePref.getTime());
        fragment.timer.setTime(fragment.timePref.getTime());
        fragment.normalizeTrigger();
        fragment.refreshUi();
        return true;
    }
}
