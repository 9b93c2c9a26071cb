/*
 * Opens a temperature graph for the station's outside thermometer in a new fragment, kept on a
 * back stack. Clicks do nothing while no station is loaded or the station has no outside
 * thermometer.
 */
package nl.daldevio.android.weather.station;

import android.os.Bundle;
import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.graph.fragment.ThermometerPlotFragment;
import nl.daldevio.android.weather.graph.DeviceWeatherGraphActivity;
import nl.daldevio.library.device.Thermometer;

class OutdoorThermometerClickListener implements android.view.View.OnClickListener {
    final WeatherStationDetailFragment fragment;

    OutdoorThermometerClickListener(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.weatherStation != null) {
            // A new Thermometer carrying only the outside thermometer's local_id is enough to
            // build the device reference passed to the graph.
            Thermometer thermometer = new Thermometer();

            if (fragment.weatherStation.getOutsideThermometer() != null) {
                thermometer.setId(fragment.weatherStation.getOutsideThermometer().local_id);

                ThermometerPlotFragment graph = new ThermometerPlotFragment();
                Bundle bundle = new Bundle();
                // The graph fragment reads the device under this key and the station id under the
                // next one.
                bundle.putParcelable("nl.daldevio.device", new DeviceReference(thermometer));
                bundle.putInt("nl.daldevio.android.weatherstationid", fragment.weatherStation.getId());
                graph.setArguments(bundle);
                // The helper opens the graph in DeviceWeatherGraphActivity with the back stack tag
                // "wsd".
                DeviceHelper.openFragmentWithBackStack(fragment.getActivity(), graph, DeviceWeatherGraphActivity.class, "wsd");
            }
        }
    }
}
