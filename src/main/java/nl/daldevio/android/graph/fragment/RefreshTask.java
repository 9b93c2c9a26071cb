/*
 * Deferred UI step for ThermometerPlotFragment, posted from its onResume. While the fragment is
 * still visible, it shows the temperature and humidity buttons in the host activity, wires both to
 * one ThermometerClickListener, and marks the button for the current dataType as pressed.
 */
package nl.daldevio.android.graph.fragment;

import android.view.View;
import android.widget.ImageView;

import nl.daldevio.android.R;
import nl.daldevio.android.graph.plot.temperature.TemperatureUnit;

final class RefreshTask implements Runnable {
    private final ThermometerPlotFragment fragment;

    RefreshTask(ThermometerPlotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns early if the fragment stopped being visible during the post delay, so the views
        // of a hidden fragment are not touched.
        if (!fragment.isVisible()) {
            return;
        }
        ImageView teButton = (ImageView) fragment.getActivity().findViewById(R.id.tebutton);
        ImageView hButton = (ImageView) fragment.getActivity().findViewById(R.id.hubutton);

        if (teButton != null && hButton != null) {

            teButton.setVisibility(View.VISIBLE);
            hButton.setVisibility(View.VISIBLE);

            // The listener's target is the temperature button: a click on it selects Celcius, and
            // a click on any other view (the humidity button) selects humidity.
            ThermometerClickListener tel = new ThermometerClickListener(fragment, teButton);

            teButton.setOnClickListener(tel);
            hButton.setOnClickListener(tel);
        }
        if (teButton == null | hButton == null) {
            return;
        }
        // Pressed image goes on the button of the active unit, matching what
        // ThermometerClickListener sets after a click.
        if (fragment.dataType == TemperatureUnit.Celcius) {
            hButton.setImageResource(R.drawable.ic_humidity);
            teButton.setImageResource(R.drawable.ic_degrees_pressed);

        } else {
            hButton.setImageResource(R.drawable.ic_humidity_pressed);
            teButton.setImageResource(R.drawable.ic_degrees);
        }
    }
}
