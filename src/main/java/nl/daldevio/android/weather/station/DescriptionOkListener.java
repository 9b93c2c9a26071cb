/*
 * Handles the OK button of the description dialog. Text within the limit is split, handed to the
 * fragment for upload and shown in the description view. Longer text is rejected with a toast.
 */
package nl.daldevio.android.weather.station;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import nl.daldevio.android.R;

class DescriptionOkListener implements android.content.DialogInterface.OnClickListener {
    final WeatherStationDetailFragment fragment;
    final EditText input;
    DescriptionOkListener(WeatherStationDetailFragment fragment, EditText text) {
        this.fragment = fragment;
        this.input = text;
    }

    public void onClick(DialogInterface dialog, int which) {
    String msg = input.getText().toString();

    // max 255 chars
    if (msg.length() <= 255) {
        // Splits the text with a size argument of 100 before it is uploaded.
        ArrayList chunks = fragment.splitMessage(msg, 100);
        fragment.pushUserDescriptionToDaldeVio(chunks);
        // The view is updated at once, without waiting for the upload to finish.
        fragment.holder.tv_description.setText(msg);
    } else {
        // Nothing is sent when the text is too long.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.sw_weatherstation_message_dialog_exceeded), Toast.LENGTH_LONG).show();
    }
    }
}
