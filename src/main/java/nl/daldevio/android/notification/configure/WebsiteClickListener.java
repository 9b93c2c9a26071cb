/*
 * Opens the vendor's web page in whichever app handles ACTION_VIEW when the credits info row is
 * tapped, and reports the click as not consumed.
 */
package nl.daldevio.android.notification.configure;

import android.content.Intent;
import android.net.Uri;
import androidx.preference.Preference;

final class WebsiteClickListener implements Preference.OnPreferenceClickListener {
    final NotificationProfileFragment fragment;

    WebsiteClickListener(NotificationProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example"));
        fragment.startActivity(intent);
        return false;
    }
}
