package nl.daldevio.android.weather.preference;

import android.content.DialogInterface;

class OfferSharingDialogListener implements DialogInterface.OnClickListener {
    final SharedWeatherPreferencesFragmentClosure8 listener;

    OfferSharingDialogListener(SharedWeatherPreferencesFragmentClosure8 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.findPreference("sharedWeatherOutsideThermometer");
    }
}
