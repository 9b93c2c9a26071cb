/*
 * Validates text typed into the secondary value field, stores it as the device scale and refreshes
 * the summaries.
 */
package nl.daldevio.android.device.energylink;

import androidx.preference.Preference;

final class SecondaryValueChangeListener
	implements Preference.OnPreferenceChangeListener
{
	final EnergyLinkSetupPresenter presenter;
	
	SecondaryValueChangeListener(EnergyLinkSetupPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Integer scale = EnergyLinkSetupPresenter.parseIntOrNull((String) newValue);
		// Only positive integers are accepted; "0", "-5" or "abc" return false and the old scale
		// stays.
		if (scale != null && scale > 0) {
			presenter.device.setScale(scale);
			presenter.refreshSummaries();
			return true;
		}
		return false;
	}
}
