package nl.daldevio.android.weather.preference;

import android.content.DialogInterface;

class SharedWeatherPreferencesFragmentClosure9 implements DialogInterface.OnClickListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure9(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
