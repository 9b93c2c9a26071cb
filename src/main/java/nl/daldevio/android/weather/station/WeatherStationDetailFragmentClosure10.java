package nl.daldevio.android.weather.station;

import android.content.DialogInterface;

class WeatherStationDetailFragmentClosure10 implements android.content.DialogInterface.OnClickListener {
    final WeatherStationDetailFragment fragment;

    WeatherStationDetailFragmentClosure10(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
