/*
 * Accepts a new port value only if it is a whole number in the valid TCP port range.
 */
package nl.daldevio.android.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

final class PortChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    PortChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String port = (String) newValue;

        try {
            // parseInt throws NumberFormatException for empty or non-numeric text, for example ""
            // or "80a", and ends up in the same catch block as the range error.
            int portNum = Integer.parseInt(port);

            // Out-of-range numbers are turned into an exception so that both kinds of bad input
            // share one error path. For example, 0 and 70000 are rejected and 8080 is accepted.
            if (portNum <= 0 || portNum > 65535) {
                throw new Exception();
            }
        } catch (final Exception e) {
            // Shows a long toast and returns false, so the previous port stays stored.
            Toast.makeText(DaldeVioApplication.getInstance(),
                    fragment.getString(R.string.the_provided_port_is_not_valid), Toast.LENGTH_LONG).show();

            return false;
        }

        preference.setSummary(port);

        return true;
    }
}
