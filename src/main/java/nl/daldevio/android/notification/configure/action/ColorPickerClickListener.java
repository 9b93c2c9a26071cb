/*
 * Opens a ColorPickerDialog when the Hue colour row is tapped. HueSelectionCallback then writes
 * each picked colour back into the fragment.
 */
package nl.daldevio.android.notification.configure.action;

import androidx.preference.Preference;

import nl.daldevio.android.device.ColorPickerDialog;

final class ColorPickerClickListener implements Preference.OnPreferenceClickListener {
    final NotificationActionFragment fragment;

    ColorPickerClickListener(NotificationActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(fragment.getActivity(), new HueSelectionCallback(this));
        mColorPickerDialog.show2();

        // Returning false leaves the click unmarked as handled.
        return false;
    }
}
