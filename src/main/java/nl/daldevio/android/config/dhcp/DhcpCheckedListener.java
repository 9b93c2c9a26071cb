/*
 * Keeps the DHCP choice in step with the checkbox: each change is written to the shared extras and
 * to the fragment's dhcpEnabled, then the static-address fields are shown or hidden.
 */
package nl.daldevio.android.config.dhcp;

import android.widget.CompoundButton;

import nl.daldevio.android.application.DaldeVioApplication;

final class DhcpCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final DhcpFragment dhcpFragment;
	DhcpCheckedListener(DhcpFragment dhcpFragment) { this.dhcpFragment = dhcpFragment; }
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DaldeVioApplication.getInstance().getExtras().putBoolean("nl.daldevio.android.configmode.dhcpenabled", isChecked);
		dhcpFragment.dhcpEnabled = isChecked;
		dhcpFragment.updateFieldVisibility();
	}
}
