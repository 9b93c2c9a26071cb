/*
 * A list row for a virtual switch that shows the ic_list_virtual drawable and returns null from
 * isOn, reporting neither on nor off.
 */
package nl.daldevio.android.device.settings;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.switchedit.SwitchListItem;
import nl.daldevio.library.device.Switch;

public final class VirtualSwitchListItem extends SwitchListItem {
	public VirtualSwitchListItem(Switch device, View.OnClickListener clickListener) {
		super(device, clickListener);
	}

	@Override
	public final int getPosition() {
		return R.drawable.ic_list_virtual;
	}

	@Override
	public final Boolean isOn() {
		return null;
	}
}
