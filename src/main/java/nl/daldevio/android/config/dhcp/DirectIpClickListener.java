/*
 * Click handler for LoginPickerFragment that has the fragment's ConfigActivity broadcast a move to
 * the DirectIp wizard step; it reads the activity at click time.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

import nl.daldevio.android.config.WizardStep;

final class DirectIpClickListener implements View.OnClickListener {
    final LoginPickerFragment loginPicker;

    DirectIpClickListener(LoginPickerFragment loginPicker) {
        this.loginPicker = loginPicker;
    }

    @Override
    public final void onClick(View view) {
        loginPicker.activity.sendWizardStepBroadcast(WizardStep.DirectIp);
    }
}
