/*
 * Click handler for StartFragment that has the fragment's ConfigActivity broadcast a move to the
 * LoginPicker wizard step; the activity field must be set before a click.
 */
package nl.daldevio.android.config.dhcp;

import android.view.View;

import nl.daldevio.android.config.WizardStep;

final class LoginPickerClickListener implements View.OnClickListener {
    final StartFragment fragment;

    LoginPickerClickListener(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.sendWizardStepBroadcast(WizardStep.LoginPicker);
    }
}
