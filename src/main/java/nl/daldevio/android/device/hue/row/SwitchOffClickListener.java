/*
 * Click handler that sends a toggle request with a true flag for the row's Hue switch. It uses the
 * application's connection info and reports the result back to the row. HueSwitchRow attaches it
 * to the on button.
 */
package nl.daldevio.android.device.hue.row;

import android.view.View;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.io.request.device.swtch.SwitchToggleRequest;

final class SwitchOffClickListener implements View.OnClickListener {
    final HueSwitchRow row;

    SwitchOffClickListener(HueSwitchRow row) {
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        SwitchToggleRequest switchToggleRequest = new SwitchToggleRequest(DaldeVioApplication.getInstance().getConnectionInfo(), row.hueSwitch, true);
        DeviceHelper.executeRequest(row, switchToggleRequest, true);
    }
}
