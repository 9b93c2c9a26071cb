/*
 * Reacts to a new smoke detector model chosen in the add form by updating the owner's device
 * parcel and redrawing the owner's preferences.
 */
package nl.daldevio.android.device.sensor.smoke;

import androidx.preference.Preference;

import nl.daldevio.library.device.SmokeSensorType;

final class SmokeModelChangeListener implements Preference.OnPreferenceChangeListener {
    final SmokeSensorAddPreferences owner;

    SmokeModelChangeListener(final SmokeSensorAddPreferences owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SmokeSensorType oldModel = owner.deviceParcel.getSmokeSensorType();
        // The list value is a numeric id string; a non-numeric value makes parseInt throw.
        final SmokeSensorType newModel = SmokeSensorType.fromId(Integer.parseInt((String) newValue));


        // Choosing a different model clears the stored address, so a pairing made for the old
        // model is not kept.
        if (oldModel != newModel) {
            owner.deviceParcel.setAddress("");
        }

        owner.deviceParcel.setSmokeSensorType(newModel);

        owner.updatePreferences();
        // Returning true lets the list preference keep the chosen value.
        return true;
    }
}
