/*
 * Try-again preference handler: reruns verifyDevice on the task's verifier with that verifier's
 * stored device; returning false reports the click as unhandled.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class VerifyRetryListener implements Preference.OnPreferenceClickListener {
    final CameraVerifier.StreamVerifyTask task;
    
    VerifyRetryListener(CameraVerifier.StreamVerifyTask task) {
        this.task = task;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        task.cameraVerifier.verifyDevice(task.cameraVerifier.device);
        return false;
    }
}
