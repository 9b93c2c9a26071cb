/*
 * Click handler for the cancel button of the description edit dialog.
 */
package nl.daldevio.android.weather.station;

import android.content.DialogInterface;

class DescriptionCancelListener implements android.content.DialogInterface.OnClickListener {
    final WeatherStationDetailFragment fragment;

    DescriptionCancelListener(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty, so cancelling neither saves nor uploads the typed description.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
