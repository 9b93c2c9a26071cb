/*
 * Adapts the shared sensor edit screen for a leakage sensor. After the base refreshes the code
 * field, it is retitled as a pairing entry, with a summary chosen from the codes list.
 */
package nl.daldevio.android.device.sensor.leakage;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorEditFragment;
import nl.daldevio.library.device.Sensor;

public final class LeakageSettingsFragment extends SensorEditFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Leakage;
    }

    @Override
    protected String getNameTitle() {
        return getString(R.string.pref_leakage_name);
    }

    @Override
    protected String getNameMessage() {
        return getString(R.string.pref_leakage_name_title);
    }

    @Override
    protected void updateCodePreference() {
        // The base update runs first, so the title and summary set here are the last ones applied.
        super.updateCodePreference();

        final Preference codePreference = findPreference("code");
        codePreference.setTitle(getString(R.string.pref_pair));

        // Only a single code counts as paired. An empty list, or two codes, shows the pair prompt.
        if (codes.size() == 1) {
            codePreference.setSummary(getString(R.string.pref_device_paired, getString(R.string.dev_leakage), codes.get(0)));
        } else {
            codePreference.setSummary(getString(R.string.leak_pair_sum));
        }
    }
}
