/*
 * Builds and maintains the on-action and off-action editors for a virtual device and dispatches
 * the configured action as a request. Each edit field maps onto a reused DeviceParcel field; for
 * example, the on URL lives in label and the off URL in description. createPreferences must run
 * first. Each change listener writes the device and calls updateSummaries, which copies device
 * values back and rebuilds both categories so only the fields for the selected protocol show.
 * isValid checks the active field for one side, and sendRequest builds the matching request and
 * runs it through a DeviceActionTask.
 */
package nl.daldevio.android.device.settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import android.text.InputFilter;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.input.MacAddressFilter;
import nl.daldevio.android.config.input.TimeFilter;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter.DeviceUpdateListener;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.virtual.VirtualSetActionWol;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualDelegateRequest;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualSetHTTPGetRequest;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualSetHTTPPostRequest;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualSetUDPTCPRequest;

public final class VirtualSettings {

    /**
     * Used as context and for string lookups; the change listeners also use it for their toasts.
     */
    PreferenceFragmentCompat fragment;
    DeviceParcel device;
    /**
     * Package-private so OnProtocolChangeListener can set its value directly.
     */
    ListPreference onProtocolPref;
    /**
     * On-action fields map to the device's label (URL), location (body), manufacturer (headers),
     * revision (host:port) and owner (MAC).
     */
    private HWEditTextPreference onUrlPref;
    private HWEditTextPreference onBodyPref;
    private HWEditTextPreference onHeaderPref;
    private HWEditTextPreference onIpPortPref;
    private HWEditTextPreference onMacPref;
    private ListPreference offProtocolPref;
    /**
     * Off-action fields map to the device's description (URL), room (body), model (headers), build
     * (host:port) and notes (MAC).
     */
    private HWEditTextPreference offUrlPref;
    private HWEditTextPreference offBodyPref;
    private HWEditTextPreference offHeaderPref;
    private HWEditTextPreference offIpPortPref;
    private HWEditTextPreference offMacPref;
    /**
     * Either looked up on the fragment's screen or created here. Both must be set by
     * createPreferences before updateSummaries clears and refills them.
     */
    private PreferenceCategory onCategory;
    private PreferenceCategory offCategory;
    /**
     * May be null; every change listener checks it before calling onDeviceUpdated.
     */
    DeviceUpdateListener listener;

    public VirtualSettings(PreferenceFragmentCompat fragment,
                           DeviceParcel device,
                           DeviceUpdateListener listener) {
        this.fragment = fragment;
        this.device = device;
        this.listener = listener;
    }

    /**
     * With isDevicePreference true, the screen must already hold categories keyed cat_on and
     * cat_off; otherwise two new titled categories are appended. Only protocol, URL, host:port and
     * body fields are added here; updateSummaries later sets the real field list.
     */
    public final void createPreferences(boolean isDevicePreference) {

        onProtocolPref = new ListPreference(fragment.getActivity());
        onProtocolPref.setKey("onProt");
        onProtocolPref.setTitle(R.string.type);
        onProtocolPref.setDialogTitle(R.string.type);
        // Entries and entry values are the same names, so the selected value is exactly what
        // VirtualProtocol.byName receives in the listeners.
        onProtocolPref.setEntries(VirtualProtocol.getProtocolNames());
        onProtocolPref.setEntryValues(VirtualProtocol.getProtocolNames());

        onProtocolPref.setOnPreferenceChangeListener(new OnProtocolChangeListener(this));

        offProtocolPref = new ListPreference(fragment.getActivity());
        offProtocolPref.setKey("offProt");
        offProtocolPref.setTitle(R.string.type);
        offProtocolPref.setDialogTitle(R.string.type);
        offProtocolPref.setEntries(VirtualProtocol.getProtocolNames());
        offProtocolPref.setEntryValues(VirtualProtocol.getProtocolNames());

        offProtocolPref.setOnPreferenceChangeListener(new OffProtocolChangeListener(this));

        // createUrlPreference gives every field the key "urlpref", so each key is overwritten
        // right after to keep them distinct.
        onUrlPref = createUrlPreference(R.string.caps_url, new OnUrlChangeListener(this));
        onUrlPref.setDialogMessage(R.string.prefs_vir_url_dialog_title);
        onUrlPref.setKey("onPref");

        offUrlPref = createUrlPreference(R.string.caps_url, new OffUrlChangeListener(this));
        offUrlPref.setDialogMessage(R.string.prefs_vir_url_dialog_title);
        offUrlPref.setKey("offPref");

        // Body and header fields reuse the URL factory; only their dialog message and key differ.
        onBodyPref = createUrlPreference(R.string.body, new OnBodyChangeListener(this));
        onBodyPref.setDialogMessage(R.string.prefs_vir_postdata_dialog_message);
        onBodyPref.setKey("onPostPref");

        offBodyPref = createUrlPreference(R.string.body, new OffBodyChangeListener(this));
        offBodyPref.setDialogMessage(R.string.prefs_vir_postdata_dialog_message);
        offBodyPref.setKey("offPostPref");

        onHeaderPref = createUrlPreference(R.string.prefs_vir_additional_headers, new OnHeaderChangeListener(this));
        onHeaderPref.setKey("onHeader");

        offHeaderPref = createUrlPreference(R.string.prefs_vir_additional_headers, new OffHeaderChangeListener(this));
        offHeaderPref.setKey("offHeader");

        onIpPortPref = createUrlPreference(R.string.hostname_and_port, new OnIpPortChangeListener(this));
        // Host:port fields get an empty input-filter array, unlike the MAC fields below.
        onIpPortPref.setInputFilters(new InputFilter[]{});
        onIpPortPref.setKey("onIpPortPreference");

        offIpPortPref = createUrlPreference(R.string.hostname_and_port, new OffIpPortChangeListener(this));
        offIpPortPref.setInputFilters(new InputFilter[]{});
        offIpPortPref.setKey("offIpPortPreference");

        onMacPref = createUrlPreference(R.string.mac_address, new OnMacChangeListener(this));
        // MAC entry passes through AllCaps and then MacAddressFilter, in array order.
        onMacPref.setInputFilters(new InputFilter[]{new InputFilter.AllCaps(), new MacAddressFilter()});
        onMacPref.setKey("onMacPreference");

        offMacPref = createUrlPreference(R.string.mac_address, new OffMacChangeListener(this));
        offMacPref.setInputFilters(new InputFilter[]{new InputFilter.AllCaps(), new MacAddressFilter()});
        offMacPref.setKey("offMacPreference");

        if (isDevicePreference) {
            // Requires both keys to exist as categories on the screen. findPreference returns null
            // otherwise, and the addPreference calls below would fail.
            onCategory = (PreferenceCategory) fragment.getPreferenceScreen().findPreference("cat_on");
            offCategory = (PreferenceCategory) fragment.getPreferenceScreen().findPreference("cat_off");
        } else {
            onCategory = new PreferenceCategory(fragment.getActivity());
            onCategory.setTitle(R.string.cat_on_action);
            offCategory = new PreferenceCategory(fragment.getActivity());
            offCategory.setTitle(R.string.cat_off_action);

            // The new categories are attached to the screen before any child is added to them.
            fragment.getPreferenceScreen().addPreference(onCategory);
            fragment.getPreferenceScreen().addPreference(offCategory);
        }

        // Header and MAC fields are not added here; updateSummaries adds them when the selected
        // protocol uses them.
        offCategory.addPreference(offProtocolPref);
        onCategory.addPreference(onProtocolPref);
        offCategory.addPreference(offUrlPref);
        onCategory.addPreference(onUrlPref);
        onCategory.addPreference(onIpPortPref);
        offCategory.addPreference(offIpPortPref);
        onCategory.addPreference(onBodyPref);
        offCategory.addPreference(offBodyPref);
    }

    /**
     * Shortcut for a screen with no predefined on/off categories.
     */
    public final void createDefaultPreferences() {
        createPreferences(false);
    }

    /**
     * Copies every device field into its preference's summary and text. It then empties both
     * categories and re-adds the protocol list plus only the fields the selected protocol uses.
     * Example: a primary protocol of UDP shows protocol, host:port and body (titled data) in the
     * on category.
     */
    public final void updateSummaries() {

        onUrlPref.setSummary(device.getLabel());
        onUrlPref.setText(device.getLabel());
        setDefaultText("http://",device.getLabel(),onUrlPref);

        offUrlPref.setSummary(device.getDescription());
        offUrlPref.setText(device.getDescription());
        setDefaultText("http://",device.getDescription(),offUrlPref);

        // A null protocol passes null to both the list value and its summary.
        onProtocolPref.setValue(device.getVirtualProtocol() != null ? device.getVirtualProtocol().getName() : null);
        offProtocolPref.setValue(device.getSecondaryVirtualProtocol() != null ? device.getSecondaryVirtualProtocol().getName() : null);
        onProtocolPref.setSummary(device.getVirtualProtocol() != null ? device.getVirtualProtocol().getName() : null);
        offProtocolPref.setSummary(device.getSecondaryVirtualProtocol() != null ? device.getSecondaryVirtualProtocol().getName() : null);

        onBodyPref.setSummary(device.getLocation());
        onBodyPref.setText(device.getLocation());

        // For TCP and UDP the body field is titled data; for every other protocol, null included,
        // it is titled body.
        if (device.getVirtualProtocol() == VirtualProtocol.TCP ||
                device.getVirtualProtocol() == VirtualProtocol.UDP) {
            onBodyPref.setTitle(R.string.data);
        }
        else {
            onBodyPref.setTitle(R.string.body);
        }

        if (device.getSecondaryVirtualProtocol() == VirtualProtocol.TCP ||
                device.getSecondaryVirtualProtocol() == VirtualProtocol.UDP) {
            offBodyPref.setTitle(R.string.data);
        }
        else {
            offBodyPref.setTitle(R.string.body);
        }

        offBodyPref.setSummary(device.getRoom());
        offBodyPref.setText(device.getRoom());

        onHeaderPref.setSummary(device.getManufacturer());
        onHeaderPref.setText(device.getManufacturer());

        offHeaderPref.setSummary(device.getModel());
        offHeaderPref.setText(device.getModel());

        onIpPortPref.setSummary(device.getRevision());
        onIpPortPref.setText(device.getRevision());

        offIpPortPref.setSummary(device.getBuild());
        offIpPortPref.setText(device.getBuild());

        onMacPref.setSummary(device.getOwner());
        onMacPref.setText(device.getOwner());

        offMacPref.setSummary(device.getNotes());
        offMacPref.setText(device.getNotes());

        // Placeholder summary shown when no URL is stored; the device value is not changed.
        if (null == onUrlPref.getSummary() ||
                "".equals(onUrlPref.getSummary()))
            onUrlPref.setSummary("http://www.smarthub.example");

        if (null == offUrlPref.getSummary() ||
                "".equals(offUrlPref.getSummary()))
            offUrlPref.setSummary("http://www.smarthub.example");

        // The categories are rebuilt on every call, so switching protocol drops the fields of the
        // previous one. The preference objects themselves are kept and re-added.
        onCategory.removeAll();
        offCategory.removeAll();

        onCategory.addPreference(onProtocolPref);
        offCategory.addPreference(offProtocolPref);

        // HTTPGET shows only the URL, HTTPPOST adds body and headers, UDP and TCP show host:port
        // and body, and WOL shows the MAC. A null or other protocol leaves only the protocol list.
        if (device.getVirtualProtocol() == VirtualProtocol.HTTPGET) {
            onCategory.addPreference(onUrlPref);
        } else if (device.getVirtualProtocol() == VirtualProtocol.HTTPPOST) {
            onCategory.addPreference(onUrlPref);
            onCategory.addPreference(onBodyPref);
            onCategory.addPreference(onHeaderPref);
        } else if (device.getVirtualProtocol() == VirtualProtocol.UDP ||
                device.getVirtualProtocol() == VirtualProtocol.TCP) {
            onCategory.addPreference(onIpPortPref);
            onCategory.addPreference(onBodyPref);
        }
        else if (device.getVirtualProtocol() == VirtualProtocol.WOL) {
            onCategory.addPreference(onMacPref);
        }


        // Same selection for the off side, driven by the secondary protocol.
        if (device.getSecondaryVirtualProtocol() == VirtualProtocol.HTTPGET) {
            offCategory.addPreference(offUrlPref);
        } else if (device.getSecondaryVirtualProtocol() == VirtualProtocol.HTTPPOST) {
            offCategory.addPreference(offUrlPref);
            offCategory.addPreference(offBodyPref);
            offCategory.addPreference(offHeaderPref);
        } else if (device.getSecondaryVirtualProtocol() == VirtualProtocol.UDP ||
                device.getSecondaryVirtualProtocol() == VirtualProtocol.TCP) {
            offCategory.addPreference(offIpPortPref);
            offCategory.addPreference(offBodyPref);
        }
        else if (device.getSecondaryVirtualProtocol() == VirtualProtocol.WOL) {
            offCategory.addPreference(offMacPref);
        }

    }

    /**
     * Checks only the field the side's protocol uses: an HTTP URL for HTTPGET and HTTPPOST,
     * host:port for UDP and TCP, and a MAC for WOL. Any other protocol, null included, counts as
     * valid. on true reads the primary protocol and on-fields; false reads the secondary ones.
     */
    public final boolean isValid(boolean on) {

        VirtualProtocol p;

        if (on)
            p = device.getVirtualProtocol();
        else
            p = device.getSecondaryVirtualProtocol();

        String url = on ? device.getLabel() : device.getDescription();
        String mac = on ? device.getOwner() : device.getNotes();

        if (p == VirtualProtocol.HTTPGET || p == VirtualProtocol.HTTPPOST) {
            return VirtualUrlUtils.isValidHttpUrl(url);
        } else if (p == VirtualProtocol.UDP || p == VirtualProtocol.TCP) {
            return VirtualUrlUtils.isValidHostPort(on ? device.getRevision() : device.getBuild());
        } else if (p == VirtualProtocol.WOL) {
            return VirtualUrlUtils.isValidMac(mac);
        }
        return true;

    }

    /**
     * Sets only the editor text; the summary and the device value are left as they are.
     */
    private static void setDefaultText(String defaultText, String currentText, HWEditTextPreference preference)
    {
        if (currentText == null || currentText.isEmpty())
            preference.setText(defaultText);

    }

    public final void setDevice(DeviceParcel device) {
        this.device = device;
    }

    /**
     * Builds a non-persistent edit-text preference with title, dialog title and change listener.
     * Every result shares the key urlpref until the caller replaces it.
     */
    private HWEditTextPreference createUrlPreference(int resource, Preference.OnPreferenceChangeListener listener) {
        HWEditTextPreference urlPref = new HWEditTextPreference(fragment.getActivity());
        urlPref.setKey("urlpref");
        urlPref.setPersistent(false);
        urlPref.setDialogTitle(resource);
        urlPref.setTitle(resource);
        urlPref.setOnPreferenceChangeListener(listener);
        return urlPref;
    }

    /**
     * Takes the protocol and stored values for the chosen side from this.device, builds the
     * matching request for the passed DaldeVioDevice, and runs it on a DeviceActionTask that
     * reports to actionListener. The parameter named device hides the field, hence this.device for
     * the stored settings.
     */
    public final void sendRequest(boolean isOnAction,
                                  DaldeVioDevice device,
                                  DeviceActionListener actionListener) {

        VirtualProtocol protocol;
        if (isOnAction)
            protocol = this.device.getVirtualProtocol();
        else
            protocol = this.device.getSecondaryVirtualProtocol();



        // Connection info comes from the application singleton and is passed to every request
        // type.
        ConnectionInfo info = DaldeVioApplication.getInstance().getConnectionInfo();
        String url = isOnAction ? this.device.getLabel() : this.device.getDescription();
        String mac = isOnAction ? this.device.getOwner() : this.device.getNotes();

        VirtualDelegateRequest request;


        if (protocol == VirtualProtocol.HTTPGET) {
            request = new VirtualSetHTTPGetRequest(info, device, url, protocol, isOnAction);
        }
        else if (protocol == VirtualProtocol.HTTPPOST) {

            // THIS IS USED FOR HTTPPOST

            String type = isOnAction ? this.device.getManufacturer() : this.device.getModel();
            // The header text must be non-null, since trim is called on it. It is trimmed, gets
            // one CRLF appended, and is then combined with the body (location or room) by
            // ScreenUtils.
            type = type.trim();
            type += "\r\n";
            String data = ScreenUtils.buildHttpPostData(type, isOnAction ? this.device.getLocation() : this.device.getRoom());
            request = new VirtualSetHTTPPostRequest(info, device, url, protocol, isOnAction, data);
        }
        else if (protocol == VirtualProtocol.TCP || protocol == VirtualProtocol.UDP) {
            // THIS IS USED FOR TCP OR UDP
            String ipPort = isOnAction ? this.device.getRevision() : this.device.getBuild();
            // Splits at the first colon: "host.local:8080" gives hostname "host.local" and
            // portString "8080", so port is 8080. The value must contain a colon and a numeric
            // port, or substring or parseInt throws.
            String hostname = ipPort.substring(0,ipPort.indexOf(':'));
            String portString = ipPort.substring(ipPort.indexOf(':') + 1,ipPort.length());
            int port = Integer.parseInt(portString);

            // The payload is built from the side's body value: location for on, room for off.
            String data = ScreenUtils.buildTcpUdpPayload(isOnAction ? this.device.getLocation() : this.device.getRoom());

            request = new VirtualSetUDPTCPRequest(info, device, protocol, isOnAction, hostname, port, data);
        }
        else if (protocol == VirtualProtocol.WOL) {
           // WOL sends to the side's MAC value and uses no URL.
           request = new VirtualSetActionWol(info, device, isOnAction, mac);
        }
        else {
            // Any other protocol, null included, falls back to an HTTP GET request with an empty
            // URL.
            request = new VirtualSetHTTPGetRequest(info, device, "", protocol, isOnAction);
        }

        new DeviceActionTask(actionListener, request).execute();
    }

}
