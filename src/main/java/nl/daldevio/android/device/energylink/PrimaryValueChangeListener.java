/*
 * Validates text typed into the primary value field, stores it as the device offset and refreshes
 * the summaries.
 */
package nl.daldevio.android.device.energylink;

import androidx.preference.Preference;

final class PrimaryValueChangeListener
	implements Preference.OnPreferenceChangeListener
{
	final EnergyLinkSetupPresenter presenter;
	
	PrimaryValueChangeListener(EnergyLinkSetupPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Integer offset = EnergyLinkSetupPresenter.parseIntOrNull((String) newValue);
		// Only positive integers are accepted; "0", "-5" or "abc" return false and the old offset
		// stays.
		if (offset != null && offset > 0) {
			presenter.device.setOffset(offset);

			presenter.refreshSummaries();

			return true;
		}
		return false;
	}
}
