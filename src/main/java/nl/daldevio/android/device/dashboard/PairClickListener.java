/*
 * Starts pairing from a preference click. It shows a progress dialog titled with the owner's
 * device name, then runs a CodeTask with a pair request for the owner's device type, which reports
 * back to the owner.
 */
package nl.daldevio.android.device.dashboard;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.library.io.request.device.DevicePairRequest;

final class PairClickListener implements Preference.OnPreferenceClickListener {
    final AbstractMeterEditFragment owner;

    PairClickListener(AbstractMeterEditFragment fragment) {
        owner = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String pairTitle = owner.getString(R.string.pref_device_pairing, owner.getString(owner.getTitleResId()));
        String pairMessage = owner.getString(R.string.pref_device_pair_message, owner.getString(owner.getTitleResId()));
        owner.showProgress(pairTitle, pairMessage);
        new CodeTask(owner, new DevicePairRequest(DaldeVioApplication.getInstance().getConnectionInfo(),
                owner.getDeviceType())).execute();
        // Returning true marks the click as handled.
        return true;
    }
}
