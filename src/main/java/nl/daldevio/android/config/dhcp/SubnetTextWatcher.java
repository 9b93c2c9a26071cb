/*
 * Copies each change of the subnet text into the fragment's subnetMask and the shared extras, then
 * asks the fragment to refresh its next button; it also fires when IpTextWatcher or the fetch task
 * sets the text.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

import nl.daldevio.android.application.DaldeVioApplication;

final class SubnetTextWatcher implements TextWatcher {
	final DhcpFragment dhcpFragment;
	SubnetTextWatcher(DhcpFragment dhcpFragment) { this.dhcpFragment = dhcpFragment; }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dhcpFragment.subnetMask = s.toString();
		
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.subnetmask", dhcpFragment.subnetMask);
		dhcpFragment.updateNextButton();
	}
	@Override
	public void afterTextChanged(Editable s) { }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }
}
