/*
 * Answers a dialog button press by going through the stored thermometer click listener to its
 * fragment and looking up the shared outside thermometer preference.
 */
package nl.daldevio.android.weather.preference;

import android.content.DialogInterface;

class OfferSharingDialogListener implements DialogInterface.OnClickListener {
    /**
     * onClick reads this listener's fragment, so it must not be null by the time a dialog button
     * is pressed.
     */
    final SharedWeatherPreferencesFragment.OutdoorThermometerClickListener listener;

    OfferSharingDialogListener(SharedWeatherPreferencesFragment.OutdoorThermometerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.findPreference("sharedWeatherOutsideThermometer");
    }
}
