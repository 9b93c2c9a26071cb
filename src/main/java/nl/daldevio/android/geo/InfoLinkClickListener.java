/*
 * Click handler for a geo settings preference that opens a fixed web address with a view intent,
 * started from the fragment.
 */
package nl.daldevio.android.geo;

import android.content.Intent;
import android.net.Uri;
import androidx.preference.Preference;

final class InfoLinkClickListener implements Preference.OnPreferenceClickListener {
    final GeoSettingsFragment fragment;

    InfoLinkClickListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // the info link opens the vendor's website
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example"));
        fragment.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
