/*
 * Text watcher for the direct-login address field. On each change it copies the text into the
 * owning fragment and saves it in the shared extras under the hostname key. It then calls the
 * owner's updateNextButton.
 */
package nl.daldevio.android.config.dhcp;

import android.text.Editable;
import android.text.TextWatcher;

import nl.daldevio.android.application.DaldeVioApplication;

final class DirectLoginHostnameWatcher implements TextWatcher {
    final DirectLoginIpFragment owner;
    DirectLoginHostnameWatcher(DirectLoginIpFragment owner) {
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
        owner.hostname = s.toString();
        // DirectLoginIpFragment reads this key again when it is recreated, and
        // DirectPasswordFragment reads it when it builds its connection.
        DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.hostname", owner.hostname);
        owner.updateNextButton();
    }
}
