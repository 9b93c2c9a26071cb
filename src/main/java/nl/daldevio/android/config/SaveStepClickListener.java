/*
 * Dialog button handler that calls ConfigActivity.removeDaldeVioNetwork, remembers the current
 * wizard step, then sends the wizard to the AdHocGuide step.
 */
package nl.daldevio.android.config;

import android.content.DialogInterface;

import nl.daldevio.android.application.DaldeVioApplication;

final class SaveStepClickListener extends Object implements DialogInterface.OnClickListener {

	/*package*/ final ConfigActivity.Receiver receiver;

	/*package*/ SaveStepClickListener(ConfigActivity.Receiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		ConfigActivity.removeDaldeVioNetwork();

		// Stored in the application-wide extras before the broadcast, so the step in progress is
		// kept across the move to AdHocGuide.
		DaldeVioApplication.getInstance().getExtras().putSerializable("nl.daldevio.android.config.savedstep", ConfigActivity.getCurrentStep());
		receiver.configActivity.sendWizardStepBroadcast(WizardStep.AdHocGuide);
	}

}
