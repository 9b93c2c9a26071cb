/*
 * Gives the shared sensor edit screen its contact-specific parts: the Contact sensor type, plus
 * the title and dialog message for the name field, which the base class reads through these
 * getters.
 */
package nl.daldevio.android.device.sensor.contact;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorEditFragment;
import nl.daldevio.library.device.Sensor;

public final class ContactSettingsFragment extends SensorEditFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected nl.daldevio.library.device.Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Contact;
    }

    @Override
    protected String getNameTitle() {
        return getString(R.string.pref_contact_name);
    }

    @Override
    protected String getNameMessage() {
        return getString(R.string.pref_contact_name_title);
    }
}
