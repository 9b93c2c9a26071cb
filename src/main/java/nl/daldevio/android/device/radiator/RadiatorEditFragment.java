/*
 * Adapts the switch edit screen for radiator valves. Editing a code ends the action mode and opens
 * code selection in edit mode, passing the current code and device type with manual codes
 * disabled. The preview is left empty.
 */
package nl.daldevio.android.device.radiator;

import android.content.Intent;

import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;

public final class RadiatorEditFragment extends SwitchEditFragment {
    @Override
    protected final void startEditCode(String code)
    {
        finishActionMode();
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.Code", code);
        intent.putExtra("nl.daldevio.codes.IsEditRequest", true);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.DeviceType", getDevice().getDeviceType());
        // Request code 1 tags this edit result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected final void showPreview() {
    }
}
