/*
 * Handles the OK button of the message dialog. Messages of at most 140 characters are split,
 * handed to the fragment for upload and shown in the feed view. Longer ones only trigger a toast.
 */
package nl.daldevio.android.weather.station;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import nl.daldevio.android.R;

class MessageOkListener implements android.content.DialogInterface.OnClickListener {
    final WeatherStationDetailFragment fragment;
    final EditText input;

    MessageOkListener(WeatherStationDetailFragment fragment, EditText text) {
        this.fragment = fragment;
        this.input = text;
    }

    public void onClick(DialogInterface dialog, int which) {
        String msg = input.getText().toString();
    
        // max 140 chars
        if (msg.length() <= 140) {
            // The message is split with a size argument of 100 before it is pushed.
            ArrayList chunks = fragment.splitMessage(msg, 100);
            fragment.pushUserMessageToDaldeVio(chunks);
            // The feed view shows the new text at once, without waiting for the upload.
            fragment.holder.tv_feed.setText(msg);
        } else {
            // Nothing is sent when the message exceeds the limit.
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.sw_weatherstation_message_dialog_exceeded), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
