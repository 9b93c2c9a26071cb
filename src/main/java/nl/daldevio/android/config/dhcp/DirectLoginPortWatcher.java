/*
 * Keeps the owning fragment's port field in step with the port text box, stores each parsable
 * value in the application extras and then lets the fragment re-check its next button.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

import nl.daldevio.android.application.DaldeVioApplication;

final class DirectLoginPortWatcher implements TextWatcher {
    final DirectLoginIpFragment owner;
    DirectLoginPortWatcher(DirectLoginIpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        owner.port = s.toString();
        try {
            // Empty, non-numeric or int-overflowing text throws and is ignored, so the extras keep
            // the last parsable port while the owner's string follows every keystroke.
            DaldeVioApplication.getInstance().getExtras().putInt("nl.daldevio.android.configmode.hostport", Integer.parseInt(owner.port));
        } catch (NumberFormatException ignore) { }
        owner.updateNextButton();
    }
}
