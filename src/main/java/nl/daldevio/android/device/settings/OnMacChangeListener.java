package nl.daldevio.android.device.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Stores an edited on-action MAC address in the device owner field and refreshes summaries. It
 * then shows a long toast when VirtualUrlUtils rejects the address, without undoing the store. It
 * notifies any listener and returns false so the preference does not store it.
 */
final class OnMacChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OnMacChangeListener(VirtualSettings vs) {
        owner = vs;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setOwner(value);
        owner.updateSummaries();

        if (!VirtualUrlUtils.isValidMac(value))
            Toast.makeText(owner.fragment.getActivity(),
                    owner.fragment.getString(R.string.invalid_mac),
                    Toast.LENGTH_LONG).show();
        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
