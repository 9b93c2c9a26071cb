package nl.daldevio.android.weather.station;

import android.content.DialogInterface;

class WeatherStationDetailFragmentClosure13 implements android.content.DialogInterface.OnClickListener {
    final WeatherStationDetailFragment fragment;

    WeatherStationDetailFragmentClosure13(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
