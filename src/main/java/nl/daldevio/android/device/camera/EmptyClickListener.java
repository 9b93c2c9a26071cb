/*
 * Does nothing on click; AlertDialog still dismisses itself after a button press.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	
    public final void onClick(DialogInterface dialog, int which) {
    }
}
