/*
 * Finishes the timer editor with an OK result. Its intent carries the edited timer, the timer as
 * it was received for editing, and a reference to the chosen device when one is set.
 */
package nl.daldevio.android.device.timer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.device.DeviceReference;

final class DoneClickListener implements View.OnClickListener {
    final TimerEditFragment fragment;

    DoneClickListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final void onClick(final View v) {
        final Intent parcel = new Intent();

        parcel.putExtra("nl.daldevio.timer.Timer", fragment.timer);
        // editTimer stays null unless the editor was opened as an edit request.
        parcel.putExtra("nl.daldevio.timer.EditTimer", fragment.editTimer);

        Log.d("TimerEditFragment", "device savetimer: " + fragment.device);

        if (fragment.device != null) {
            parcel.putExtra("nl.daldevio.device", new DeviceReference(fragment.device));
        }

        fragment.getActivity().setResult(Activity.RESULT_OK, parcel);
        fragment.getActivity().finish();
    }
}
