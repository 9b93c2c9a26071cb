/*
 * Negative-button handler for the smoke alarm test dialog: a click cancels that dialog, so no
 * detector test request is started.
 */
package nl.daldevio.android.device.sensor;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final SensorDetailsFragment f;

	CancelClickListener(final SensorDetailsFragment f) {

		this.f = f;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}

}
