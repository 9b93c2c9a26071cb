/*
 * Dialog button handler for the picker fragment: a click cancels the dialog and then finishes the
 * activity hosting that fragment, which closes the picker screen.
 */
package nl.daldevio.android.cloud;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelAndFinishListener implements OnClickListener {

	final CloudDaldeVioPickerFragment picker;

	CancelAndFinishListener(CloudDaldeVioPickerFragment cloudDaldeVioPickerFragment) {
		picker = cloudDaldeVioPickerFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		picker.getActivity().finish();
	}
}
