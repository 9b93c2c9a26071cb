/*
 * Dialog button listener that sends a view intent for the store page of a fixed package; when no
 * activity can handle it, a long toast is shown instead.
 */
package nl.daldevio.android.device.camera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import nl.daldevio.android.R;

/**
 * Opens the store page of the cameras app, which is not installed yet.
 */
final class CameraInstallListener implements DialogInterface.OnClickListener {
	final Context context;

	CameraInstallListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=nl.daldevio.cameras"));
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException exception) {
			Toast.makeText(context, R.string.dialog_up_market_na, Toast.LENGTH_LONG).show();
		}
		// Reached on both paths, so the dialog is dismissed whether or not the store opened.
		dialog.dismiss();
	}
}
