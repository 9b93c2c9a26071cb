/*
 * Click handler shared by the thermometer's temperature and humidity buttons. A click switches the
 * fragment's dataType and updates the current TemperatureDataProvider. It then asks GraphCache to
 * fetch the graph again for every interval of the fragment. Finally it swaps the button images so
 * the selected unit shows as pressed.
 */
package nl.daldevio.android.graph.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.graph.GraphCache;
import nl.daldevio.android.graph.GraphInterval;
import nl.daldevio.android.graph.plot.temperature.TemperatureUnit;
import nl.daldevio.android.weather.graph.WeatherGraphRequest;
import nl.daldevio.library.io.request.device.GraphRequest;

final class ThermometerClickListener implements View.OnClickListener {

    private final ThermometerPlotFragment fragment;
    private final ImageView target;

    ThermometerClickListener(ThermometerPlotFragment fragment, ImageView target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Identity check against the temperature button: that button selects Celcius, and any
        // other view selects Humidity.
        if (v == target) {
            fragment.dataType = TemperatureUnit.Celcius;
        } else {
            fragment.dataType = TemperatureUnit.Humidity;
        }
        // The provider is null until the fragment's first buildSeries call; later providers pick
        // up dataType when they are built.
        if (fragment.thermoSeries != null) fragment.thermoSeries.setUnit(fragment.dataType);
        // One fetch per interval, for example four fetches for Day, Week, Month and Year; with a
        // null device each one is skipped with an error log.
        for (GraphInterval i : fragment.getIntervals()) {
            if (fragment.getDevice() == null) {
                Log.e(fragment.logTag, "device is null, cannot perform request");
            } else {
                // Weather stations need their station id and a WeatherGraphRequest; other devices
                // use a plain GraphRequest.
                if (fragment.isWeatherStation()) {
                    int stationId = fragment.getWeatherStationId();
                    GraphCache.fetch(fragment, new WeatherGraphRequest(DaldeVioApplication.getInstance().getConnectionInfo(), fragment.getDevice(), i.getLabel(), "", stationId));
                } else {
                    GraphCache.fetch(fragment, new GraphRequest(DaldeVioApplication.getInstance().getConnectionInfo(), fragment.getDevice(), i.getLabel()));
                }
            }
        }
        // The buttons are looked up again in the activity, and the images change only when both
        // are found.
        ImageView teButton = (ImageView) fragment.getActivity().findViewById(R.id.tebutton);
        ImageView hButton = (ImageView) fragment.getActivity().findViewById(R.id.hubutton);
        if (teButton != null & hButton != null) {
            if (fragment.dataType == TemperatureUnit.Celcius) {

                hButton.setImageResource(R.drawable.ic_humidity);
                teButton.setImageResource(R.drawable.ic_degrees_pressed);
            } else {

                hButton.setImageResource(R.drawable.ic_humidity_pressed);
                teButton.setImageResource(R.drawable.ic_degrees);
            }

        }
    }
}
