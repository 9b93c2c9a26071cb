/*
 * Edits an energy link device in two steps. The parent's editDevice runs the edit request built in
 * the constructor. If that step did not end in an IOException and the device has a watt peak, a
 * second request sends the watt peak. The inherited result and exception fields report the outcome
 * of whichever step ran last.
 */
package nl.daldevio.android.device.energylink.edit;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.edit.DeviceEditListener;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkEditRequest;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkSetWattPeakRequest;

public final class EnergyLinkEditTask extends DeviceEditTask {
    private EnergyLink device;
    /**
     * Static so the constructor can read the connection info inside the super call, where instance
     * fields are not yet usable; it is resolved once, when the class loads.
     */
    private static DaldeVioApplication app;

    static {
        app = DaldeVioApplication.getInstance();
    }

    public EnergyLinkEditTask(DeviceEditListener callback, EnergyLink device) {
        super(callback, new EnergyLinkEditRequest(app.getConnectionInfo(), device));
        this.device = device;
    }

    /**
     * Runs the edit request and then, when a watt peak is set, the watt peak request.
     * @param voids Passed on to the parent.
     * @return Nothing.
     */

    @Override
    protected Void editDevice(Void... voids) {
        super.editDevice(voids);
        // A failed edit skips the watt peak step and keeps the parent's result and exception
        // unchanged.
        if (this.result != TaskResult.IOException) {
            if (device.getWattPeak() != null) {
                EnergyLinkSetWattPeakRequest wattPeakRequest = new EnergyLinkSetWattPeakRequest(app.getConnectionInfo(), device);
                try {
                    wattPeakRequest.execute();
                    // A successful watt peak request overwrites whatever result the parent step
                    // set.
                    this.result = TaskResult.Success;
                }
                catch (IOException e) {
                    this.exception = e;
                    this.result = TaskResult.IOException;
                }
            }
        }
        return null;
    }
}
