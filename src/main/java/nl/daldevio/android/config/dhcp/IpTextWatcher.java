/*
 * Copies each change of the IP text into the fragment and the shared extras, refreshes the next
 * button, and fills in a default subnet mask while none is set.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.NetmaskUtils;

final class IpTextWatcher implements TextWatcher {
	final DhcpFragment dhcpFragment;
	IpTextWatcher(DhcpFragment dhcpFragment) { this.dhcpFragment = dhcpFragment; }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dhcpFragment.staticIp = s.toString();
		
		DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.staticip", dhcpFragment.staticIp);
		dhcpFragment.updateNextButton();
		
		// Update the subnet
		if ((dhcpFragment.subnetMask == null || dhcpFragment.subnetMask.equals("")) && NetmaskUtils.getDefaultNetmask(dhcpFragment.staticIp) != null) {
			// Checked on each keystroke, so the first non-null default sticks, since the mask is
			// no longer empty afterwards; the setText fires SubnetTextWatcher, which stores it.
			dhcpFragment.subnetMask = NetmaskUtils.getDefaultNetmask(dhcpFragment.staticIp);
			dhcpFragment.subnetField.setText(dhcpFragment.subnetMask);
			dhcpFragment.updateNextButton();
		}
		
	}
	@Override
	public void afterTextChanged(Editable s) { }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }
}
