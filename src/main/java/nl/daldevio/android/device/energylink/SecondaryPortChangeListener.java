/*
 * Handles a new secondary port type: it writes the type into the presenter's device and rebuilds
 * the setup screen, so the secondary value field appears or disappears to match.
 */
package nl.daldevio.android.device.energylink;

import androidx.preference.Preference;

import nl.daldevio.library.device.EnergyLink.EnergyLinkPortType;

final class SecondaryPortChangeListener
	implements Preference.OnPreferenceChangeListener
{
	final EnergyLinkSetupPresenter presenter;

	SecondaryPortChangeListener(EnergyLinkSetupPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue != null) {
			EnergyLinkPortType newType = (EnergyLinkPortType) newValue;
			presenter.device.setSecondaryPortType(newType);
			// Choosing a real port while the scale is still 0 seeds the scale with 1000, so the
			// field shown after the rebuild starts from a positive number, which
			// SecondaryValueChangeListener requires.
			if (newType != EnergyLinkPortType.None
					&& presenter.device.getScale() == 0) {
				presenter.device.setScale(1000);
			}
			presenter.populateScreen();
			return true;
		}
		// A null value is rejected and nothing changes.
		return false;
	}
}
