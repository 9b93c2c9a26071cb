package nl.daldevio.android.device.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Stores an edited off-action MAC address in the device notes field. If VirtualUrlUtils rejects
 * it, a long toast appears, but the store is not undone. It then refreshes summaries and notifies
 * any listener. It returns false so only updateSummaries changes the shown text.
 */
final class OffMacChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OffMacChangeListener(VirtualSettings v) {
        owner = v;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setNotes(value);

        if (!VirtualUrlUtils.isValidMac(value))
            Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.invalid_mac), Toast.LENGTH_LONG).show();
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
