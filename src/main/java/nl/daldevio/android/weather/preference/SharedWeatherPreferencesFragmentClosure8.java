package nl.daldevio.android.weather.preference;

import android.app.AlertDialog;
import androidx.preference.Preference;

import nl.daldevio.android.R;

class SharedWeatherPreferencesFragmentClosure8 implements Preference.OnPreferenceClickListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure8(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (fragment.retrieveThermometers() == null || fragment.retrieveThermometers().isEmpty()) { //If no thermometers are connected
            SharedWeatherPreferenceFragmentHelper.getOfferAddThermometerDialog(fragment.getActivity()).show();
            return true;
        }
        fragment.tsp.getSelectedIds();
        if (fragment.tsp.getSelectedIds().isEmpty()) {
            offerThermometerSharing();
            return true;
        }
        return false;
    }

    public void offerThermometerSharing() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.sw_please_add_shared_thermometers_dialog_title);
        builder.setMessage(fragment.getResources().getString(R.string.sw_please_add_shared_thermometers));
        builder.setCancelable(false);
        builder.setPositiveButton(fragment.getString(android.R.string.ok), new OfferSharingDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
