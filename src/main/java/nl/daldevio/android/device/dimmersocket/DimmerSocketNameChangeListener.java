/*
 * Name preference listener for DimmerSocketAddFragment: copies the typed text into the form's
 * parcel, refreshes the preview texts and save state, and accepts the change.
 */
package nl.daldevio.android.device.dimmersocket;

import androidx.preference.Preference;

final class DimmerSocketNameChangeListener implements Preference.OnPreferenceChangeListener {
    final DimmerSocketAddFragment fragment;


    DimmerSocketNameChangeListener(DimmerSocketAddFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        this.fragment.deviceParcel.setName((String) newValue);
        this.fragment.refreshPreview();
        return true;
    }
}
