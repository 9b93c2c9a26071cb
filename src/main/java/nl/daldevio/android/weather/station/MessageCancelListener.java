/*
 * Click handler for the cancel button of the user message dialog.
 */
package nl.daldevio.android.weather.station;

import android.content.DialogInterface;

class MessageCancelListener implements android.content.DialogInterface.OnClickListener {
    final WeatherStationDetailFragment fragment;

    MessageCancelListener(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing, so cancelling discards the typed message without sending it.
     */
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
