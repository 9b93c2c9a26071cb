/*
 * Skips the firmware update by closing the dialog and restarting initialization at
 * ReceivingDeviceList. This button exists only when the firmware dialog was built with
 * updateRequired false.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

import nl.daldevio.android.api.discovery.InitializationState.Step;

final class FirmwareSkipListener implements DialogInterface.OnClickListener {
	final FirmwareDialogRunnable parent;

	FirmwareSkipListener(FirmwareDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		parent.activity.startInitialization(Step.ReceivingDeviceList);
	}
}
