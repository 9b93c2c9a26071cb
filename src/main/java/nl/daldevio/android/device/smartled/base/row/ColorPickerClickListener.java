/*
 * Opens the color picker dialog, limited to color-temperature choices, when a smart LED row is
 * tapped. The chosen values come back through a HueSelectedListener that shares this listener's
 * row reference, updates the row's device and rebinds the row.
 */
package nl.daldevio.android.device.smartled.base.row;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;

final class ColorPickerClickListener implements View.OnClickListener {
    final SmartLedRow row;

    ColorPickerClickListener(SmartLedRow row) {
        this.row = row;
    }

    @Override
    public final void onClick(View v) {

        Context context = v.getContext();
        // Only an activity can supply the fragment manager needed to show the dialog, so taps from
        // any other context do nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(ColorPickerFragment.ARG_COLOR_TEMP_ONLY, true);

        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();

        ColorPickerFragment colorpicker = new ColorPickerFragment();
        colorpicker.setArguments(bundle);
        colorpicker.setLight(row.device);
        colorpicker.setResultListener(new HueSelectedListener(this));
        colorpicker.show(fragmentManager, ColorPickerFragment.LOG_TAG);

    }
}
