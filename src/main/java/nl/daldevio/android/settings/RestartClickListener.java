/*
 * Restarts the app into config mode. It stores the config-mode flag, schedules MainActivity about
 * 100 ms ahead through an alarm, and then ends the process.
 */
package nl.daldevio.android.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.preference.Preference;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.application.DaldeVioApplication;

final class RestartClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RestartClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The flag is set before the process exits so that the relaunched app can read it.
        DaldeVioApplication.getInstance().getSettings().setStartConfigMode(true);

        Intent mStartActivity = new Intent(fragment.getActivity(), MainActivity.class);
        int mPendingIntentId = 42;
        // FLAG_CANCEL_CURRENT replaces any existing pending intent with request code 42, so only
        // the latest scheduled launch remains.
        PendingIntent mPendingIntent = PendingIntent.getActivity(fragment.getActivity(),
                mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm does not wake a sleeping device, so the launch can wait until the device
        // wakes up.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // The process ends here, so the return below is never reached.
        System.exit(0);

        return false;
    }
}
