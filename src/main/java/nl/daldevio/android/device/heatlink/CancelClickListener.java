package nl.daldevio.android.device.heatlink;

import android.view.View;

/**
 * Cancels the active flow
 *
 */
final class CancelClickListener implements View.OnClickListener {
    /**
     * The parent
     */
    private final HeatLinkDetailsFragment owner;

    /**
     * Constructor
     * 
     * @param parent the parent
     */
    CancelClickListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        // Restores the preset buttons before closing the overlay. Nothing is sent.
        owner.updatePresetButtons();
        owner.hidePresetOverlay();
    }

}
