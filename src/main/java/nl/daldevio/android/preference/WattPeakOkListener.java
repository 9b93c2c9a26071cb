/*
 * Confirms the watt-peak dialog: it parses the text field as the new watt peak, sets the summary
 * to that value followed by " wp", and notifies any change listener.
 */
package nl.daldevio.android.preference;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Wattpeak OK listener
 */
final class WattPeakOkListener implements DialogInterface.OnClickListener {
	final WattPeakClickListener owner;
	final EditText wattPeakText;

	WattPeakOkListener(WattPeakClickListener owner, EditText editText) {
		this.owner = owner;
		wattPeakText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Empty text leaves the stored value unchanged; any other non-numeric text makes parseInt
		// throw.
		if (!"".equals(wattPeakText.getText().toString())) {

			owner.preference.wattPeak = Integer.parseInt(wattPeakText.getText().toString());
			owner.preference.setSummary(this.owner.preference.getWattPeak() + " wp");
			// The value is already stored before the listener runs, and the listener's boolean
			// result is ignored.
			if (owner.preference.getOnPreferenceChangeListener() != null)
				owner.preference.getOnPreferenceChangeListener().onPreferenceChange(owner.preference, owner.preference.wattPeak);
		}
	}
}
