/*
 * Filters what can be typed into the sender-name field, allowing only digits, spaces and ASCII
 * letters.
 */
package nl.daldevio.android.notification.configure;

import android.text.InputFilter;
import android.text.Spanned;

final class SenderNameFilter implements InputFilter {
    final NotificationProfileFragment fragment;
    private String allowedChars = "0123456789 abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    SenderNameFilter(NotificationProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // One bad character rejects the whole inserted range. For example, pasting "ab-c" inserts
        // nothing, because returning "" replaces the insertion, while null accepts it unchanged.
        for (int i = start; i < end; i++) {
            if (allowedChars.indexOf(source.charAt(i)) < 0) {
                return "";
            }
        }
        return null;
    }
}
