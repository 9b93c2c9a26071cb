/*
 * A device picker for timers. It clears its selection when the dialog is cancelled and warns with
 * a long toast when there are no devices to pick.
 */
package nl.daldevio.android.device.timer;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.device.AbstractDevicePickerPreference;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class TimerDevicePickerPreference extends AbstractDevicePickerPreference {

    public TimerDevicePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling selects no device; the cast makes null match the DaldeVioDevice parameter
        // type.
        selectDevice((DaldeVioDevice) null);
    }



    @Override
    public final boolean hasMatchingDevices() {
        // The toast appears only on the false path, and the superclass result is returned
        // unchanged.
        if(!super.hasMatchingDevices()) {
            Toast.makeText(getContext(), getContext().getString(R.string.you_don_t_have_any_switches_dimmers_scenes_or_somfy_blinds_to_add_a_timer_for_), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
