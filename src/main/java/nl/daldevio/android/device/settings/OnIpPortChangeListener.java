package nl.daldevio.android.device.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Stores an edited on-action host and port in the device revision field. If VirtualUrlUtils
 * rejects the text, a long toast appears, but the value stays stored. It then refreshes summaries,
 * notifies any listener and returns false, so only the device holds the value.
 */
final class OnIpPortChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OnIpPortChangeListener(VirtualSettings v) {owner = v;}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setRevision(value);
        if (!VirtualUrlUtils.isValidHostPort(value))
            Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.invalid_ip_and_port), Toast.LENGTH_LONG).show();
        owner.updateSummaries();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
