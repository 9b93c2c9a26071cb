/*
 * Save button handler in SetLocationActivity that reads the chosen location from the fragment's
 * intent and starts SetLocationTask with it.
 */
package nl.daldevio.android.geo;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.weather.map.location.base.LocationSelectionFragment;

final class SaveClickListener implements View.OnClickListener {
    final SetLocationActivity activity;

    SaveClickListener(SetLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.d(SetLocationActivity.TAG, "saving location");

        // The cast requires activity.fragment to be a LocationSelectionFragment, which
        // GeoSelectionFragment is.
        Intent i = ((LocationSelectionFragment) activity.fragment).getIntent();

        // Nothing is saved unless both coordinates are present; GeoSelectionFragment adds them
        // only after a fix and an exact entry exist.
        if (i != null && i.hasExtra("nl.daldevio.android.weather.exactlat") && i.hasExtra("nl.daldevio.android.weather.exactlng")) {
            SetLocationActivity.task = activity.new SetLocationTask(i);
            SetLocationActivity.task.execute();
        }
    }
}
