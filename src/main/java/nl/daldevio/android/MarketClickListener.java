/*
 * Sends the user to the app's store listing through a market: URI when the update dialog's store
 * button is pressed.
 */
package nl.daldevio.android;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class MarketClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable parent;

	MarketClickListener(UpdateDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=nl.daldevio.android"));
			// finish() runs only if startActivity succeeds. If no app handles market: links,
			// ActivityNotFoundException is caught, a toast is shown and the activity stays open.
			parent.activity.startActivity(intent);
			parent.activity.finish();
		}
		catch (final ActivityNotFoundException exception) {
			Toast.makeText(parent.activity, R.string.dialog_up_market_na, Toast.LENGTH_LONG).show();
		}
		dialog.dismiss();
	}
}
