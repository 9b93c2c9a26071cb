/*
 * Dialog click listener returned by EnergyLinkPortPreference.getClickListener; it holds the
 * preference, but onClick takes no action, and port selection is made by the adapter's row click
 * handler.
 */
package nl.daldevio.android.device.energylink;

import android.content.DialogInterface;

final class PortDialogClickListener
	implements DialogInterface.OnClickListener
{
	final EnergyLinkPortPreference preference;
	
	PortDialogClickListener(EnergyLinkPortPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
