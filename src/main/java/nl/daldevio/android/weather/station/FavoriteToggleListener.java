/*
 * Adds or removes the shown station in the favorites list to match the new state of the clicked
 * checkbox. It keys on the station id.
 */
package nl.daldevio.android.weather.station;

import android.view.View;
import android.widget.CheckBox;

import nl.daldevio.android.weather.favorite.FavoritesHelper;

class FavoriteToggleListener implements android.view.View.OnClickListener {
    final WeatherStationDetailFragment fragment;

    FavoriteToggleListener(WeatherStationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // Does nothing until a station is loaded and the fragment is attached to an activity.
        if (fragment.weatherStation != null) {
            if (fragment.getActivity() != null) {
                // The cast assumes this listener is attached only to a CheckBox.
                CheckBox favCB = (CheckBox) v;
                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state.
                if (favCB.isChecked()) {
                    FavoritesHelper.addFavorite(fragment.getActivity(), fragment.weatherStation.getId());
                } else {
                    FavoritesHelper.removeFavorite(fragment.getActivity(), fragment.weatherStation.getId());
                }
            }
        }
    }
}
