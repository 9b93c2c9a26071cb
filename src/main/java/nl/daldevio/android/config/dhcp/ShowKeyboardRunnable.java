/*
 * Focuses the given EditText as a touch would and asks the input method service for the soft
 * keyboard on it; being a Runnable it can be posted, and it needs the fragment still attached so
 * getActivity() is non-null.
 */
package nl.daldevio.android.config.dhcp;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
    final WifiListFragment2 fragment;
    final EditText editText;

    ShowKeyboardRunnable(WifiListFragment2 fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void run() {
        editText.requestFocusFromTouch();
        ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).showSoftInput(editText, 0);
    }
}
