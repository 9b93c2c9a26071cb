package nl.daldevio.android.weather.graph;

import nl.daldevio.android.graph.plot.DeviceGraphActivity;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Shows the graphs of a sensor of a shared weather station. The sensor is not one of the user's own devices,
 * so it is made from the device reference in the extras.
 */
public class DeviceWeatherGraphActivity extends DeviceGraphActivity {

    @Override
    protected DaldeVioDevice getDevice() {
        // Null when the extras hold no reference, or one whose type is not a weather sensor.
        return WeatherDeviceReferenceHelper.getDevice(getIntent().getExtras());
    }
}
