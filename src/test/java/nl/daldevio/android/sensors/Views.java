package nl.daldevio.android.sensors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Views found by the text they show, as the user finds them. */
final class Views {
    private Views() {
    }

    /** The text view below the view that shows the text, or null. */
    static View withText(View view, String text) {
        // Only the full text matches, case and all.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The test in the loop condition lets leaf views skip the search; the first match in
        // depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
