/*
 * Click handler for the finalize screen that asks the owning fragment's activity to broadcast a
 * move to the DHCP wizard step.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

import nl.daldevio.android.config.WizardStep;

final class DhcpClickListener implements View.OnClickListener {
    final FinalizeFragment owner;

    DhcpClickListener(FinalizeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.sendWizardStepBroadcast(WizardStep.DHCP);
    }
}
