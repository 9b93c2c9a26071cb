package nl.daldevio.android.device.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Stores an edited off-action host and port in the device build field and refreshes summaries. It
 * then shows a long toast if VirtualUrlUtils rejects the value, but the rejected value stays
 * stored and the listener is still notified. It returns false so the preference never stores the
 * value itself.
 */
final class OffIpPortChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OffIpPortChangeListener(VirtualSettings v) {
        owner = v;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setBuild(value);
        owner.updateSummaries();

        if (!VirtualUrlUtils.isValidHostPort(value))
            Toast.makeText(owner.fragment.getActivity(),
                    owner.fragment.getString(R.string.invalid_ip_and_port),
                    Toast.LENGTH_LONG).show();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
