/*
 * Opens a colour picker when the timer's colour row is tapped. The picked colour comes back
 * through a ColorPickedListener, which writes it onto the editor's timer.
 */
package nl.daldevio.android.device.timer;

import androidx.preference.Preference;

import nl.daldevio.android.device.ColorPickerDialog;

final class ColorClickListener implements Preference.OnPreferenceClickListener {
    final TimerEditFragment fragment;

    ColorClickListener(TimerEditFragment timerEditFragment) {
        this.fragment = timerEditFragment;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final ColorPickerDialog picker = new ColorPickerDialog(fragment.getActivity(), new ColorPickedListener(this));
        picker.show2();
        return false;
    }
}
