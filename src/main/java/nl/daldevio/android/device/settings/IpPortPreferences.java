/*
 * Builds an IP-address and a port edit-text preference under one category on the fragment's screen
 * and keeps them in step with a DeviceParcel. Edits go through IpChangeListener and
 * PortChangeListener. Each writes the device, calls updateSummaries to copy device values back
 * into the summary and text, then notifies the update listener. addPreferences must run before
 * updateSummaries, which dereferences both preferences.
 */
package nl.daldevio.android.device.settings;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter.DeviceUpdateListener;
import nl.daldevio.android.preference.HWEditTextPreference;

public final class IpPortPreferences {

    private PreferenceFragmentCompat fragment;
    /**
     * Package-private so the change listeners can reach the listener and device directly; the
     * listener may be null and is checked before use.
     */
    DeviceUpdateListener listener;
    DeviceParcel device;
    private HWEditTextPreference ipPref;
    private HWEditTextPreference portPref;

    public IpPortPreferences(PreferenceFragmentCompat fragment, DeviceUpdateListener listener, DeviceParcel device) {
        this.fragment = fragment;
        this.device = device;
        this.listener = listener;
    }

    /**
     * Needs an attached fragment with a preference screen. The category is added to the screen
     * before its two children are added to it.
     */
    public final void addPreferences() {

        PreferenceCategory ipCategory = new PreferenceCategory(fragment.getActivity());
        ipCategory.setTitle(R.string.ipadress);
        ipPref = new HWEditTextPreference(fragment.getActivity());
        ipPref.setTitle(R.string.ipaddress);
        ipPref.setPersistent(false);
        ipPref.setKey("ip");
        ipPref.setDialogTitle(R.string.ipaddress);
        ipPref.setDialogMessage(R.string.ipaddress);
        ipPref.setIcon(R.drawable.ic_action_location_web_site);

        ipPref.setOnPreferenceChangeListener(new IpChangeListener(this));

        portPref = new HWEditTextPreference(fragment.getActivity());
        portPref.setTitle(R.string.prefs_port);
        portPref.setPersistent(false);
        portPref.setKey("port");
        portPref.setDialogTitle(R.string.prefs_port);
        portPref.setDialogMessage(R.string.prefs_port);
        portPref.setIcon(R.drawable.ic_action_location_web_site);

        portPref.setOnPreferenceChangeListener(new PortChangeListener(this));

        PreferenceScreen root = fragment.getPreferenceScreen();
        root.addPreference(ipCategory);
        ipCategory.addPreference(ipPref);
        ipCategory.addPreference(portPref);
    }

    /**
     * The device is the source of truth: summary and text are both rewritten from it, so an edit
     * shows only after a listener has stored it in the device.
     */
    public final void updateSummaries() {
        ipPref.setSummary(device.getFirmwareVersion());
        ipPref.setText(device.getFirmwareVersion());
        // When the device value is null or empty, the summary falls back to a prompt string; the
        // edit text keeps the empty value.
        if ((ipPref.getSummary() != null) && !"".equals(ipPref.getSummary())) {

        } else
            ipPref.setSummary(fragment.getString(R.string.pref_enter_ip_for_device));

        // Same rule for the port: an empty or null port gets the port prompt as its summary.
        portPref.setSummary(device.getPort());
        portPref.setText(device.getPort());
        if ((portPref.getSummary() != null) && !"".equals(portPref.getSummary())) {

        } else
            portPref.setSummary(fragment.getString(R.string.pref_enter_port_for_device));
    }

    public final void setDevice(DeviceParcel device) {
        this.device = device;
    }

}
