/*
 * Handles the confirm tap on the preset popup. It hides the overlay, refreshes the fragment's
 * device, and reads the chosen preset index and hour count from the shared HeatlinkPopup
 * singleton. When both are valid, it switches the fragment to target mode, cancels any pending
 * send, and sends that preset's temperature for the chosen number of minutes.
 */
package nl.daldevio.android.device.heatlink;

import android.util.Log;
import android.view.View;

final class AcceptClickListener implements View.OnClickListener {
    /**
     * The parent
     */
    private final HeatLinkDetailsFragment owner;

    AcceptClickListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        owner.hidePresetOverlay();
        
        // Fetched again before use because the preset temperature below is read from this device.
        owner.heatLink = HeatLinkDetailsFragment.findHeatLinkDevice();
        int gravity = HeatlinkPopup.getInstance().getAnchorGravity();
        int time = HeatlinkPopup.getInstance().getHours();

        Log.d("HeatLinkDetails", "accepted: " + gravity + " | " + time);
        // A negative index or zero hours means nothing valid was chosen, so nothing is sent. For
        // example, index 2 with 3 hours sends preset 2's temperature for 3 * 60 = 180 minutes.
        if (gravity >= 0 && time > 0) {
            if (!owner.isTargetMode()) {
                owner.toggleMode();
            }

            // Any pending temperature send is cancelled before the new one starts.
            owner.cancelTemperatureSend();
            owner.activePresetId = gravity;
            double temperature = owner.heatLink.getPresetTemperature(gravity);
            owner.sendTemperature(temperature, time * 60);
        }
        
        // This runs whether or not a send happened, so activePresetId always ends equal to the
        // value read from the popup, negative values included.
        owner.activePresetId = gravity;
        Log.d("HeatLinkDetails", "Check selected, activepreset: " + String.valueOf(owner.activePresetId));
    }

}
