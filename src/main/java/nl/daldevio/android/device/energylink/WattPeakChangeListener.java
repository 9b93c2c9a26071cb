/*
 * Copies a new watt-peak value from the preference into the device's threshold override.
 */
package nl.daldevio.android.device.energylink;

import androidx.preference.Preference;

final class WattPeakChangeListener
	implements Preference.OnPreferenceChangeListener
{
	final EnergyLinkSetupPresenter presenter;
	
	WattPeakChangeListener(EnergyLinkSetupPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		
		presenter.device.setThresholdOverride((Integer)newValue);
		// Returns false, so the preference itself does not take the value; its summary changes
		// only when refreshSummaries next runs.
		return false;
	}
}
