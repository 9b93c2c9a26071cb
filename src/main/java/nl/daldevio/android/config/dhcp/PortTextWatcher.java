/*
 * Copies each change of the port text into the fragment, stores it in the shared extras as an int
 * and revalidates the port label.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

import nl.daldevio.android.application.DaldeVioApplication;

final class PortTextWatcher implements TextWatcher {
	final DhcpFragment dhcpFragment;
	PortTextWatcher(DhcpFragment dhcpFragment) { this.dhcpFragment = dhcpFragment; }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dhcpFragment.port = s.toString();
		
		// Empty or non-numeric text is stored as 0, e.g. deleting the last digit stores 0.
		int port = 0;
		try {
			port = Integer.parseInt(dhcpFragment.port);
		} catch (NumberFormatException ignore) { }
		
		DaldeVioApplication.getInstance().getExtras().putInt("nl.daldevio.android.configmode.setport", port);
		dhcpFragment.validatePort();
	}
	@Override
	public void afterTextChanged(Editable s) { }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { }
}
