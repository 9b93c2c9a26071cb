/*
 * Opens a colour picker limited to colour temperature when the preference is tapped, and writes
 * the picked value back into the fragment's action and its colour temperature preference. The
 * object is both the preference's click listener and the picker's result listener, so the picker
 * reports straight back here, using the fragment and light given at construction.
 */
package nl.daldevio.android.notification.configure.action;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;

final class ColorTempClickListener implements Preference.OnPreferenceClickListener, ColorPickerFragment.ColorChangeListener {
    final NotificationActionFragment fragment;
    final Smart2ChLedLight light;

    ColorTempClickListener(NotificationActionFragment fragment, Smart2ChLedLight light) {
        this.fragment = fragment;
        this.light = light;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = fragment.getActivity();
        // The picker is shown only from an AppCompatActivity, because its support fragment manager
        // is needed; with any other activity, or none (getActivity returns null, so instanceof is
        // false), the tap does nothing.
        if (activity instanceof AppCompatActivity) {

            Bundle arguments = new Bundle();
            arguments.putBoolean(ColorPickerFragment.ARG_COLOR_TEMP_ONLY, true);
            arguments.putBoolean(ColorPickerFragment.ARG_HIDE_DIMMING, true);
            arguments.putBoolean(ColorPickerFragment.ARG_END_RESULT_ONLY, true);

            FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager();
            ColorPickerFragment frag = new ColorPickerFragment();
            frag.setArguments(arguments);
            frag.setLight(light);
            // Makes onColorChanged below receive the picker's result.
            frag.setResultListener(this);
            frag.show(manager, ColorPickerFragment.LOG_TAG);
        }

        // Returning false tells the preference the click is not consumed, so its default click
        // handling still runs after the picker is shown.
        return false;
    }

    @Override
    public void onColorChanged(int hue, int saturation, int dimLevel) {
        // the hue of a two channel light is its color temperature
        fragment.action.setHue(hue);
        // Keeps the shown preference in step with the action; saturation and dimLevel are ignored.
        fragment.colorTempPreference.setTemperature(hue);
    }
}
