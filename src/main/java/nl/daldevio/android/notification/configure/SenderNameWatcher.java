/*
 * Watches the sender-name field, copies each edit into the preview label and the fragment's
 * senderName, and empties the field when its text starts with a space.
 */
package nl.daldevio.android.notification.configure;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class SenderNameWatcher implements TextWatcher {
    final NotificationProfileFragment fragment;
    final TextView labelView;
    final EditText inputField;

    SenderNameWatcher(NotificationProfileFragment fragment, TextView senderNamePreview, EditText senderNameValue) {
        this.fragment = fragment;
        this.labelView = senderNamePreview;
        this.inputField = senderNameValue;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs before the space check, so a leading space briefly reaches the preview.
        // Clearing the field then calls this method again with empty text, which also sets
        // senderName to "".
        fragment.showSenderName(labelView, s.toString());
        if (s != null && s.length() > 0) {
            if (s.charAt(0) == ' ') {
                inputField.setText("");
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
