/*
 * Re-arms the color picker's two slider handlers whenever a device request finishes, so that
 * throttled slider updates can be sent again.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

final class FragmentActionListener implements DeviceActionListener {
    final ColorPickerFragment fragment;
    FragmentActionListener(final ColorPickerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(DeviceActionRequest deviceActionRequest, TaskResult taskResult)
    {
        // This runs for successes and failures alike; without it TempHandler would stop sending
        // non-committed updates after its first request.
        fragment.lightHandler.ready = true;
        fragment.ledHandler.pending = true;
    }
}
