package nl.daldevio.android.weather.station;

import android.view.View;

class WeatherStationDetailFragmentClosure8 implements android.view.View.OnClickListener {
    final WeatherStationDetailFragment fragment;
    final View view;

    WeatherStationDetailFragmentClosure8(WeatherStationDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onClick(View v) {

        if (view == fragment.feedview) {
            fragment.showEditFeedDialog();
        } else {
            fragment.showEditDescriptionDialog();
        }
    }
}
