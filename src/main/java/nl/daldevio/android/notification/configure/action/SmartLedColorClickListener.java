/*
 * Opens the LED ColorPickerFragment as a dialog when a 5-channel light's colour row is tapped. The
 * picker gets the light object built by updatePreferences. It reports through ColorPickedCallback,
 * which reaches back to the fragment via this listener's fields.
 */
package nl.daldevio.android.notification.configure.action;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

final class SmartLedColorClickListener implements Preference.OnPreferenceClickListener {
    final NotificationActionFragment fragment;
    final Smart5ChLedLight light;

    SmartLedColorClickListener(NotificationActionFragment fragment, Smart5ChLedLight light) {
        this.fragment = fragment;
        this.light = light;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = fragment.getActivity();
        // The support fragment manager used below comes only from an AppCompatActivity. In any
        // other activity the tap does nothing.
        if (activity instanceof AppCompatActivity) {

            Bundle arguments = new Bundle();
            // The flags ask the picker to hide its dimming control and to report only the end
            // result.
            arguments.putBoolean(ColorPickerFragment.ARG_HIDE_DIMMING, true);
            arguments.putBoolean(ColorPickerFragment.ARG_END_RESULT_ONLY, true);

            FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager();
            ColorPickerFragment frag = new ColorPickerFragment();
            frag.setArguments(arguments);
            frag.setLight(light);
            frag.setResultListener(new ColorPickedCallback(this));
            // The picker's log tag is also used as the fragment transaction tag.
            frag.show(manager, ColorPickerFragment.LOG_TAG);
        }

        // Returning false leaves the click unmarked as handled, whether or not the picker opened.
        return false;
    }
}
