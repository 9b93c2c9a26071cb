/*
 * Opens either the feed edit dialog or the description edit dialog, chosen by the view given at
 * construction.
 */
package nl.daldevio.android.weather.station;

import android.view.View;

class FeedEditClickListener implements android.view.View.OnClickListener {
    final WeatherStationDetailFragment fragment;
    final View view;

    FeedEditClickListener(WeatherStationDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onClick(View v) {

        // Compares that stored view by identity with the fragment's feedview, not the clicked view
        // v.
        if (view == fragment.feedview) {
            fragment.showEditFeedDialog();
        } else {
            fragment.showEditDescriptionDialog();
        }
    }
}
