package nl.daldevio.android.device.camera;

import android.support.v7.preference.Preference;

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
        return false;
    }
}
