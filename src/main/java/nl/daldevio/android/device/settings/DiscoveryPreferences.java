/*
 * Builds a single "discovery" preference inside its own titled category and appends both to the
 * fragment's preference screen. Clicks go to the click listener supplied by the caller. The
 * fragment, update listener, click listener and device are fixed at construction. setDevice only
 * swaps the device reference and does not touch a preference that is already built.
 */
package nl.daldevio.android.device.settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter.DeviceUpdateListener;

public final class DiscoveryPreferences extends BaseSettings {

    private PreferenceFragmentCompat fragment;
    private DeviceUpdateListener listener;
    private DeviceParcel device;
    private Preference discoveryPref;
    private Preference.OnPreferenceClickListener clickListener;

    public DiscoveryPreferences(PreferenceFragmentCompat fragment,
                                DeviceUpdateListener listener,
                                Preference.OnPreferenceClickListener clickListener, DeviceParcel device) {
        this.fragment = fragment;
        this.device = device;
        this.listener = listener;
        this.clickListener = clickListener;
    }

    /**
     * Uses the fragment's activity as context, so the fragment must be attached and already have a
     * preference screen. Each call appends another category and replaces discoveryPref.
     */
    public final void addDiscoveryPreference() {
        PreferenceCategory discoveryCategory = new PreferenceCategory(fragment.getActivity());
        discoveryCategory.setTitle(R.string.prefs_discover_dev);
        discoveryPref = new Preference(fragment.getActivity());
        discoveryPref.setIcon(R.drawable.ic_action_discover);
        discoveryPref.setTitle(R.string.prefs_discover_dev);
        discoveryPref.setSummary(R.string.prefs_discover_summary);
        // Not persisted, so a click stores nothing; the click listener alone decides what happens.
        discoveryPref.setPersistent(false);
        discoveryPref.setKey("discovery");
        discoveryPref.setOnPreferenceClickListener(clickListener);

        PreferenceScreen root = fragment.getPreferenceScreen();
        // The category joins the screen before the preference is added to it, so the category is
        // already part of the hierarchy when it gets its child.
        root.addPreference(discoveryCategory);
        discoveryCategory.addPreference(discoveryPref);
    }

    public final void setDevice(DeviceParcel device) {
        this.device = device;
    }
}
