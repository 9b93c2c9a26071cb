/*
 * Sends a tap on a dashboard row to the EnergyLinkFragment detail method that matches the row's
 * item. Data types go to showDataDetails and energy meters to showMeterDetails.
 */
package nl.daldevio.android.device.energylink;

import android.view.View;

import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;

final class ItemClickListener implements View.OnClickListener {
    final EnergyLinkFragment fragment;
    final Object item;

    ItemClickListener(EnergyLinkFragment fragment, Object item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // KwhIndex rows and items of any other class do nothing when tapped.
        if (item instanceof EnergyLink.EnergyLinkDataType && item != EnergyLink.EnergyLinkDataType.KwhIndex) {
            fragment.showDataDetails((EnergyLink.EnergyLinkDataType) item);
        } else if (item instanceof EnergyMeter) {
            fragment.showMeterDetails((EnergyMeter) item);
        }
    }
}
