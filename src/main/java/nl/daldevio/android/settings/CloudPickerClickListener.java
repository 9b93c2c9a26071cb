/*
 * Click handler that opens the cloud picker activity and asks for a result under the fragment's
 * update request code.
 */
package nl.daldevio.android.settings;

import android.content.Intent;
import androidx.preference.Preference;

import nl.daldevio.android.cloud.CloudDaldeVioPickerActivity;

final class CloudPickerClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    CloudPickerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The activity is started through the fragment, so the result for code 20 returns to
        // SettingsFragment.onActivityResult, which passes it to super and refreshes the cloud
        // summaries.
        fragment.startActivityForResult(new Intent(fragment.getActivity(),
                CloudDaldeVioPickerActivity.class),
                SettingsFragment.RETURN_INTENT_UPDATE);

        return false;
    }
}
