package nl.daldevio.android.config.dhcp;

import androidx.fragment.app.Fragment;
import android.view.View;

import nl.daldevio.android.config.ConfigActivity;

/**
 * Footer of the welcome and start pages: leaves the configuration wizard, as its finish step does.
 */
final class FooterClickListener implements View.OnClickListener {
    final Fragment owner;

    FooterClickListener(Fragment owner) {
        this.owner = owner;
    }

    /**
     * The owner must be attached to a ConfigActivity. A detached owner or another activity type
     * makes the call throw.
     */
    @Override
    public final void onClick(View v) {
        ((ConfigActivity) owner.getActivity()).sendFinishBroadcast();
    }
}
