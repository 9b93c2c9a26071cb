/*
 * Passes a click on the mirror-image preference to the settings listener's onMirrorImageClicked.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class MirrorImageClickListener implements Preference.OnPreferenceClickListener {
    final CameraSettingsFragment fragment;
    final CameraSettingsFragment.CameraSettingsListener listener;

    MirrorImageClickListener(CameraSettingsFragment fragment, CameraSettingsFragment.CameraSettingsListener listener) {
        super();
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.listener.onMirrorImageClicked();
        // Returns false, reporting the click as not handled, so the preference's own click
        // handling still runs.
        return false;
    }
}
