/*
 * Starts pairing a smoke detector when the pair preference is tapped. It first shows progress on
 * the owner, then runs a CodeTask for the LearnSmoke868 request, passing the owner, which is a
 * CodeListener.
 */
package nl.daldevio.android.device.sensor.smoke;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.library.io.request.device.CodeRequest;

final class SmokePairClickListener implements Preference.OnPreferenceClickListener {
    final SmokeSensorAddPreferences owner;

    SmokePairClickListener(final SmokeSensorAddPreferences owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(final Preference pref) {

        // Both texts insert the smoke detector device name into their format strings.
        final String progTitle = owner.getString(R.string.pref_device_pairing, owner.getString(R.string.dev_smoke_detector));
        final String progMsg = owner.getString(R.string.pref_device_pair_message, owner.getString(R.string.dev_smoke_detector));
        owner.showProgress(progTitle, progMsg);

        // Send pairing request
        new CodeTask(owner, CodeRequest.RequestType.LearnSmoke868).execute();
        // Returning true marks the click as handled.
        return true;
    }
}
