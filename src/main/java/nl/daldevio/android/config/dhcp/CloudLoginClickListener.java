/*
 * Click handler for LoginPickerFragment that has the fragment's ConfigActivity broadcast a move to
 * the CloudLogin wizard step; it reads the activity at click time, not at construction.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

import nl.daldevio.android.config.WizardStep;

final class CloudLoginClickListener implements View.OnClickListener {
    final LoginPickerFragment loginPicker;

    CloudLoginClickListener(LoginPickerFragment loginPicker) {
        this.loginPicker = loginPicker;
    }

    @Override
    public final void onClick(View view) {
        loginPicker.activity.sendWizardStepBroadcast(WizardStep.CloudLogin);
    }
}
