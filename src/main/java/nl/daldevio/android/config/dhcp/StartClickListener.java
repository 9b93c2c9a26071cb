/*
 * Start button handler for the finalize screen: closes any open dialog by broadcasting a null
 * title and message, then broadcasts the wizard finish.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    final FinalizeFragment owner;

    StartClickListener(FinalizeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.sendDialogBroadcast(null, null, false);
        owner.activity.sendFinishBroadcast();
    }
}
