/*
 * Positive-button handler for the remove-snapshot confirmation dialog. It shows the fragment's
 * shared progress dialog, reads the snapshot id from the result intent and sends a removal request
 * with the fragment as listener. The fragment's onResult later dismisses that dialog and rebuilds
 * the rows.
 */
package nl.daldevio.android.device.sensor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.io.request.device.sensor.SensorSnapshotRemoveRequest;

final class RemoveSnapshotClickListener implements android.content.DialogInterface.OnClickListener {
	final SensorDetailsFragment f;
	final Intent data;

	RemoveSnapshotClickListener(final SensorDetailsFragment f, final Intent data) {
		this.f = f;
		this.data = data;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		final String s = f.getString(R.string.removing_snapshot_for_sensor, f.sensor.getName());
		// The progress dialog is created once on the fragment and reused for later removals; only
		// its title changes per click.
		if (f.progressDialog2 == null) {
			f.progressDialog2 = new ProgressDialog(f.getActivity(), R.style.Greyhound_Dialog);
			f.progressDialog2.setMessage(f.getString(R.string.please_wait));
		}
		f.progressDialog2.setTitle(s);
		f.progressDialog2.show();
		final int sid = data.getIntExtra("sid", -1);

		// -1 is the default when the intent carries no "sid" extra; in that case only a toast
		// appears and no request is sent.
		if (sid == -1) {
			Toast.makeText(f.getActivity(),
					f.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
					.show();
		} else {
			DeviceHelper.executeRequest(f, new SensorSnapshotRemoveRequest(f.app.getConnectionInfo(), f.sensor, sid), false);
		}

	}
}
