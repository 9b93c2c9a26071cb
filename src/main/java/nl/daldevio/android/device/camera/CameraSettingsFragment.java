/*
 * Shows the camera settings screen loaded from camera_settings_prefs and routes clicks on its flip
 * and mirror entries to a CameraSettingsListener. onCreate must run before setListener, because
 * setListener attaches click listeners to the two preferences that onCreate looks up.
 */
package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.PreferenceScreenFragment;

public final class CameraSettingsFragment extends PreferenceScreenFragment {

    private Preference flipImagePref;
    private Preference mirrorImagePref;

    /**
     * Static, so the last listener set is shared by every instance of this fragment.
     */
    public static CameraSettingsFragment.CameraSettingsListener listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.camera_settings_prefs);

        // Flip image
        flipImagePref = findPreference("flip_image");

        // Mirror image
        mirrorImagePref = findPreference("mirror_image");
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    public final void setListener(CameraSettingsFragment.CameraSettingsListener listener) {
        // Each call replaces both click listeners, so only the newest listener receives clicks.
        CameraSettingsFragment.listener = listener;

        flipImagePref.setOnPreferenceClickListener(new FlipImageClickListener(this, listener));
        mirrorImagePref.setOnPreferenceClickListener(new MirrorImageClickListener(this, listener));
    }

    public interface CameraSettingsListener {
        void onFlipImageClicked();

        void onMirrorImageClicked();
    }

}
