/*
 * Opens the color picker dialog fragment for a list row's light when the row is tapped. The
 * picker's final values are routed back to the row through PickerResultListener.
 */
package nl.daldevio.android.device.smartled.listrow;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

final class PickerOpenListener implements View.OnClickListener {

    final SmartLedRow row;

    /**
     * Class constructor.<br/>
     *
     * @param row target smart led table row
     */
    PickerOpenListener(final SmartLedRow row) {
        this.row = row;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        Context context = view.getContext();
        // The support fragment manager needs an AppCompatActivity, so any other context makes the
        // tap do nothing, as does a finishing activity.
        if (context instanceof AppCompatActivity)
        {
            AppCompatActivity activity = (AppCompatActivity)context;
            if (!activity.isFinishing())
            {
                // An empty bundle leaves every option false, so both picker pages and dimming show
                // and intermediate slider values are sent.
                Bundle b = new Bundle();

                FragmentManager fm = activity.getSupportFragmentManager();

                ColorPickerFragment fragment = new ColorPickerFragment();
                fragment.setArguments(b);
                fragment.setLight(row.device);
                // Assumes the row's device is a five channel light; the cast fails for any other
                // type.
                fragment.setSaturation2(((Smart5ChLedLight) row.device).getSaturation());
                fragment.setResultListener(new PickerResultListener(this));
                fragment.show(fm, ColorPickerFragment.LOG_TAG);

            }
        }

    }
}
