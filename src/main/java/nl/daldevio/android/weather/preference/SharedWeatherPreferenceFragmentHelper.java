/*
 * Builds a dialog asking the user to add thermometers, with no way to dismiss it other than its
 * two buttons. The positive button makes the host activity open its add-sensor menu item. The
 * negative button does nothing beyond the dialog's own dismissal.
 */
package nl.daldevio.android.weather.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.menu.MenuListAdapter;

public class SharedWeatherPreferenceFragmentHelper {

    public static AlertDialog getOfferAddThermometerDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.sw_please_add_thermometers_dialog_title);
        builder.setMessage(activity.getResources().getString(R.string.sw_please_add_thermometers_to_create_ws));
        // Back presses and outside touches are ignored, so the user must choose one of the
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.sw_open_add_sensor, dialogListener(activity, true));
        builder.setNegativeButton(R.string.cancel, dialogListener(activity, false));
        AlertDialog alert = builder.create();
        return alert;
    }

    public static DialogInterface.OnClickListener dialogListener(final Activity activity, final boolean isPositive) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A false flag yields a no-op listener; AlertDialog buttons still dismiss the
                // dialog after onClick.
                if (isPositive) {
                    // The activity must be a MainActivity, or this cast throws ClassCastException
                    // when the button is tapped.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.selectMenuItem(MenuListAdapter.MenuItem2.AddSensor, null);
                }
            }
        };
    }
}
