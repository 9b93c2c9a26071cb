/*
 * Opens a colour picker when a Hue row's colour button is tapped. The callback it passes keeps
 * this listener, which lets the chosen colour reach the row and the application's connection info.
 */
package nl.daldevio.android.device.hue.row;

import android.view.View;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.ColorPickerDialog;

final class ColorButtonClickListener implements View.OnClickListener {
    final HueSwitchRow row;
    final DaldeVioApplication application;

    ColorButtonClickListener(HueSwitchRow row, DaldeVioApplication application) {
        this.row = row;
        this.application = application;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDialog(view.getContext(), new ColorPickedCallback(this)).show2();
    }
}
