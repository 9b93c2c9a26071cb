package nl.daldevio.android.device.settings;

import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Stores an edited off-action URL in the device description field. A long toast appears when
 * VirtualUrlUtils does not accept it as an HTTP URL, but the value is kept. It then refreshes
 * summaries, notifies any listener and returns false.
 */
final class OffUrlChangeListener implements Preference.OnPreferenceChangeListener {

    final VirtualSettings owner;

    OffUrlChangeListener(VirtualSettings that) {owner = that;}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        owner.device.setDescription(value);

        if (!VirtualUrlUtils.isValidHttpUrl(value))
            Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(R.string.invalid_url), Toast.LENGTH_LONG).show();
        owner.updateSummaries();

        if (owner.listener != null)
            owner.listener.onDeviceUpdated();
        return false;
    }
}
