/*
 * Starts device pairing when the pair preference is tapped. It creates and runs a code-learn
 * CodeTask that reports to the presenter, unless a task is already running, and shows the pairing
 * progress dialog in either case.
 */
package nl.daldevio.android.device.energylink;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkCodeLearnRequest;

final class PairClickListener
	implements Preference.OnPreferenceClickListener
{
	final EnergyLinkSetupPresenter presenter;

	PairClickListener(EnergyLinkSetupPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// A second tap while a task is running only shows the dialog again; the presenter's
		// onCodeResult later clears codeTask and hides the dialog.
		if (presenter.codeTask == null)
		{
			presenter.codeTask = new CodeTask(presenter,
					new EnergyLinkCodeLearnRequest(presenter.app.getConnectionInfo()));
			presenter.codeTask.execute();
		}
		presenter.showProgress(
				presenter.app.getString(R.string.pref_energylink_pair),
				presenter.app.getString(R.string.pref_energylink_pair_message));
		// Returns true so the tap counts as handled.
		return true;
	}
}
