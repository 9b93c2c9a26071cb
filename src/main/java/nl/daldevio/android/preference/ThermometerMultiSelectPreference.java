/*
 * Multi-device picker limited to thermometers. The constructor copies every thermometer in the
 * application's device list into the available devices once. Devices added to the application
 * later therefore do not appear in an existing instance, and a null device list leaves the picker
 * empty. A click goes straight to onClick.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractMultiDevicePickerPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class ThermometerMultiSelectPreference extends AbstractMultiDevicePickerPreference {
    public ThermometerMultiSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        populateThermometers();
    }

    public ThermometerMultiSelectPreference(Context context) {
        this(context, null);
    }

    private void populateThermometers() {
        ArrayList<DaldeVioDevice> devices = new ArrayList<>();
        if (DaldeVioApplication.getInstance().getDevices() != null) {
            for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
                if (device.getDeviceType() == DeviceType.Thermometer) {
                    devices.add(device);
                }
            }
        }

        setAvailableDevices(devices);
        // The allowed types are narrowed to thermometers as well, besides the filtered device list
        // above.
        setDeviceTypes(Arrays.asList(DeviceType.Thermometer));
    }

    @Override
    public void performClick() {
        onClick();
    }
}
