/*
 * Positive button handler of the picker's no-device dialog: it dismisses the dialog and opens the
 * website with an ACTION_VIEW intent, leaving the picker open behind it.
 */
package nl.daldevio.android.cloud;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

final class OpenWebsiteListener implements OnClickListener {

	final CloudDaldeVioPickerFragment picker;

	OpenWebsiteListener(CloudDaldeVioPickerFragment cloudDaldeVioPickerFragment) {
		picker = cloudDaldeVioPickerFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		picker.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.smarthome-portal.example")));
	}
}
