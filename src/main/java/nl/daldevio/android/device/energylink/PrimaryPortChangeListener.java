/*
 * Handles a new primary port type: it writes the type into the presenter's device and rebuilds the
 * setup screen, so the primary value field appears or disappears to match.
 */
package nl.daldevio.android.device.energylink;

import androidx.preference.Preference;

import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

final class PrimaryPortChangeListener
	implements Preference.OnPreferenceChangeListener
{
	final EnergyLinkSetupPresenter presenter;
	
	PrimaryPortChangeListener(EnergyLinkSetupPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue != null) {
			EnergyLinkPortType newType = (EnergyLinkPortType) newValue;
			presenter.device.setPrimaryPortType(newType);
			// Choosing a real port while the offset is still 0 seeds the offset with 1000, so the
			// field shown after the rebuild starts from a positive number, which
			// PrimaryValueChangeListener requires.
			if (newType != EnergyLinkPortType.None
					&& presenter.device.getOffset() == 0) {
				presenter.device.setOffset(1000);
			}
			presenter.populateScreen();
			return true;
		}
		// A null value is rejected and nothing changes.
		return false;
	}
}
