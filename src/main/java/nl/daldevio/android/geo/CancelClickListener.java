/*
 * Closes SetLocationActivity without a location; RESULT_CANCELED is set before finish() so the
 * caller receives that code instead of a saved result.
 */
package nl.daldevio.android.geo;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final SetLocationActivity activity;

    CancelClickListener(SetLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
