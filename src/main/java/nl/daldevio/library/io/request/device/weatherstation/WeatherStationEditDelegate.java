/*
 * Imports weather station meters as devices of their own by turning each listed meter into the
 * matching add request and running the requests in list order. Its execute only issues these add
 * requests and sends no request of its own. After each successful add, the created device is kept
 * so the caller can read the most recent one through getNewDevice.
 */
package nl.daldevio.library.io.request.device.weatherstation;

import java.util.ArrayList;

import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.device.WindSpeedUnit;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.request.device.rain.RainMeterAddRequest;
import nl.daldevio.library.io.request.device.temp.ThermometerAddRequest;
import nl.daldevio.library.io.request.device.uv.UvMeterAddRequest;
import nl.daldevio.library.io.request.device.wind.WindMeterAddRequest;
import nl.daldevio.library.weatherstation.WeatherStationMeter;

public class WeatherStationEditDelegate extends DeviceEditRequest {
    private WeatherStation device;
    private ArrayList<WeatherStationMeter> metersToAdd;
    //This object becomes the value of the last created device
    private DaldeVioDevice newDevice = null;

    public WeatherStationEditDelegate(ConnectionInfo connection, WeatherStation aDevice, ArrayList<WeatherStationMeter> meters) {
        super(connection, aDevice);
        device = aDevice;
        metersToAdd = meters;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {

        //We add each device that needs to be imported to the "main" device
        for (WeatherStationMeter meter : metersToAdd) {
            DeviceAddRequest addDeviceRequest = null;
            // The meter's device type selects the add request; each one takes the connection, the
            // meter's name and its code.
            switch (meter.getDeviceType()) {
                case Thermometer:
                    addDeviceRequest = new ThermometerAddRequest(getConnection(), meter.getName(), meter.getCode());
                    break;
                case WindMeter:
                    // Wind meters are always added with KilometerPerHour as their speed unit.
                    addDeviceRequest = new WindMeterAddRequest(getConnection(), meter.getName(), WindSpeedUnit.KilometerPerHour, meter.getCode());
                    break;
                case UvMeter:
                    addDeviceRequest = new UvMeterAddRequest(getConnection(), meter.getName(), meter.getCode());
                    break;
                case RainMeter:
                    addDeviceRequest = new RainMeterAddRequest(getConnection(), meter.getName(), meter.getCode());
                    break;
                // Meters of any other type get no request, so they neither stop the loop nor
                // change newDevice.
                default:
                    continue;
            }
            // A failure here throws out of the loop, so later meters in the list are never sent.
            addDeviceRequest.execute();
            newDevice =addDeviceRequest.createDevice();

        }
    }

    /**
     * Null if the list was empty or held only skipped types; otherwise the device from the last
     * successful add.
     */
    public DaldeVioDevice getNewDevice() {
        return newDevice;
    }
}
