/*
 * Dialog button handler that sends a text log through the system share sheet, with the location
 * debug title as its subject.
 */
package nl.daldevio.android.geo;

import android.content.DialogInterface;
import android.content.Intent;

import nl.daldevio.android.R;

final class ShareLogListener implements DialogInterface.OnClickListener {
    final GeoSettingsPreferencesActivity activity;
    final String log;

    ShareLogListener(GeoSettingsPreferencesActivity activity, String log) {
        this.activity = activity;
        this.log = log;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // share the geo log as plain text
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The plain text type lets any app that accepts text receive the log.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.location_debug_title));
        intent.putExtra(Intent.EXTRA_TEXT, log);
        // A chooser titled with the share string opens every time, instead of a default handler.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
