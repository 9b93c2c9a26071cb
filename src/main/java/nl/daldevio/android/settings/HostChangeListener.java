/*
 * Checks a new host value by embedding it in an http URI before accepting it.
 */
package nl.daldevio.android.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import java.net.URI;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

final class HostChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    HostChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String host = (String) newValue;

        try {
            // The URI object is discarded; it is built only to see whether java.net.URI throws
            // URISyntaxException for the host text, for example one containing a space.
            new URI("http://" + host + "/validate.html");
        } catch (final Exception e) {
            // The application instance is the toast's context. Returning false rejects the change,
            // so the stored host and its summary stay as they were.
            Toast.makeText(DaldeVioApplication.getInstance(),
                    fragment.getString(R.string.provided_address_not_valid), Toast.LENGTH_LONG).show();

            return false;
        }

        // Reached only when the URI parsed; the accepted text becomes the summary as typed.
        preference.setSummary(host);

        return true;
    }
}
