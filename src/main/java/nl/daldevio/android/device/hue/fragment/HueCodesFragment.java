/*
 * Switch edit screen for Hue lamps with the inherited codes section taken out. After the parent
 * sets up the activity, the codes category is emptied, disabled and removed from the screen. The
 * three code-related hooks do nothing, so no codes are loaded, shown as loading or previewed.
 */
package nl.daldevio.android.device.hue.fragment;

import android.os.Bundle;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.device.switchedit.SwitchEditFragment;

public final class HueCodesFragment extends SwitchEditFragment {
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        codesCategory = (PreferenceCategory) findPreference("codes");
        // findPreference returns null when the screen has no "codes" key, and in that case the
        // removal is skipped.
        if (codesCategory != null) {
            codesCategory.removeAll();
            codesCategory.setEnabled(false);
            getPreferenceScreen().removePreference(codesCategory);
        }
    }

    @Override
    protected final void populateCodes() {
    }

    @Override
    protected final void showCodesLoading() {
    }

    @Override
    protected final void showPreview() {
    }
}
