/*
 * Key listener for the message dialog that refuses a keystroke if the message plus the new
 * character would be longer than 140 characters once URI-encoded.
 */
package nl.daldevio.android.weather.station;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

class MessageLengthKeyFilter implements android.content.DialogInterface.OnKeyListener {
    final WeatherStationDetailFragment fragment;
    final EditText input;

    MessageLengthKeyFilter(WeatherStationDetailFragment fragment, EditText text) {
        this.fragment = fragment;
        this.input = text;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        String str = input.getText().toString();

        char c = (char) event.getUnicodeChar();
        // Keys with no printable character, such as delete, always pass through here without the
        // length test.
        if (c == 0) {
            return false;
        }
        String strChar = String.valueOf(c);

        str = str + strChar;
        // For example, ten "é" characters encode to sixty characters. Returning true consumes the
        // key.
        String strEnc = Uri.encode(str);
        if (strEnc.length() > 140) {
            return true;
        }
        return false;
    }

}
