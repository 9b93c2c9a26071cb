/*
 * Passes a click on the flip-image preference to the settings listener's onFlipImageClicked.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class FlipImageClickListener implements Preference.OnPreferenceClickListener {
    final CameraSettingsFragment fragment;
    final CameraSettingsFragment.CameraSettingsListener listener;

    FlipImageClickListener(CameraSettingsFragment fragment, CameraSettingsFragment.CameraSettingsListener listener) {
        super();
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.listener.onFlipImageClicked();
        // Returns false, reporting the click as not handled, so the preference's own click
        // handling still runs.
        return false;
    }
}
